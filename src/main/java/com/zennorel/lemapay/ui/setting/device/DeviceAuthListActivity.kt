/*
 * Holds DeviceAuthListFragment, which shows the device authorization list, in the
 * fragment_container view. Each onCreate builds a new fragment and replaces whatever the container
 * held, and start opens the screen with no extras.
 */
package com.zennorel.lemapay.ui.setting.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseUnMvpActivity
import com.zennorel.lemapay.ui.setting.fragment.device.DeviceAuthListFragment

/**
 * 設備授權列表
 */
@LayoutRes(layout = R.layout.activity_device_base_list_fragment)
class DeviceAuthListActivity : LemaPayBaseUnMvpActivity() {

    /**
     * Set in onCreate; only this class refers to it.
     */
    private var fragment: DeviceAuthListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val transaction = supportFragmentManager.beginTransaction()
        fragment = DeviceAuthListFragment.newInstance()
        transaction.replace(R.id.fragment_container, fragment!!)
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeviceAuthListActivity::class.java))
        }
    }

}
