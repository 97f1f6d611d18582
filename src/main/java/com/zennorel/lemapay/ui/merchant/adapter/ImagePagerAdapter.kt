/*
 * Pager adapter that shows one zoomable PhotoView page per image URL string. setList replaces the
 * backing list. Because getItemPosition always returns POSITION_NONE, a later notifyDataSetChanged
 * makes the pager drop and rebuild every page instead of keeping old ones. The inflated page view
 * is itself the key returned by instantiateItem, which is what isViewFromObject compares and
 * destroyItem removes.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import cc.shinichi.library.view.photoview.PhotoView
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R

/**
 * @desc : 图片浏览适配器
 */
class ImagePagerAdapter : PagerAdapter() {
    private val images = mutableListOf<String>()

    /**
     * A null list leaves the current images untouched, and callers still have to call
     * notifyDataSetChanged themselves.
     */
    fun setList(list: List<String>?) {
        if (list != null) {
            images.clear()
            images.addAll(list)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent because the view is added to the container by hand just below.
        val inflateView = LayoutInflater.from(container.context)
            .inflate(R.layout.item_image_pager, null)
        val ivImage = inflateView.findViewById<PhotoView>(R.id.iv_image)
        val image = images[position]
        image.loadImage(ivImage, R.drawable.ic_app_default)
        container.addView(inflateView)
        return inflateView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
