package com.telrerix.eventsential.util

import android.content.Context
import com.squareup.picasso.Picasso
import timber.log.Timber

/**
 * Holds the single [Picasso] instance the app loads remote images with. It is built lazily from
 * the application context on the first call, so every screen shares one memory cache and one
 * download queue, and failed loads are logged.
 */
object PicassoHttp {

    @Volatile
    private var picasso: Picasso? = null

    /**
     * Returns the shared [Picasso], building it on first use. A null [context] (for example a
     * detached fragment's activity) returns the instance only if it was already built, else null.
     */
    @JvmStatic
    fun getInstance(context: Context?): Picasso? {
        picasso?.let { return it }
        if (context == null) {
            Timber.w("PicassoHttp requested without a context before it was built")
            return null
        }
        return synchronized(this) {
            picasso ?: Picasso.Builder(context.applicationContext)
                .listener { _, uri, exception ->
                    Timber.w(exception, "Failed to load image %s", uri)
                }
                .build()
                .also { picasso = it }
        }
    }
}
