/*
 * Builds the home banner row: a vlayout item whose UltraViewPager is set up on each bind. It gets
 * a HomeBannerPagerAdapter over rotationChart.list, auto-scroll timing from
 * rotationChart.switching_time, a bottom-centred horizontal indicator and infinite looping. The
 * nested pager adapter inflates one image page per Chart, adds it to the container and hands taps
 * to onPageClick. destroyItem removes that same view, and isViewFromObject matches pages by
 * identity because the page view itself serves as the key object.
 */
package com.zennorel.lemapay.ui.home.adapter.home

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.home.model.AppMenusModel.Chart
import com.zennorel.lemapay.ui.home.model.AppMenusModel.RotationChart
import com.tmall.ultraviewpager.UltraViewPager

class HomeBannerAdapter(
    context: Context,
    val rotationChart: RotationChart,
    val onPageClick: (Chart) -> Unit
) : SimpleVLayoutAdapter(context, 1, LinearLayoutHelper() ){

    override fun getLayoutResource(): Int = R.layout.adapter_home_banner

    override fun getItemViewType(position: Int): Int {
        return mContext.resources.getInteger(R.integer.home_item_type_3)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {

        holder.itemView.findViewById<UltraViewPager>(R.id.vp_home).run {
            adapter = HomeBannerPagerAdapter(rotationChart.list, onPageClick)
            // switching_time is narrowed with toInt() before it is passed as the auto-scroll
            // interval.
            setAutoScroll(rotationChart.switching_time.toInt())
            initIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusResId(R.drawable.ic_banner_sel)
                .setNormalResId(R.drawable.ic_banner_nor)
                .setMargin(0, 0, 0, 8.toPixelSize())
                .setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                .build()
            setInfiniteLoop(true)
        }
    }

    class HomeBannerPagerAdapter(
        val pages: List<Chart>,
        val onPageClick: (Chart) -> Unit
    ) : PagerAdapter() {

        /**
         * The identity check holds because instantiateItem returns the inflated view itself as the
         * key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun getCount(): Int = pages.size

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.item_home_banner, null) as FrameLayout
            val page = pages[position]
            view.setOnClickListener { onPageClick.invoke(page) }
            page.image.loadImage(view.findViewById<ImageView>(R.id.iv_banner), R.drawable.ic_banner_default)
            // The page has to be added to the container here; destroyItem later removes it by the
            // returned object.
            container.addView(view)
            return view
        }

    }
}
