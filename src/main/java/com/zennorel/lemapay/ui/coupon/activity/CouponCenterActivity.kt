/*
 * Shows the coupon center by hosting a CouponCenterFragment built from the URL carried in the
 * launching intent. start stores that URL as an extra, and mUrl reads it back lazily. initView
 * runs after super.onCreate and places the fragment in fragment_container. With an empty or absent
 * URL the options menu adds a membership card entry, and selecting an item opens
 * MembershipCardCenterActivity.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.fragment.CouponCenterFragment

@LayoutRes(layout = R.layout.activity_coupon_center)
class CouponCenterActivity : BaseUnMvpActivity() {

    companion object {
        /**
         * The URL defaults to an empty string, which makes the membership card menu appear.
         */
        fun start(context: Context, url: String = "") {
            val intent = Intent(context, CouponCenterActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    /**
     * This is read on first use, after the intent exists. It is null if no extra was put, and
     * TextUtils.isEmpty treats null the same as an empty string.
     */
    private val mUrl by lazy { intent.getStringExtra("url") }

    private fun initView() {
        setTransparentBar(false)
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, CouponCenterFragment.newInstance(mUrl))
            // Unlike commit, this does not throw if the activity state has already been saved.
            commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The membership card menu is only offered when no URL was passed in
        if (TextUtils.isEmpty(mUrl)) {
            menuInflater.inflate(R.menu.menu_membership_card_center, menu)
        }
        // Returning true shows the menu even when nothing was inflated into it.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is not checked, so any selected item opens the membership card center before
        // the base class also handles it.
        MembershipCardCenterActivity.start(this)
        return super.onOptionsItemSelected(item)
    }
}
