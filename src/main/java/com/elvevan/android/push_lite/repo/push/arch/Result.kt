package com.elvevan.android.push_lite.repo.push.arch

/**
 * The outcome of a call to the server: never thrown, always returned.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Fail(val cause: Throwable) : Result<Nothing>()
}
