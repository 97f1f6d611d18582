/*
 * Pages banner images in a ViewPager and reports the tapped banner through block. setNewBanners
 * fills the shared banners list, which sets getCount. instantiateItem inflates one FrameLayout per
 * position, binds its click to that banner, loads its image and adds it to the container.
 * destroyItem removes that same layout later.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.BannerListBean

/**
 * banner
 */
class HomeBannerAdapter(val block: (BannerListBean) -> Unit) : PagerAdapter(),
    View.OnClickListener {

    val banners by lazy {
        mutableListOf<BannerListBean>()
    }

    /**
     * A null list leaves the current banners as they are; a non-null list, even an empty one,
     * replaces them.
     */
    fun setNewBanners(list: List<BannerListBean>?) {
        if (list != null) {
            banners.clear()
            banners.addAll(list)
        }
    }

    /**
     * instantiateItem returns the page view itself as its key, so a page matches its key only by
     * being that same view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as FrameLayout)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The layout is inflated without a parent, and container.addView below attaches it.
        val layout = LayoutInflater.from(container.context)
            .inflate(R.layout.item_home_banner, null) as FrameLayout
        val banner = banners[position]
        // The click handler captures the banner at this position, so a tap reports the banner
        // bound when the page was created.
        layout.setOnClickListener {
            block(banner)
        }
        val ivBanner = layout.findViewById<ImageView>(R.id.iv_banner)
        banner.image_url.loadImage(ivBanner, R.color.color_f2f4f7)
        container.addView(layout)
        return layout
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.flt_banner -> {
                val tagPosition = v.tag as Int
                block(banners[tagPosition])
            }
        }
    }
}
