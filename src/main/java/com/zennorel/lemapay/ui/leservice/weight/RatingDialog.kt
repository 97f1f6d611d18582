/*
 * Asks for a star rating in a dialog 80% of the screen wide; cancel only closes it, while confirm
 * closes it and passes the whole-star rating to block.
 */
package com.zennorel.lemapay.ui.leservice.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RatingBar
import com.zennorel.lemapay.R

/**
 * 评价订单: the user picks one to five stars; `block` gets the number when confirmed.
 */
class RatingDialog(context: Context, block: (Int) -> Unit) : Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        // Comes before setContentView, because Android rejects feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_rating_order, null))
        window?.apply {
            val attr = attributes
            attr.width = (windowManager.defaultDisplay.width * 0.8).toInt()
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }
        // Looked up once here; the confirm listener reads its rating at tap time, not now.
        val ratingBar = findViewById<RatingBar>(R.id.rating_bar)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // The dialog is closed before block runs, so block sees it already dismissed.
            dismiss()
            // rating is a float and toInt drops the fraction: 3.5 stars gives 3, and a bar left
            // untouched gives its starting value, 0 unless the layout sets one.
            block(ratingBar.rating.toInt())
        }
    }
}
