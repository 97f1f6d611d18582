/*
 * Shows a pay-sign list for one account id and, when SwitchAccountUtils reports more accounts,
 * lets the user pick another account whose id reloads the list. The id travels under the
 * "temp_pid" key in both the launching intent and the saved state, so a recreated screen keeps the
 * last chosen account rather than the one it was started with.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.setting.fragment.PaySignListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_pay_sign_list)
class PaySignListActivity : BaseUnMvpActivity() {
    private val llMoreAccount by lazy { findViewById<View>(R.id.ll_more_account) }
    private val ivAvatar by lazy { findViewById<ChatAvatarImageView>(R.id.ivAvatar) }
    private val tvAccount by lazy { findViewById<TextView>(R.id.tv_account) }

    private lateinit var paySignListFragment: PaySignListFragment
    private var selectedAccount: SwitchAccountModel? = null
    private var tempPid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is built once with the id held at this point; later account changes reach
        // it through reloadByPid instead of replacing it.
        paySignListFragment = PaySignListFragment.newInstance(tempPid)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, paySignListFragment).commitAllowingStateLoss()
        // 获取账号名称

        llMoreAccount.setVisible(SwitchAccountUtils.hasMoreAccount())
        // The header is filled only when several accounts exist and the id resolved to an account;
        // otherwise the row stays hidden.
        if (SwitchAccountUtils.hasMoreAccount()) {
            selectedAccount?.let {
                tvAccount.text = it.accountAndCode
                ivAvatar.setAvatar(it.avatar, it.first_name, it.color)
            }

        }
        // throttleFirst drops taps within 500 ms of the last accepted one, so a double tap opens a
        // single picker.
        RxView.clicks(llMoreAccount).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                AccountListFragment.show(
                    supportFragmentManager,
                    1,
                    getString(R.string.choose_sign_account),
                    false,
                    selectedAccount,
                ) {
                    selectedAccount = it
                    tvAccount.text = it.accountAndCode
                    ivAvatar.setAvatar(it.avatar, it.first_name, it.color)
                    // Keeping tempPid in step lets onSaveInstanceState store the new choice.
                    tempPid = it.uid
                    paySignListFragment.reloadByPid(tempPid)
                }
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("temp_pid", tempPid)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Saved state wins over the intent so a restore keeps the picked account; with neither,
        // the id falls back to an empty string.
        tempPid = savedInstanceState?.getString("temp_pid") ?: intent?.getStringExtra("temp_pid") ?: ""
        selectedAccount = SwitchAccountUtils.getChangeAccount(tempPid)
    }

    companion object {
        /**
         * Without an explicit id, the one from AccountUtils.getTcpId() is used.
         */
        fun start(context: Context, tempPid: String = AccountUtils.getTcpId()) {
            val intent = Intent(context, PaySignListActivity::class.java)
            intent.putExtra("temp_pid", tempPid)
            context.startActivity(intent)
        }
    }
}
