/*
 * Runs the member recharge screen, where the user enters or scans an account to top up while the
 * current recharge balance is shown. On create it registers for bus events and asks the presenter
 * for the balance with request type -1, and the success and failure callbacks fill or reset the
 * balance row. The next button sends request type 0, and its success looks up the typed account
 * and opens the next recharge step. A scan result event asks for the account list, which leads to
 * an error message, the next step or an account chooser. The history fragment is filtered by the
 * typed text, and picking an entry fills the field without filtering again.
 */
package com.zennorel.lemapay.ui.wealth.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.AutoNullifyPromptDialog
import com.zennorel.lemapay.ui.home.ScanCodeActivity
import com.zennorel.lemapay.ui.me.RechargeReviewListActivity
import com.zennorel.lemapay.ui.me.event.ResultEvent
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.RechargeMemberNextActivity
import com.zennorel.lemapay.ui.wealth.contract.MemberRechargeContract
import com.zennorel.lemapay.ui.wealth.contract.impl.MemberRechargePresenterImpl
import com.zennorel.lemapay.ui.wealth.event.RechargeSuccessEvent
import com.zennorel.lemapay.ui.wealth.fragment.RechargeHisFragment
import com.zennorel.lemapay.ui.wealth.model.CheckRechargeAccountModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.tooltip.Tooltip

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(className = MemberRechargePresenterImpl::class)
@LayoutRes(layout = R.layout.activity_member_recharge)
class MemberRechargeActivity : BaseMvpActivity<MemberRechargeContract.View, MemberRechargeContract.Presenter>(),
    MemberRechargeContract.View, View.OnClickListener {

    /**
     * Assigned in onCreate from the fragment manager, so reading it earlier throws.
     */
    lateinit var fragmentHis: RechargeHisFragment
    private val ivAmountTip: ImageView by bind(R.id.iv_amount_tip)
    private val tvAmount: TextView by bind(R.id.tv_amount)
    private val etAccount: EditText by bind(R.id.et_account)
    private val ivScan: ImageView by bind(R.id.iv_scan)
    private val btnTransferNext: RoundedButton by bind(R.id.btn_transfer_next)
    private val llAmount: LinearLayout by bind(R.id.ll_amount)

    /**
     * Stays null until the type -1 request answers, and is set to "0" when that request fails.
     */
    var rechargeAmount: String? = null
    var rechargeCurrencyCode: String? = null
    /**
     * The history entry picked last, whose code the text listener compares against so the fill-in
     * does not start a search.
     */
    var clickHis: UserInfoModel? = null

    /**
     * Hides the balance row when there is no amount; otherwise it shows the row and highlights
     * "amount code", so an amount of 12.5 with code USD highlights "12.5 USD".
     */
    private fun updateRecharrgeAmount() {
        if (rechargeAmount.isNullOrEmpty()) {
            llAmount.setGone()
        } else {
            llAmount.show()
            // Declared as a var outside the let so the lambda can assign it; while the currency
            // code is null it stays null and the row shows no text.
            var string: SpannableString? = null
            rechargeCurrencyCode?.let {
                // The !! holds here because this branch runs only after isNullOrEmpty returned
                // false.
                string = getFormattedString(R.string.recharge_residue_account, this, rechargeAmount!!, it).highlightKeyword(
                    rechargeAmount + " " + it,
                    highlightWordColor = com.zennorel.core.ext.getColor(R.color.color_292929)
                )
            }
            tvAmount.text = string
        }
    }

    /**
     * Answers the account lookup made after the next button and copies the returned user fields
     * into the model handed to the next step.
     */
    override fun getAccountInfoSuccess(checkRechargeAccountModel: CheckRechargeAccountModel) {
        val user_info = checkRechargeAccountModel.user_info
        RechargeMemberNextActivity.start(
            context,
            ReChargeSubmitModel(
                uid = user_info.uid,
                code = user_info.code,
                nickname = user_info.nickname,
                avatar = user_info.avatar,
                color = user_info.color,
                first_name = user_info.first_name
            )
        )

    }

    /**
     * Picks the route from the number of accounts found for a scanned code.
     */
    override fun getAccountListSuccess(roles: List<SwitchAccountModel>) {
        when (roles.size) {
            0 -> {
                showMessage(R.string.qr_code_is_invalid)
            }

            1 -> {
                with(roles[0]) {
                    RechargeMemberNextActivity.start(
                        this@MemberRechargeActivity.context,
                        ReChargeSubmitModel(
                            uid = uid,
                            code = code,
                            nickname = lema_name,
                            avatar = avatar,
                            color = color,
                            first_name = first_name
                        )
                    )
                }
            }

            else -> {
                // With two or more accounts, the user chooses one on a separate screen.
                SlRechargeAccountActivity.start(context, roles)
            }
        }
    }

    // Request type -1 is the balance query; other types come from the next button
    override fun getRechargeAmountFail(requestType: Int, msg: String) {
        // A failed balance query is shown as a zero balance instead of an error.
        if (requestType == -1) {
            rechargeAmount = "0"
            updateRecharrgeAmount()
        } else {
            // For the next button the server message goes into a dialog with an empty title.
            AutoNullifyPromptDialog(context = context, content = msg, title = "") {}.show()
        }
    }

    override fun getRechargeAmountSuccess(requestType: Int, rechargeAmountModel: RechargeAmountModel) {
        if (requestType == -1) {
            rechargeAmount = rechargeAmountModel.recharge_amount
            rechargeCurrencyCode = rechargeAmountModel.recharge_currency_code
            updateRecharrgeAmount()
        } else {
            // The typed account is trimmed, so spaces around it do not reach the lookup.
            mPresenter.getAccountInfo(etAccount.text.trim().toString())
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * The subscriber is registered first so scan and recharge events are received; the early
     * update hides the balance row while rechargeAmount is still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        setTitle(R.string.activity_member_recharge_title)
        mPresenter.getRechargeAmount(-1)

        updateRecharrgeAmount()

        // The cast throws if the layout's fragment is missing or of another type.
        fragmentHis = getSupportFragmentManager().findFragmentById(R.id.fragment_his) as RechargeHisFragment
        fragmentHis.searchChange("")
        // clickHis is set before setText so the text listener sees a match and skips the search.
        fragmentHis.setOnItemClick {
            clickHis = it
            etAccount.setText(it.code)
            // Moves the cursor to the end of the filled-in code.
            etAccount.setSelection(etAccount.length())
        }

        ivScan.setOnClickListener {
            ScanCodeActivity.launch(
                this,
                showPayCode = false,
                autoWith = false
            )
        }

        btnTransferNext.setOnClickListener {
            // Type 0 marks the next button, so the success callback goes on to the account lookup.
            mPresenter.getRechargeAmount(0)
        }
        ivAmountTip.setOnClickListener {
            Tooltip.Builder(it, R.style.Tooltip)
                .setText(getString(R.string.member_recharge_pop_tip))
                .show()
        }
        // Search and send both hide the keyboard; on empty text focus is cleared and the action is
        // consumed, while other text returns false and leaves default handling in place.
        etAccount.setOnEditorActionListener { _, actionId, _ ->
            val s = etAccount.text.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(s)) {
                    KeyboardUtils.hideSoftInput(etAccount)
                    etAccount.clearFocus()
                    return@setOnEditorActionListener true
                } else {
                    KeyboardUtils.hideSoftInput(etAccount)
                    Log.d("tag", s)
                    return@setOnEditorActionListener false
                }
            }
            return@setOnEditorActionListener false
        }
        // If "A100" was picked, text equal to "A100" starts no search, while typing "A10" filters
        // the history with "A10".
        etAccount.addOnTextChangedListener {
            Log.d("tag", it.toString())
            if (clickHis != null) {
                if (it == clickHis!!.code) {
                    return@addOnTextChangedListener
                }
            }
            fragmentHis.searchChange(it.toString())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_recharrge_member, menu)
        return true
    }

    /**
     * Undoes the registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy();
        EventBusCompat.unregisterSubscriber(this);
    }

    /**
     * Runs on the main thread and looks up the accounts for the scanned text, answered by
     * getAccountListSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventScanResult(resultEvent: ResultEvent) {
        Log.d("tag", resultEvent.result)
        mPresenter.getAccountList(resultEvent.result)
    }

    /**
     * Every menu item opens the recharge review list before default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        RechargeReviewListActivity.start(this)
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccessEvent(event: RechargeSuccessEvent) {
        // Clearing the field also triggers the text listener, which filters the history with empty
        // text; the balance is then fetched again.
        etAccount.setText("")
        mPresenter.getRechargeAmount(-1)
    }

    companion object {
        /**
         * Starts the screen with no extras, since all its data comes from the presenter.
         */
        fun start(context: Context) {
            val starter = Intent(context, MemberRechargeActivity::class.java)
            context.startActivity(starter)
        }
    }
}
