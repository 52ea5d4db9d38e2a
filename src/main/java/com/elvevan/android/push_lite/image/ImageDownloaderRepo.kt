package com.elvevan.android.push_lite.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elvevan.android.push_lite.logger.Logger
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads images given by URL, such as a notification's icon. Blocking: call it off the main thread.
 */
class ImageDownloaderRepo(private val okHttpClient: OkHttpClient) {

    fun loadBitmap(url: String): Bitmap? = try {
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.isSuccessful) response.body?.byteStream()?.let { BitmapFactory.decodeStream(it) } else null
        }
    } catch (e: IOException) {
        Logger.e(e, "Image $url was not loaded")
        null
    } catch (e: IllegalArgumentException) {
        Logger.e(e, "Not an image URL: $url")
        null
    }
}
