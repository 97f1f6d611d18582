/*
 * Hosts the four main tabs (home, find, chat, me) in a fragment pager and forwards app-level
 * events to the fragments that can handle them. initFragments adds the fragments in the order the
 * position constants index. Tab selection, account-switch refresh and version results are routed
 * by type checks over the fragments list, so a fragment receives an event only if it implements
 * the matching interface or is the matching class.
 */
package com.zennorel.lemapay.ui.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zennorel.business.base.BaseFragmentPagerAdapter
import com.zennorel.lemapay.ui.chat.fragment.ChatMainFragment
import com.zennorel.lemapay.ui.home.fragment.HomeFragment
import com.zennorel.lemapay.ui.home.fragment.MeFragment
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.home.view.IMainListener
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.merchant.fragment.FindFragment

class MainViewPagerAdapter(fm: FragmentManager?):
    BaseFragmentPagerAdapter(fm) {

    companion object {
        const val MAIN_POS = 0
        const val FIND_POS = 1
        const val CHAT_POS = 2
        const val ME_POS = 3
        /**
         * Evaluates to 4, matching the four fragments added in initFragments. Adding a tab means
         * updating this value too.
         */
        const val TAB_SIZE = CHAT_POS + 2
    }

    override fun getTagPrefix(): String {
        return "MainViewPagerAdapter:"
    }

    override fun getFragmentCount(): Int {
       return TAB_SIZE
    }

    /**
     * The add order defines each tab's position and must stay in step with MAIN_POS through
     * ME_POS.
     */
    override fun initFragments() {
        addFragment(HomeFragment())
        addFragment(FindFragment.newInstance())
        addFragment(ChatMainFragment.newInstance())
        addFragment(MeFragment.newInstance())
    }

    fun onItemSelected(position: Int,changePosition:Boolean) {
        val count = this.count
        // Out-of-range positions are ignored. For example, position 4 with a count of 4 does
        // nothing. Only fragments implementing IMainListener are notified.
        if (position >= 0 && count > position) {
            val item = fragments[position]
            if (item is IMainListener)
                item.onItemTabSelected(changePosition)
        }
    }

    fun onSwitchRefresh(){
        fragments.forEach {
            if (it is ISwitchAccouontView)
                it.onSwitchRefresh()
        }
    }

    /**
     * Every HomeFragment in the list gets the message, always with false as the first argument.
     */
    fun setKeepVersion(msg: String) {
        fragments.forEach {
            if (it is HomeFragment)
                it.getKeepVersion(false,msg)
        }
    }
    fun setVersionState(version: CheckVersion) {
        fragments.forEach {
            if (it is MeFragment)
                it.getCheckVersion(version)
        }
    }

    /**
     * Returns the first FindFragment, or null if none has been added yet.
     */
    fun getFindFragment():FindFragment?{
        return fragments.find {
            it is FindFragment
        } as? FindFragment
    }
}
