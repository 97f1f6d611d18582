/*
 * Opens the hand-over authorization screen by placing HandOverAuthListFragment into a generic
 * fragment container layout. The companion start launches it from any Context.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.fragment.HandOverAuthListFragment

/**
 * 交接授权管理
 */
class HandOverAuthActivity : BaseUnMvpActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HandOverAuthActivity::class.java))
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.common_activity_fragment_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new list fragment replaces the container's content on every onCreate, including
        // recreation, and commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, HandOverAuthListFragment.newInstance())
            commitAllowingStateLoss()
        }
    }
}
