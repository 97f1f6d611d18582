/*
 * Fetches a URL as a bitmap through Glide with the application context, blocking on get() when
 * invoked rather than when subscribed, and wraps the result in Observable.just.
 */
package com.zennorel.core.ext

import android.graphics.Bitmap
import com.zennorel.core.AwesomeQlyApplication
import com.bumptech.glide.Glide
import io.reactivex.Observable

private class LoadGlidUrlSync(var width: Int = 0, var height: Int = 0) : (String) -> Observable<Bitmap> {
    override fun invoke(url: String): Observable<Bitmap> {
        return Observable.just(
            Glide.with(AwesomeQlyApplication.getContext())
                .asBitmap()
                .load(url)
                .submit(width, height).get()
        )
    }

}
