/*
 * Pages through ViewPagers supplied from outside, one per tab. tabList gives the page count and
 * titles, and outerViewPagerList at the same index gives the view that is added or removed. The
 * two lists must stay index-aligned, and outerViewPagerList needs at least as many entries as
 * tabList.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zennorel.lemapay.ui.leservice.model.AlbumHeadBean

class MyOuterViewPagerAdapter(
    context: Context,
    val tabList: ArrayList<AlbumHeadBean>,
    val outerViewPagerList: ArrayList<ViewPager>
) : PagerAdapter() {

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the list entry at position rather than obj. These are the same view because
        // instantiateItem returned that entry.
        container.removeView(outerViewPagerList[position])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position].type_title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Adds the ViewPager that was already built. Nothing is created here, so the same page
        // view comes back each time it is instantiated.
        container.addView(outerViewPagerList[position])
        return outerViewPagerList[position]//isViewFromObject compares the page view against this object
    }

}
