/*
 * Shows the apply list in a fragment container and adds an always-visible action-bar item that
 * starts an amount application. Tapping the item checks credit authority and network, then asks
 * the presenter for the user's credit state. The presenter answers through the View callbacks
 * below. An open service triggers a max/min amount request with the stored currency code: success
 * opens the input screen and failure shows a toast. Any other state shows a dialog built from the
 * credit state, and account switches are passed on to the hosted fragment.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.MenuItemCompat
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.yes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.contract.AmountMainContract
import com.zennorel.lemapay.ui.me.contract.impl.AmountMainPresenterImpl
import com.zennorel.lemapay.ui.me.fragment.ApplyListFragment
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.UserCreditState
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.blankj.utilcode.util.ToastUtils

class AmountApplyActivityV2 : LemaPayBaseMvpActivity<AmountMainContract.View, AmountMainContract.Presenter>(), AmountMainContract.View {

    /**
     * Set by getCurrencySuccess and sent with the max/min amount request, so the request uses
     * whatever that callback last stored.
     */
    private var currencyCode : String = ""

    override var mPresenter: AmountMainContract.Presenter = AmountMainPresenterImpl()

    /**
     * Created on first access in onCreate; that same instance later receives onSwitchRefresh.
     */
    val fragment: ApplyListFragment by lazy {
        ApplyListFragment.newInstance()
    }

    override fun getCurrencySuccess(currencys: List<CurrencyModel>) {
        // Only the first entry is kept; an empty list leaves the code empty.
        currencyCode = currencys.firstOrNull()?.code ?: ""
    }

    override fun getLayoutResource(): Int {
        return R.layout.common_activity_fragment_container
    }

    override fun getMaxMinAmountFailed(tip: String, code: Int) {
        ToastUtils.showShort(tip)
    }

    override fun getMaxMinAmountFinish(model: MaxMinAmountModel) {
        AmountApplyInputActivity.start(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that it may not be restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.run {
            // Clearing first keeps a single copy of the item each time the menu is rebuilt.
            clear()
            // 273 is the id that onOptionsItemSelected matches.
            val item = add(0, 273, 0, R.string.amount_apply_titleV2)
            MenuItemCompat.setShowAsAction(
                item,
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS
            )
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            273 -> {
                // The credit state request is made only when the user has credit authority and the
                // device is online.
                AuthorityUtil.getInstance().hasCreditAuthority().yes {
                    runIfNetworkConnected {
                        mPresenter.getUserCreditState()
                    }
                }
            }
        }
        // The item is still handed to the base class whether or not it matched.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Shown on every start; tapping the floating view opens the account list dialog.
        ChangeAccountView.show(this) {
            AccountListFragment.show(supportFragmentManager) {
            }
        }
    }

    override fun onSwitchRefresh() {
        super.onSwitchRefresh()
        // Runs the base handling first, then passes the switch on to the hosted list fragment.
        fragment.onSwitchRefresh()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AmountApplyActivityV2::class.java))
        }
    }

    override fun userCreditState(model: UserCreditState) {
        model.run {
            if(isOpenLebei()){
                // Service is open: fetch the max and min amount before opening the apply input screen
                mPresenter.getMaxMinAmount(currencyCode)
            }else{
                // The dialog text comes from the credit state, and flow_status decides which
                // buttons appear.
                alertDialog(this@AmountApplyActivityV2){
                    setTitle(title)
                    setMessage(content)

                    // Both vals are assigned in each branch, so the single positiveButton call
                    // below can use them.
                    val label: String
                    val onClick: DialogInterface.() -> Unit
                    // A flow_status of 0 gives a negative button plus a button that calls
                    // AccountUtils.completeInfo. Any other value, for example 1, gives a single OK
                    // button that cancels the dialog.
                    if(flow_status == 0) {
                        negativeButton()
                        label = getStringResource(R.string.btn_finish_data,this@AmountApplyActivityV2)
                        onClick = {
                            AccountUtils.completeInfo(this@AmountApplyActivityV2)
                        }
                    } else {
                        label = getStringResource(R.string.string_ok,this@AmountApplyActivityV2)
                        onClick = {
                            cancel()
                        }
                    }

                    positiveButton(label, onClick)
                    show()
                }
            }
        }
    }
}
