/*
 * Hosts registration as a two-page pager, with a person form at index 0 and a team form at index
 * 1, both seeded with an optional phone number and area code taken from the launching intent.
 * launch packs the extras, setupIntent unpacks them into fields, getFragments builds the pages
 * from those fields, and onCreate locks swiping and opens the page picked by the can_scroll extra.
 */
package com.zennorel.lemapay.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zennorel.business.mvp.BaseViewpagerActivity
import com.zennorel.business.view.NoScrollViewPager
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.fragment.RegisterPersonFragment
import com.zennorel.lemapay.ui.splash.fragment.RegisterTeamFragment

class RegisterActivity : BaseViewpagerActivity() {

    companion object {
        /**
         * canScroll has no default, so every caller must pass it: 0 opens the person page, and any
         * other value, such as 1, opens the team page.
         */
        fun launch(context: Context, phone: String = "", areaCode: String = "",canScroll:Int) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("area_code", areaCode)
            intent.putExtra("user_phone", phone)
            intent.putExtra("can_scroll",canScroll)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource() = R.layout.activity_register_v2
    //---------------------------views或控件 content/UI----------------------------
    override val mViewPager: NoScrollViewPager by bind(R.id.viewpager)

    private var userPhone = ""
    private var areaCode = ""
    private var canScroll = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With swiping off, the launch extra alone fixes which form the user sees.
        mViewPager.setNoScroll(true)
        mViewPager.setCurrentItem(if (canScroll)0 else 1)
    }


    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        userPhone = intent.getStringExtra("user_phone") ?: ""
        // A missing extra reads as 0, so it falls back to the person page.
        canScroll = intent.getIntExtra("can_scroll",0) == 0
        // The area code is read only when a phone number arrived; otherwise it stays empty.
        if (userPhone.isNotEmpty()) {
            areaCode = intent.getStringExtra("area_code")
        }
    }

    override fun getTitles(): MutableList<String> = resources.getStringArray(R.array.le_register).toMutableList()

    override fun getFragments(): MutableList<Fragment> {
        val mutableListOf = mutableListOf<Fragment>()
        // The order must match onCreate, where item 0 is the person page and item 1 is the team
        // page.
        mutableListOf.add(RegisterPersonFragment.newInstance(userPhone, areaCode))
        mutableListOf.add(RegisterTeamFragment.newInstance(userPhone, areaCode))
        return mutableListOf
    }

}
