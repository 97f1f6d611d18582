/*
 * Opens a withdrawal confirmation screen for a WithdrawBuilderModel and a pid, and hosts them in a
 * WithdrawConfirmFragment. The model is required. It is read from saved state or the intent and is
 * re-saved on each onSaveInstanceState.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.fragment.WithdrawConfirmFragment
import com.zennorel.lemapay.ui.wealth.model.WithdrawBuilderModel

class WithdrawConfirmActivity : BaseUnMvpActivity() {

    private lateinit var model: WithdrawBuilderModel
    private var pid: String = ""

    override fun getLayoutResource() = R.layout.common_activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = if (savedInstanceState != null) {
            // The !! makes a missing model throw here, so every launch must supply one. start
            // always does.
            savedInstanceState.getParcelable<WithdrawBuilderModel>("currency_with_draw_model")!!
        } else {
            intent.getParcelableExtra<WithdrawBuilderModel>("currency_with_draw_model")!!
        }
        // Falls back to the current account's uid when no pid was handed over
        pid = savedInstanceState?.getString("extra_pid") ?: intent.getStringExtra("extra_pid") ?: LemaPayApplication.getInstance().getAccount()!!.tcp_uid

        val fragment = WithdrawConfirmFragment.newInstance(model, pid)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("currency_with_draw_model", model)
    }

    companion object {

        fun start(context: Context, model: WithdrawBuilderModel, pid: String) {
            val intent = Intent(context, WithdrawConfirmActivity::class.java)
            intent.putExtra("currency_with_draw_model", model)
            intent.putExtra("extra_pid", pid)
            context.startActivity(intent)
        }
    }
}
