/*
 * Screen where the user picks a currency and enters an amount and a remark, then hands them back
 * to the caller as an activity result. On create it wires the listeners and asks the presenter for
 * the currency list. getCurrencySuccess auto-selects the first currency through onCurrencySelect,
 * the same method the currency fragment calls on a manual pick. Confirm refuses to finish until a
 * currency is selected. A subsidy extra equal to 1 shows an extra notice.
 */
package com.zennorel.lemapay.ui.transfer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ext.setClickableStyle
import com.zennorel.lemapay.ui.home.contract.CurrencysContract
import com.zennorel.lemapay.ui.home.contract.impl.CurrencysImpl
import com.zennorel.lemapay.ui.home.fragment.CurrencysFragment
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeInfoModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

class TransferAmountActivity : BaseMvpActivity<CurrencysContract.View, CurrencysContract.Presenter>(), WalletsDialog.OnCurrencySelectListener, CurrencysContract.View {
    val llChooseCurrency: RelativeLayout by bind(R.id.rl_choose_currency)

    /**
     * Stays null until onCurrencySelect runs; the confirm button and the amount field's touch
     * handler both check it.
     */
    private var selectedCurrency: CurrencyModel? = null

    val mEtAmount: EditText by bind(R.id.et_amount)

    val mEtRemark: EditText by bind(R.id.et_remark)

    val mTvCurrency: TextView by bind(R.id.tv_currency)

    val mBtnConfirm: Button by bind(R.id.btn_confirm)

    val mTvNotsubsidy: TextView by bind(R.id.tv_not_subsidy)

    override var mPresenter: CurrencysContract.Presenter = CurrencysImpl()

    /**
     * Built on first access, so one fragment with this activity as its listener is reused by the
     * picker row, the amount field tap and getCurrencySuccess.
     */
    val mCurrencysFragment: CurrencysFragment by lazy {
        val title = getStringResource(R.string.currency_title_receive,this)
        CurrencysFragment.newInstance(title)
                .setListener(this)
    }

    /**
     * Read once from the launching intent; a missing extra gives 0, which keeps the notice hidden.
     */
    val mNotSubsidy: Int by lazy {
        intent.getIntExtra("subsidy", 0)
    }

    override fun storedCheckCardSuccess(model: StoredRechargeInfoModel) {

    }

    override fun showLoadingLayout() {

    }

    /**
     * Retrying re-requests the currency list, which re-selects the first currency on success.
     */
    override fun onRetryClick() {
        initData()
    }

    override fun onSetPayPsw(loadSecurity: Int) {

    }

    override fun onNoSetPayPsw() {

    }

    override fun getLayoutResource(): Int = R.layout.set_amount_activity_layout

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        llChooseCurrency.setOnClickListener {
            mCurrencysFragment.show(supportFragmentManager, "wallets")
        }

        mBtnConfirm.setOnClickListener {
            if (getSelectedCurrency() == null) {
                ToastUtils.showShort(getStringResource(R.string.hint_select_currency,this))
                return@setOnClickListener
            }

            val data = Intent().apply {
                // Grouping commas are stripped, so "1,250.50" becomes "1250.50"; the amount is
                // passed on as a string, not parsed.
                putExtra("amount", mEtAmount.text.toString().replace(",",""))
                putExtra("remark", mEtRemark.text.toString().trim())
                putExtra("currency_type", getSelectedCurrency())
            }
            // Delivered to the caller that launched this screen through start with request code
            // 33222.
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        // Enabled state follows the text on every change, while the visual style is updated
        // separately after each change.
        mEtAmount.addOnTextChangedListener {
            mBtnConfirm.isEnabled = it.isNotEmpty()
        }
        mEtAmount.addAfterTextChangedListener {
            if (it != null)
                mBtnConfirm.setClickableStyle(it.isNotEmpty())
        }

        // Tapping the amount field without a chosen currency opens the currency picker first
        mEtAmount.setOnTouchListener { v, event ->
            when(event.action) {
                MotionEvent.ACTION_UP -> {
                    if (getSelectedCurrency() == null) {
                        mCurrencysFragment.show(supportFragmentManager, "currency")
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still takes focus and
            // places the cursor as usual.
            false
        }
        if (mNotSubsidy == 1){
            mTvNotsubsidy.show()
        }
    }


    fun initData() {
        // The result arrives in getCurrencySuccess.
        mPresenter.getCurrencys("wallets", AccountUtils.getTcpId())
    }

    fun getSelectedCurrency(): CurrencyModel? {
        return selectedCurrency
    }

    override fun onCurrencySelect(currency: CurrencyModel): Boolean {
        mTvCurrency.text = currency.name
        selectedCurrency = currency

        // Focus is made possible and requested before the deferred keyboard call, so the soft
        // input opens on this field.
        mEtAmount.isFocusable = true
        mEtAmount.isCursorVisible = true
        mEtAmount.isFocusableInTouchMode = true
        mEtAmount.requestFocus()
        delayFunc {
            KeyboardUtils.showSoftInput(mEtAmount)
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        // Views and listeners are set up before the request so currency results always find them
        // ready.
        initView()
        initData()
    }

    override fun getCurrencySuccess(currencys: CurrencyAllModel) {
        // An empty list leaves the selection null; otherwise the first entry is selected and also
        // passed to the fragment so its current currency matches.
        currencys.list.firstOrNull()?.apply {
            onCurrencySelect(this)
            mCurrencysFragment.setCurrency(this)
        }
    }

    companion object {
        fun start(activity: FragmentActivity, subsidy: Int) {
            Intent(activity, TransferAmountActivity::class.java).apply {
                putExtra("subsidy",subsidy)
                // The caller matches this request code when reading the returned amount, remark
                // and currency.
                activity.startActivityForResult(this, 33222)
            }
        }
    }
}
