package com.zennorel.core.glide.support

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry point of the generated Glide API; the app registers no extensions of its own, so it hands
 * out Glide's own request manager.
 */
object GlideApp {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
