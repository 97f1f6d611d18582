/*
 * Entry screen where the user picks which password to reset, login or pay; each choice opens
 * ResetPasswordActivity with its type code. An action-bar item that is always shown leads to
 * OperationRecordActivity. That item is created in onCreateOptionsMenu and recognised in
 * onOptionsItemSelected by the same numeric id.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R

@LayoutRes(layout = R.layout.activity_vip_reset_password)
class VipResetPasswordActivity : BaseUnMvpActivity() {
    private val mTvLoginPwd: TextView by bind(R.id.tv_login_password)

    private val mTvPayPwd: TextView by bind(R.id.tv_pay_password)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initListener()
    }

    fun initView() {
    }

    fun initListener() {
        // 2: login password, 1: pay password
        mTvLoginPwd.setOnClickListener { ResetPasswordActivity.launch(this, 2) }
        mTvPayPwd.setOnClickListener { ResetPasswordActivity.launch(this, 1) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.run {
            // Clearing first means a rebuilt menu holds only this one item rather than another
            // copy on top of the old one.
            clear()
            MenuItemCompat.setShowAsAction(add(Menu.NONE, 546, Menu.NONE, R.string.reset_operation_record),
                    MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This id must stay equal to the one passed to add above, or taps on the item are ignored
        // here.
        if (item.itemId == 546) {
            OperationRecordActivity.start(this)
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VipResetPasswordActivity::class.java))
        }
    }
}
