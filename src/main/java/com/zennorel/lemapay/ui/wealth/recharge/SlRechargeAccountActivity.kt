/*
 * Shows the accounts passed in through the launching Intent as a spaced, divided list, and turns a
 * tapped account into a recharge request for the next screen. `start` puts the list into the
 * Intent under the key "list", and `onCreate` reads it back under the same key to feed the
 * adapter. The adapter's click listener builds a `ReChargeSubmitModel` from the chosen account,
 * opens `RechargeMemberNextActivity`, and then closes this screen after a delay.
 */
package com.zennorel.lemapay.ui.wealth.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.SpaceItemDecoration
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.RechargeMemberNextActivity
import com.zennorel.lemapay.ui.wealth.adapter.RechargeAccountAdapter
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import kotlinx.android.synthetic.main.activity_sl_recharge_account.*

@LayoutRes(layout = R.layout.activity_sl_recharge_account)
class SlRechargeAccountActivity : BaseUnMvpActivity() {
    companion object {
        fun start(context: Context, roles: List<SwitchAccountModel>) {
            val intent = Intent(context, SlRechargeAccountActivity::class.java)
            // The cast throws ClassCastException unless the caller's list really is an ArrayList,
            // so callers must pass one.
            intent.putParcelableArrayListExtra("list", roles as ArrayList<out Parcelable>)
            context.startActivity(intent)
        }
    }

    /**
     * 适配器
     */
    private val adapter by lazy { RechargeAccountAdapter() }

    /**
     * 所有账号
     */
    var accounts: ArrayList<SwitchAccountModel>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.activity_sl_recharge_account_title))
        // This is null when the Intent has no "list" extra, and that null is handed straight to
        // the adapter.
        accounts = intent.getParcelableArrayListExtra<SwitchAccountModel>("list")

        rv_account.setLinearLayoutWithDivider(this, false)
        rv_account.addItemDecoration(
            SpaceItemDecoration(1, 10.toPixelSize(), true)
        )
        adapter.setNewData(accounts)
        rv_account.adapter = adapter

        // The position indexes the same `accounts` list given to `setNewData`, so each row maps to
        // its own account.
        adapter.setOnItemClickListener { adapter, view, position ->
            accounts?.get(position)!!.run {
                RechargeMemberNextActivity.start(
                    this@SlRechargeAccountActivity, ReChargeSubmitModel(
                        uid,
                        code,
                        lema_name,
                        avatar,
                        color,
                        first_name
                    )
                )
            }

            // Finishing after the next screen has started removes this list from the back stack.
            delayFunc(800) {
                finish()
            }
        }
    }

}//SlRechargeAccountActivity's end
