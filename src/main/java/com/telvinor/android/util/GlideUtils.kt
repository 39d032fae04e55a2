/*
 * Loads an image URL into an ImageView with a Glide cache signature taken from the server's
 * Last-Modified header, so a cached copy is reused until that header changes. A background thread
 * fetches the header, then hands the Glide request to the UI thread. The optional listener
 * receives null on success, or a GlideException on failure, including header fetch failures. When
 * the URL fails isValidUrl, nothing happens.
 */
package com.telvinor.android.util

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.telvinor.android.common.isValidUrl
import com.telvinor.android.ui.util.isValidForGlide
import android.graphics.drawable.Drawable
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

@JvmOverloads
fun ImageView.loadImageWithCustomCacheSignature(
        activity: Activity,
        imageURL: String,
        listener: ((GlideException?) -> Unit)? = null) {
    if (imageURL.isValidUrl()) {
        // Each call starts a new plain thread, which keeps the network request off the main
        // thread, where Android rejects it.
        object : Thread() {
            override fun run() {
                try {
                    // An IOException ends the thread and is reported to the listener as a failure.
                    val conn = URL(imageURL).openConnection()
                    // The finally block disconnects even when reading the headers throws, and the
                    // exception still reaches the IOException handler below. A missing header
                    // yields an empty key.
                    val lastModified = try {
                        conn?.headerFields?.get("Last-Modified")?.get(0) ?: ""
                    } finally {
                        (conn as? HttpURLConnection)?.disconnect()
                    }
                    // If the activity is no longer valid for Glide, no work is posted and the
                    // listener is never called.
                    if (activity.isValidForGlide()) {
                        activity.runOnUiThread {
                            // the activity may have become invalid while the header was fetched
                            if (activity.isValidForGlide()) {
                                // GlideApp is the API generated through the app's GlideModule. The
                                // header text becomes the cache signature, so responses for this
                                // URL that lack the header all share the same empty key.
                                GlideApp.with(activity).load(imageURL)
                                        .signature(ObjectKey(lastModified))
                                        .listener(object : RequestListener<Drawable> {
                                            override fun onLoadFailed(
                                                    e: GlideException?,
                                                    model: Any?,
                                                    target: Target<Drawable>?,
                                                    isFirstResource: Boolean
                                            ): Boolean {
                                                listener?.invoke(e)
                                                // Returning false lets Glide carry on with its
                                                // normal handling, such as showing an error drawable
                                                // or setting the loaded image.
                                                return false
                                            }

                                            override fun onResourceReady(
                                                    resource: Drawable?,
                                                    model: Any?,
                                                    target: Target<Drawable>?,
                                                    dataSource: DataSource?,
                                                    isFirstResource: Boolean
                                            ): Boolean {
                                                listener?.invoke(null)
                                                return false
                                            }
                                        })
                                        .into(this@loadImageWithCustomCacheSignature)
                            }
                        }
                    }
                } catch (e: IOException) {
                    if (activity.isValidForGlide()) {
                        activity.runOnUiThread {
                            if (activity.isValidForGlide()) {
                                // Wraps the header failure so the listener sees the same exception
                                // type it gets for a Glide load error.
                                listener?.invoke(GlideException("Failed to fetch image headers", e))
                            }
                        }
                    }
                }
            }
        }.start()
    }
}
