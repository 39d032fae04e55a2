/*
 * Glide helpers that skip loading when the context is a finishing or destroyed activity.
 * loadImageWithCacheSignature first opens a Firebase-instrumented connection to the URL only to
 * read its Last-Modified header. It then loads the image on the main thread with that header as
 * the cache signature, so a new header value gives a new cache key. Results reach the caller's
 * callbacks instead of going through Glide's default target handling.
 */
package com.telvinor.android.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun ImageView.loadImage(imageURL: String) {
    if (context.isValidForGlide()) {
        Glide.with(this)
            .load(imageURL)
            .into(this)
    }
}

@Throws(IOException::class)
suspend fun Activity.loadImageWithCacheSignature(
    imageUrl: String,
    listener: ((Drawable) -> Unit)? = null,
    error: ((GlideException?) -> Unit)? = null,
    imageView: ImageView? = null
) {
    // The connection work runs on the caller's dispatcher, so it blocks whichever thread the
    // coroutine is running on.
    val url = URL(imageUrl)
    val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection?
    val signature = try {
        // Reading headerFields performs the request, and a missing header or connection falls back
        // to an empty string. The finally block disconnects even if reading throws.
        connection?.headerFields?.get("Last-Modified")?.firstOrNull() ?: ""
    } finally {
        (connection as? HttpURLConnection)?.disconnect()
    }

    withContext(Dispatchers.Main) {
        if (isValidForGlide()) {
            val glideRequestBuilder = Glide.with(this@loadImageWithCacheSignature).load(imageUrl).apply(RequestOptions.signatureOf(ObjectKey(signature))).addListener(object : RequestListener<Drawable> {
                // Returning true from both callbacks consumes the result, so a given imageView is
                // left untouched and only the error or listener callback sees the outcome.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    error?.invoke(e)
                    return true // Disable default behaviour
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A null resource goes to the error callback with a null exception.
                    if (resource == null) {
                        error?.invoke(null)
                    } else {
                        listener?.invoke(resource)
                    }
                    return true // Disable default behaviour
                }
            })

            // Without an imageView, submit runs the load with no view target, so the drawable
            // arrives only through the listener.
            imageView?.let { glideRequestBuilder.into(imageView) } ?: glideRequestBuilder.submit()
        }
    }
}

fun Context.isValidForGlide(): Boolean {
    // Any context that is not an activity always passes, and an activity passes only while it is
    // neither finishing nor destroyed.
    return !(this is Activity && (isFinishing || isDestroyed))
}
