/*
 * Mapper that ignores its input, saves the bitmap passed to its constructor using the application
 * context, and returns the saver's string.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import android.graphics.Bitmap
import com.zennorel.core.util.BitmapUtil
import com.zennorel.core.util.UIUtil
import io.reactivex.functions.Function

class DrawImplSaveBitmapMapper(private val bitmap: Bitmap) : Function<Bitmap, String> {
    override fun apply(it: Bitmap): String = BitmapUtil.saveBitmap(UIUtil.getContext(), bitmap, false)
}
