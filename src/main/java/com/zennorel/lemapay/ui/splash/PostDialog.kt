/*
 * Shows a list of notifications in a paged dialog with a close button, an indicator and no
 * dismissal on outside touch. Each page is an image for type "1" and text for any other type.
 * Tapping a page calls onNotifyClick, marks the notification previewed, then moves the pager to
 * the next unread notification or dismisses the dialog when none is left.
 */
package com.zennorel.lemapay.ui.splash

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.zennorel.core.ext.getDrawableWithBounds
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.BitmapUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.DialogNotifyModel
import com.tmall.ultraviewpager.UltraViewPager

class PostDialog(activity: Activity, val list: List<DialogNotifyModel>, val onNotifyClick: (DialogNotifyModel) -> Unit)
    : Dialog(activity, R.style.PayTypeDialogStyle) {
    val viewPager: UltraViewPager

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_post, null)
        setContentView(view)
        val window = window
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            // Size follows the screen: a 1080 by 1920 display gives an 864 by 960 dialog.
            lp.width = (activity.resources.displayMetrics.widthPixels * 0.8).toInt()
            lp.height = (activity.resources.displayMetrics.heightPixels * 0.5).toInt()
            it.attributes = lp
            setCanceledOnTouchOutside(false)
        }

        view.findViewById<ImageButton>(R.id.ib_close).setOnClickListener { dismiss() }

        viewPager = view.findViewById<UltraViewPager>(R.id.vp_notify)
        viewPager.run {
            adapter = NotifyPageAdapter()
            // initIndicator must run before the indicator is configured, and build() applies the
            // settings; the focused dot is a 10 by 4 rounded rect and the others are 4 by 4
            // circles.
            initIndicator()
            indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusIcon(BitmapUtil.drawableToBitmap(getDrawableWithBounds(R.drawable.shape_292929_round_rect, Rect(0, 0, toPixelSize(10), toPixelSize(4)))))
                    .setNormalIcon(BitmapUtil.drawableToBitmap(getDrawableWithBounds(R.drawable.shape_292929_circle, Rect(0, 0, toPixelSize(4), toPixelSize(4)))))
                    .setMargin(0, 0, 0, toPixelSize(10))
                    .setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                    .build()
        }
    }

    inner class NotifyPageAdapter : PagerAdapter() {
        /**
         * instantiateItem returns the page view itself as its key, so a page matches only its own
         * view.
         */
        override fun isViewFromObject(view: View, `object`: Any) = `object` == view

        override fun getCount() = list.size

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val notify = list[position]
            val view = if (notify.type == "1") View.inflate(context, R.layout.dialog_post_img, null).apply {
                val ivNotify = findViewById<ImageView>(R.id.iv_notify)
                // A null image_url leaves the image view empty, but the tap handler still works.
                notify.image_url?.loadImage(ivNotify, radius = toPixelSize(8))
                ivNotify.setOnClickListener {
                    onNotifyClick(notify)
                    // The item is marked before the search, so findNextUnread cannot return the
                    // page just tapped.
                    notify.preview = true
                    val idx = findNextUnread(position)
                    if (idx == -1) {
                        dismiss()
                    } else {
                        viewPager.setCurrentItem(idx)
                    }
                }

            } else View.inflate(context, R.layout.dialog_post_text, null).apply {
                findViewById<TextView>(R.id.tv_title).text = notify.title
                findViewById<TextView>(R.id.tv_content).apply {
                    text = notify.content
                    setOnClickListener {
                        onNotifyClick(notify)
                        notify.preview = true
                        val idx = findNextUnread(position)
                        if (idx == -1) {
                            dismiss()
                        } else {
                            viewPager.setCurrentItem(idx)
                        }
                    }
                }
            }
            container.addView(view)
            return view
        }

        // 查找下一条未读通知的位置，全部已读时返回 -1
        private fun findNextUnread(position: Int): Int {
            // The search wraps around: with three items previewed as [true, true, false] and
            // position 0, left is 1, which is read; an unread item still exists, so the search
            // recurses from 1, where left is 2 and unread, so 2 is returned. With no unread item
            // left the result is -1 at once, which ends the recursion.
            val left = (position + 1) % list.size
            val preview = list.getOrNull(left)?.preview
            return if (preview == false) left
            else list.firstOrNull { !it.preview }?.let { findNextUnread(left) } ?: -1
        }
    }
}
