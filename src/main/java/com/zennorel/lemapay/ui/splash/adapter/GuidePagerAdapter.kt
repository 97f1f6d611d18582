/*
 * Creates one GuideFragment per GuideModel in init and serves them as pager pages. The count is
 * read from guideModels, which matches the fragment list because both come from the same list.
 */
package com.zennorel.lemapay.ui.splash.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zennorel.lemapay.ui.splash.fragment.GuideFragment
import com.zennorel.lemapay.ui.splash.model.GuideModel

/**
 * 引导页的适配器
 */
class GuidePagerAdapter(
    fragmentManager: FragmentManager,
    private val guideModels: List<GuideModel>

) : FragmentPagerAdapter(fragmentManager) {

    private val fragments = ArrayList<Fragment>() // 实际显示的Fragment

    override fun getCount() = guideModels.size


    init {
        guideModels.forEach {
            fragments.add(GuideFragment.newInstance(it))
        }
    }

    override fun getItem(position: Int): Fragment {

        return fragments.get(position)
    }

    /**
     * FragmentPagerAdapter reuses an existing fragment when its id matches, so the id follows the
     * model's hashCode rather than the page index.
     */
    override fun getItemId(position: Int): Long {
        return guideModels[position].hashCode().toLong()
    }
}
