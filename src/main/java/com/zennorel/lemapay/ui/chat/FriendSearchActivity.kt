/*
 * Shows two friend-search pages in a view pager, both SearchFriendFragment instances created with
 * modes 0 and 1, with tab titles taken from a string array, and opens on the second page. The
 * mode-1 page is also kept in a field. When a result comes back with request code 98, its
 * "area_code" extra is passed to that page. The field is assigned only in getFragments, so
 * onActivityResult relies on that having run first.
 */
package com.zennorel.lemapay.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseViewpagerActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.fragment.SearchFriendFragment

@LayoutRes(layout = R.layout.activity_friend_search)
class FriendSearchActivity : BaseViewpagerActivity() {
    /**
     * Holds the same instance placed at index 1 of the pager list, so area codes reach the visible
     * phone-search page.
     */
    private lateinit var fragmentSearchPhone: SearchFriendFragment

    override fun getTitles(): MutableList<String> = resources.getStringArray(R.array.friend_search_title).toMutableList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 98) {
                // A missing intent or extra becomes an empty string, which is still passed to
                // setAreaCode.
                val str = data?.getStringExtra("area_code") ?: ""
                fragmentSearchPhone.setAreaCode(str)
            }
        }
    }

    override fun getFragments(): MutableList<Fragment> {
        fragmentSearchPhone = SearchFriendFragment.newInstance(1)
        return mutableListOf(
            SearchFriendFragment.newInstance(0),
            fragmentSearchPhone
        )
    }

    companion object {
        fun start(ctx: Context) = ctx.startActivity(Intent(ctx, FriendSearchActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Index 1 is the newInstance(1) page, the one that receives area codes.
        mViewPager.currentItem = 1
    }
}
