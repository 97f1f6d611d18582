/*
 * Pages a fixed list of CouponBean items through a ViewPager, with one inflated item_coupon_pager
 * view per page. instantiateItem returns the view itself as the page key, which is why
 * isViewFromObject compares by equality and destroyItem casts the key back to a View to remove it.
 * Tapping a page's tv_pull passes that page's bean to onPageClick.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.model.CouponBean

class CouponPagerAdapter(private val pages: List<CouponBean>, val onPageClick: (bean: CouponBean) -> Unit) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without a parent and then added to the container explicitly before
        // it is returned.
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_coupon_pager, null)
        val data = pages[position]
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = data.title
        view.findViewById<View>(R.id.tv_pull).setOnClickListener({ onPageClick(data) })
        container.addView(view)
        return view
    }

}
