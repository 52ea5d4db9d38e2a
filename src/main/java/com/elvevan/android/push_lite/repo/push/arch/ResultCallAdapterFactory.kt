/*
 * Adapts Retrofit calls declared as Call<Result<T>>, the form Retrofit uses for a suspend function
 * that returns Result<T>, so server and network failures come back as values. get checks the
 * declared type and gives Retrofit the inner T to decode the body into. adapt wraps the real call
 * in ResultCall, which answers each response and each reported failure with a successful Response
 * carrying Success or Fail.
 */
package com.elvevan.android.push_lite.repo.push.arch

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets `suspend fun x(): Result<T>` never throw: a 2xx answer is Success, any other status is Fail
 * with the cause [errorParser] reads from the body, and an I/O failure is Fail.
 */
class ResultCallAdapterFactory(private val errorParser: MainErrorParser) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Any other type returns null so Retrofit tries its next factory; a Call with no type
        // argument is declined too.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        // E.g. Call<Result<RegisterPushDeviceResponse>> passes both checks and gives successType
        // RegisterPushDeviceResponse.
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<Result<Any>>> {
            override fun responseType(): Type = successType
            override fun adapt(call: Call<Any>): Call<Result<Any>> = ResultCall(call, errorParser)
        }
    }

    private class ResultCall(
        private val delegate: Call<Any>,
        private val errorParser: MainErrorParser
    ) : Call<Result<Any>> {

        override fun enqueue(callback: Callback<Result<Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@ResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // Failures the delegate reports, such as I/O errors, arrive as Fail through
                    // onResponse, so an awaiting coroutine resumes with a value instead of
                    // throwing.
                    callback.onResponse(this@ResultCall, Response.success(Result.Fail(t)))
                }
            })
        }

        override fun execute(): Response<Result<Any>> = try {
            Response.success(toResult(delegate.execute()))
        } catch (e: IOException) {
            Response.success(Result.Fail(e))
        }

        private fun toResult(response: Response<Any>): Result<Any> {
            return if (response.isSuccessful) {
                // A 2xx answer without a body, as for the Result<Unit> calls, gives Success(Unit).
                Result.Success(response.body() ?: Unit)
            } else {
                Result.Fail(errorParser.parse(response.code(), response.errorBody()))
            }
        }

        override fun clone(): Call<Result<Any>> = ResultCall(delegate.clone(), errorParser)
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
