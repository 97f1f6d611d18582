/*
 * Runs the member recharge screen, working on the ReChargeSubmitModel it receives through the
 * intent or restores from saved state. The presenter delivers the currency list to
 * getCurrencySuccess, and updateCurrencyList then picks a main and an other currency and calls
 * checkRechargeStatus. showRate stores the system rate used by later calculations. The three text
 * watchers and two switches keep submitModel.amount, amount_other, exg_rate and use_amount in step
 * with the amount, the rate and the edtOther display, and updateButton gates submission. Pressing
 * the button validates the amounts and calls getRechargeRate; showRechargeAmount, or
 * getRechargeAmountFail with code -2, then opens RechargeMemberConfirmActivity.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.formatNumber
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.AutoNullifyPromptDialog
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.wealth.fragment.RechargeCurrencysFragment
import com.zennorel.lemapay.ui.wealth.model.RateModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import com.zennorel.lemapay.ui.wealth.widget.ChooseEvidenceDialog
import com.zennorel.lemapay.view.OrderItemView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.kyleduo.switchbutton.SwitchButton
import com.tooltip.Tooltip
import java.math.BigDecimal

//会员充值
@LayoutRes(R.layout.activity_recharge_member_next)
class RechargeMemberNextActivity : RechargeMemberBaseActivity() {
    private val oivMember by bind<TextView>(R.id.oiv_member)
    private val oivCurrencyType by bind<TextView>(R.id.oiv_currency_type)
    private val editInput by bind<EditText>(R.id.edit_input)
    private val edtOther by bind<EditText>(R.id.edt_other)
    private val edtRemark by bind<EditText>(R.id.edt_remark)
    private val sbOther by bind<SwitchButton>(R.id.sb_other)
    private val ivTip by bind<View>(R.id.iv_tip)
    private val ivPlus: ImageView by bind<ImageView>(R.id.iv_plus)
    private val flPlus: View by bind<View>(R.id.fl_plus)
    private val flAgainst: View by bind<View>(R.id.fl_against)
    private val btn: Button by bind<Button>(R.id.btn)
    private val tvCurrency: TextView by bind<TextView>(R.id.tv_currency)
    /**
     * Cached copy of the last currency list from getCurrencySuccess, reused by the sbOther
     * listener when the other-currency switch is turned on.
     */
    private var currencyList = mutableListOf<CurrencyModel>()
    private val oivSystemRate: OrderItemView by bind<OrderItemView>(R.id.oi_system_exchange_rate)
    private val rlCustomize: View by bind<View>(R.id.rl_customize)//充值汇率
    private val ivRateTip: ImageView by bind<ImageView>(R.id.iv_exchange_rate_tip)
    private val sbCustom: SwitchButton by bind<SwitchButton>(R.id.sb_custom)
    private val rlRechargeRate: View by bind<View>(R.id.rl_recharge_rate)//充值汇率输入框
   private val tvCurrentTips: TextView by bind<TextView>(R.id.tv_current_tips)
   private val edtRechargeRate: EditText by bind<EditText>(R.id.et_recharge_rate)
   private val tvRechargeTips: TextView by bind<TextView>(R.id.tv_recharge_rate_tips)
    /**
     * Main currency. It must be assigned, by updateCurrencyList or a currencyFragment selection,
     * before currencyFragment is first built, because the lazy initializer reads it.
     */
    private lateinit var mCurrencyModel: CurrencyModel
    /**
     * Other currency. getCurrencySuccess sets it to a non-null model before calling
     * updateCurrencyList, which is what lets updateCurrencyList unwrap it with !!.
     */
    private var useCurrencyModel: CurrencyModel? = null
    /**
     * Custom rate text, copied from edtRechargeRate only when the button is pressed with the
     * custom switch on. updateExchangeRate reads it, and it is passed on to the confirm screen.
     */
    private var rechargeRate = "0"
    private val ivAvatar: ChatAvatarImageView by bind<ChatAvatarImageView>(R.id.iv_avatar)

    companion object {

        // Uses the key "submit_model", the same key onCreate reads and onSaveInstanceState writes.
        fun start(context: Context, model: ReChargeSubmitModel) {
            val intent = Intent(context, RechargeMemberNextActivity::class.java)
            intent.putExtra("submit_model", model)
            context.startActivity(intent)
        }
    }

    /**
     * Built lazily on the first tap and then reused, so the preselected currency is the one
     * current at that first tap. A selection replaces the main currency code, re-runs
     * checkRechargeStatus with true, and re-evaluates the button with rate 0, which disables it
     * while the custom rate is on.
     */
    private val currencyFragment: RechargeCurrencysFragment by lazy {
        RechargeCurrencysFragment.newInstance(
            getStringResource(R.string.please_choose_currency_type, this),
            mCurrencyModel
        ).setListener(object : WalletsDialog.OnCurrencySelectListener {
            override fun onCurrencySelect(currency: CurrencyModel): Boolean {
                mCurrencyModel = currency
                oivCurrencyType.text = mCurrencyModel.name
                submitModel.currency_code=currency.code
                mPresenter.checkRechargeStatus(
                    submitModel.currency_code,
                    submitModel.use_currency_code,
                    submitModel.uid,
                    true
                )
                updateButton(0.0)
                return true
            }

        })
    }

    /**
     * Seeded from submitModel.toOtherCurrencyModel() on first use. A selection changes only the
     * use_currency fields and calls checkRechargeStatus with false.
     */
    private val rateFragment: RechargeCurrencysFragment by lazy {
        RechargeCurrencysFragment.newInstance(
            getStringResource(
                R.string.please_choose_rate_type,
                this
            ),
            submitModel.toOtherCurrencyModel()
        ).setListener(object : WalletsDialog.OnCurrencySelectListener {
            override fun onCurrencySelect(currency: CurrencyModel): Boolean {
                submitModel.use_currency_code = currency.code
                submitModel.use_currency_name = currency.name
                tvCurrency.text = currency.name
                mPresenter.checkRechargeStatus(
                    submitModel.currency_code,
                    submitModel.use_currency_code,
                    submitModel.uid,
                    false
                )
                updateButton(0.0)
                return true
            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        // Saved state takes priority, so values already written into submitModel survive
        // recreation; on a fresh start the intent extra is used.
        val model: ReChargeSubmitModel =
            savedInstanceState?.getParcelable<ReChargeSubmitModel>(
                "submit_model"
            ) ?: intent.getParcelableExtra<ReChargeSubmitModel>("submit_model")
        submitModel = model
        delayFunc(800) { KeyboardUtils.showSoftInput(editInput) }
        mPresenter.loadRate()
        // When a bill id is present, the main currency is locked and its drawable is removed, and
        // the amount is prefilled. amountTextWatcher is registered further down, so this prefill
        // does not recompute amount_other.
        if (submitModel.bill_id.isNotEmpty()) {
            setTitle(getString(R.string.recharge_complete_title))//补缴
            oivCurrencyType.isEnabled = false
            oivCurrencyType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            editInput.setTextWithCursor(submitModel.amount)
            updateButton(0.0)
        }
        oivMember.text = "${submitModel.nickname}(${submitModel.code})"
        ivAvatar.setAvatar(submitModel.avatar,submitModel.first_name,submitModel.color)
        oivCurrencyType.setOnClickListener(this)
        ivTip.setOnClickListener(this)
        ivRateTip.setOnClickListener(this)
        tvCurrency.setOnClickListener(this)
        flAgainst.setOnClickListener(this)
        flPlus.setOnClickListener(this)
        btn.setOnClickListener(this)
        // Toggles every other-currency view together. Turning it on calls updateCurrencyList with
        // false, so the other currency is chosen to differ from the current main one. Turning it
        // off also switches the custom rate off and empties the rate input.
        sbOther.setOnCheckedChangeListener { _, isChecked ->
            tvCurrency.setVisible(isChecked)
            edtOther.setVisible(isChecked)
            submitModel.use_other = isChecked
            oivSystemRate.setVisible(isChecked)
            rlCustomize.setVisible(isChecked)
            edtOther.text = edtOther.text
            if (isChecked) {
                updateCurrencyList(currencyList, false)
            } else {
                rlRechargeRate.setVisible(isChecked)
                sbCustom.isChecked=isChecked
                edtRechargeRate.setText("")//清空

            }
            updateButton(0.0)

        }
        // Turning the custom rate off clears exg_rate and use_amount and recomputes amount_other
        // from the system rate. For example, an amount of "1,000" with rate 7.2 gives 7200. An
        // amount ending in "." is skipped because BigDecimal cannot parse it.
        sbCustom.setOnCheckedChangeListener { compoundButton, isCheck ->
            rlRechargeRate.setVisible(isCheck)//充值状态
            if (!isCheck){//关闭汇率
                edtRechargeRate.setText("")
                submitModel.exg_rate=""
                submitModel.use_amount=""
                //金额的刷新
                val editValue =
                    if (editInput.text.isNotEmpty() && editInput.text.toString() != "0.") editInput.text.toString()
                        .replace(",", "") else "0"
                if (!TextUtils.isEmpty(editValue) && editValue.substring(editValue.length - 1) != ".") {
                    var rate_amount = BigDecimal(editValue).multiply(
                        BigDecimal(
                            submitModel.rate.toString()
                        )
                    ).toDouble()
                    var rate_value = rate_amount.formatNumber(maxDigits = 40)
                    submitModel.amount = editInput.text.toString().replace(",", "")
                    submitModel.amount_other = rate_value.replace(",", "")
                    edtOther.setText(rate_value)
                }


            }else{
                // A custom rate that has just been enabled and is still empty shows 0.00 as the
                // other amount until a rate is typed.
                if (TextUtils.isEmpty(edtRechargeRate.text.toString())){
                    edtOther.setText("0.00")
                }
            }

            updateButton(0.0)
        }
        edtRechargeRate.addTextChangedListener(rateTextWatcher)
        editInput.addTextChangedListener(amountTextWatcher)
        edtOther.addTextChangedListener(inputOtherTextWatcher)
        edtRemark.addOnTextChangedListener {
            submitModel.kf_remark = it
        }
    }
    /**
     * Runs only with the custom rate on and a positive rechargeRate. exg_rate is 1/rate rounded
     * down to 6 decimals, so "8" gives 0.125000 and "3" gives 0.333333. use_amount is amount ×
     * rate, so an amount of 50 at rate 8 gives 400.
     */
    private fun updateExchangeRate(){
        //兑换汇率
        if (sbCustom.isChecked) {
            if (rechargeRate.toDouble()>0){
                submitModel.exg_rate=BigDecimal("1").divide(BigDecimal(rechargeRate),6,BigDecimal.ROUND_DOWN).toString()
                val editTxt = editInput.text.toString().toDoubleOrZero()
                val amount_use=BigDecimal(editTxt.toString()).multiply(BigDecimal(rechargeRate)).toDouble()
                val rateValue = amount_use.formatNumber(6, 40)
                submitModel.use_amount=rateValue.replace(",","")
                LogUtils.d("asmith","getRechargeAmountSuccess2=${submitModel}")
            }
        }

    }
    /**
     * Treats "", "0." and any text ending in "." as rate 0 and leaves edtOther unchanged while a
     * decimal is half typed. For example, "7.5" with an amount of 200 sets amount_other to 1500
     * and passes 7.5 to updateButton, while "7." passes 0.
     */
    private val rateTextWatcher =object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            var rate =s?.toString()?:""
            rate = if (rate.isNotEmpty() && rate!="0."&&rate.substring(rate.length-1)!=".") rate else   "0"
            val rateD=rate.toDoubleOrZero()
            // Commas are removed because formatted amounts contain grouping separators that
            // BigDecimal would reject.
            val editTxt =if (editInput.text.isNotEmpty()) editInput.text.toString().replace(",","") else   "0"
            if (!TextUtils.isEmpty(s) &&s?.toString()?.substring(s.toString().length-1)!="."){
                var amount = BigDecimal(editTxt).multiply(BigDecimal(rateD.toString())).toDouble()
                val rateValue = amount.formatNumber(maxDigits = 40)

                submitModel.amount_other=rateValue.replace(",","")

                edtOther.setText(rateValue)
            }
            // Clearing the rate resets the shown other amount to 0.00, although amount_other keeps
            // its last value.
            if (TextUtils.isEmpty(s))  edtOther.setText("0.00")
            updateButton(rateD)

        }
        override fun afterTextChanged(s: Editable?) {
        }

    }
    /**
     * Computes amount_other from the system rate first, then replaces it with amount × custom rate
     * when the custom switch is on. For example, 100 at system rate 0.14 gives 14, and at custom
     * rate 0.15 gives 15.
     */
    private val amountTextWatcher =object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val amount =s?.toString()?:""
            //金额不为空
            val amountValue = if (amount.isNotEmpty())  amount else   "0"
            val  amountD =amountValue.toDoubleOrZero()
            // Values above 99999999999 are replaced by that cap. Setting the text re-enters this
            // watcher with the capped value, so this pass returns without updating the model.
            if (amountD >99999999999L){
                editInput.setTextWithCursor(99999999999L.toString())
                return
            }
            var amount_other = BigDecimal(amountD.toString()).multiply(BigDecimal(submitModel.rate.toString())).toDouble()
            val rateValue = amount_other.formatNumber(maxDigits = 40)
            submitModel.amount=amountValue.replace(",","")
            submitModel.amount_other=rateValue.replace(",","")
            LogUtils.d("jdoe","金额====$amountD======$rateValue")
            LogUtils.d("jdoe","amount=${submitModel.amount}=====amount_other=${submitModel.amount_other}")
            //根据自定义汇率处理
            if (sbCustom.isChecked) {
                // A trailing "." means the user is still typing decimals, so edtOther is left as
                // it was.
                if (!TextUtils.isEmpty(s) && s?.toString()?.substring(s.toString().length - 1) != ".") {
                    val rate_value = if (edtRechargeRate.text.isNotEmpty()) edtRechargeRate.text.toString() else "0"
                    val amount_use = BigDecimal(rate_value).multiply(BigDecimal(amountD.toString())).toDouble()
                    val rate_Value = amount_use.formatNumber(maxDigits = 40)
                    submitModel.amount_other=rate_Value.replace(",","")
                    edtOther.setText(rate_Value)
                }
                if (TextUtils.isEmpty(s)) {
                    edtOther.setText("0.00")


                }
            }else{
                edtOther.setText(rateValue)
            }
            //updateBtn
            val rage =edtRechargeRate.text.toString()
            if (TextUtils.isEmpty(rage)||rage=="0."||rage.substring(rage.length -1)==".") {
                updateButton(0.0)
            }else{
                updateButton(rage.toDouble())
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }
    private val inputOtherTextWatcher =object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    /**
     * The activity is the dialog's listener, so the user's choice arrives in onPhotoSelected or
     * onCameraSelected.
     */
    private fun showEvidenceDialog() {
        val dialog = ChooseEvidenceDialog()
        dialog.setAvatarListener(this)
        dialog.show(supportFragmentManager, null)
    }

    /**
     * True for "", "0." and any text ending in ".", such as "12.". Callers then pass rate 0 to
     * updateButton instead of parsing.
     */
    private fun isRateInputEmpty():Boolean{
        val rate =edtRechargeRate.text.toString()
        return TextUtils.isEmpty(rate)||rate=="0."||rate.substring(rate.length-1)=="."
    }
    /**
     * Without the custom rate, enabled state follows submitModel.isFillData alone. With it, the
     * rate must also be above 0, so every caller that passes 0.0 disables the button in that mode.
     */
    private fun updateButton(rate: Double) {
        if (!sbCustom.isChecked) {
            //不显示汇率
            btn.isEnabled = submitModel.isFillData
        }else{
            btn.isEnabled = submitModel.isFillData && rate>0
        }
        LogUtils.d("jdoe","updateBtn=${submitModel}")
    }

    /**
     * Requests a single local picture; the result comes back through accpetLocalPics.
     */
    override fun onPhotoSelected() {
        openLocalPics(1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Reads mCurrencyModel, so it does nothing until updateCurrencyList has run.
            R.id.iv_tip -> {
                if (!::mCurrencyModel.isInitialized) return
                Tooltip.Builder(v, R.style.Tooltip)
                    .setText(getString(R.string.member_charge_pop_tip, mCurrencyModel.name))
                    .show()
            }
            R.id.iv_exchange_rate_tip ->{
                Tooltip.Builder(v, R.style.Tooltip)
                    .setText(getString(R.string.mum_custom_tips))
                    .show()
            }
            // The keyboard is hidden first and the dialog is shown 100 ms later. Any exception
            // from show is swallowed, so a failed open simply does nothing.
            R.id.tv_currency -> {
                KeyboardUtils.hideSoftInput(edtRemark)
                delayFunc(100) {
                    try {
                        rateFragment.show(supportFragmentManager, "rateFragment")
                    } catch (e: Exception) {

                    }
                }
            }
            R.id.oiv_currency_type -> {
                KeyboardUtils.hideSoftInput(edtRemark)
                delayFunc(100) {
                    try {
                        currencyFragment.show(supportFragmentManager, "currencyFragment")
                    } catch (e: Exception) {
                    }
                }

            }
            R.id.fl_plus, R.id.fl_against -> {
                showEvidenceDialog()
            }
            // Checks run in order and stop at the first failure. The custom product must reach
            // 0.01 (for example, 1 × 0.005 = 0.005 fails). Then the amount must be at least 1, and
            // the amount that applies, main or other, must not exceed 99999999999. The other
            // amount must also reach 0.01.
            R.id.btn -> {
                if (sbCustom.isChecked){
                    val edittxt =if (editInput.text.isEmpty()) "0" else editInput.text.toString().replace(",","")
                    val rate= if (edtRechargeRate.text.isEmpty())"0" else edtRechargeRate.text.toString().replace(",","")
                    var  amount_use= BigDecimal(edittxt).multiply(BigDecimal(rate)).toDouble()
                    //如果转化之后太小，判断是否超出范围
                    if (amount_use<0.01){
                        ToastUtils.showShort(getStringResource(R.string.recharge_mone_hint,this))
                        return
                    }
                }
                if (submitModel.amount.replace(",","").toDouble()<1){
                    ToastUtils.showShort(getStringResource(R.string.recharge_mone_lt_hint,this))
                    return
                }
                //如果不转化，判断是否超出范围
                if (!sbOther.isChecked && submitModel.amount.replace(",","").toDouble()>99999999999L){
                  ToastUtils.showShort(getStringResource(R.string.num_fund_out_of_range,this))
                    return
                }
                if (sbOther.isChecked && submitModel.amount_other.replace(",","").toDouble()>99999999999L){

                    LogUtils.d("jdoe","后端确认数据库存储的位数不超12amount_other=${submitModel.amount_other}")
                    ToastUtils.showShort(getStringResource(R.string.num_fund_out_of_range,this))
                    return
                }
                if (sbOther.isChecked && submitModel.amount_other.replace(",","").toDouble()<0.01){
                    ToastUtils.showShort(getStringResource(R.string.recharge_mone_hint,this))
                    return
                }
               // Snapshots the custom rate at submission, so the callbacks use this value even if
               // the field changes while the request is pending.
               if (sbCustom.isChecked) rechargeRate= edtRechargeRate.text.toString()

                // The result arrives in showRechargeAmount on success or in getRechargeAmountFail
                // otherwise.
                mPresenter.getRechargeRate(submitModel.amount.replace(",",""),submitModel.currency_code)
            }
        }
    }

    /**
     * Replaces the cached list and resets useCurrencyModel, so the later !! holds even when the
     * list has a single entry.
     */
    override fun getCurrencySuccess(list: List<CurrencyModel>) {
        currencyList.clear()
        currencyList.addAll(list)
        useCurrencyModel = CurrencyModel()
        updateCurrencyList(currencyList, true)
    }

    /**
     * isInit
     * true表示初始化
     * false表示切换
     */
    fun updateCurrencyList(list: MutableList<CurrencyModel>, isInit: Boolean) {
        // With no currencies only a placeholder main currency is set; submitModel is not touched
        // and no status check runs.
        if (list.isNullOrEmpty()) {
            mCurrencyModel = CurrencyModel()
            return
        }

        //切换并且之前有数据
        if (submitModel.bill_id.isNotEmpty() || !isInit) {
            // When no entry matches currency_code, index stays 0 and mCurrencyModel keeps whatever
            // it held before.
            var index = 0//主币种的下标
            list.forEachIndexed { i, currencyModel ->
                if (submitModel.currency_code == currencyModel.code) {
                    mCurrencyModel = currencyModel
                    index = i
                }
            }

            // The other currency is a different entry from the main one when there is one. It is
            // the second entry when the main currency is first, and the first entry otherwise.
            if (index != 0) useCurrencyModel = list[0] else if (list.size > 1) useCurrencyModel = list[1]
        } else {
            // First load without a bill: the first entry becomes the main currency and the second,
            // if any, the other.
            mCurrencyModel = list[0]
            if (list.size > 1) {
                useCurrencyModel = list[1]
            }
        }
        // Non-null because getCurrencySuccess has assigned useCurrencyModel before any call that
        // reaches this line.
        val use = useCurrencyModel!!
        tvCurrency.text = use.name
        submitModel.apply {
            use_currency_code = use.code
            use_currency_name = use.name
        }

        oivCurrencyType.text = mCurrencyModel.name
        submitModel.apply {
            currency_code = mCurrencyModel.code
            currency_name = mCurrencyModel.name
        }
        // Both the first load and a switch pass true here; only rateFragment selections pass
        // false.
        mPresenter.checkRechargeStatus(
            mCurrencyModel.code,
            use.code,
            submitModel.uid,
            true
        )
    }

    /**
     * The stored rate is fRateReal, which every calculation uses, while the displayed line shows
     * fRate. amount_other is always recomputed, but edtOther is overwritten only when an amount
     * exists and no custom rate is active, so a custom result is not replaced by the system one.
     */
    override fun showRate( rateModel: RateModel,isInit:Boolean) {
        submitModel.run {
            rate = rateModel.fRateReal//系统汇率
        }

        oivSystemRate.setSubInfo(
            "1 ${submitModel.currency_code}≈${rateModel.fRate}${submitModel.use_currency_code}"
        )
        tvCurrentTips.text = "1 ${submitModel.currency_code} ≈ "
        tvRechargeTips.text = submitModel.use_currency_code
        val amount =editInput.text.toString().toDoubleOrZero()
        val  amount1 =BigDecimal(amount.toString()).multiply(BigDecimal(submitModel.rate.toString())).toDouble()
        val  amount2 =amount1.formatNumber(maxDigits = 40)
        submitModel.amount_other=amount2.replace(",","")
        //如果首次填写金额，则初始化其他币金额
        if (editInput.text.isNotEmpty()&& !sbCustom.isChecked){
           edtOther.setText(amount2)
      }

    }

    /**
     * The returned model is not read. Success only finalizes exg_rate and use_amount, then opens
     * the confirm screen.
     */
    override fun showRechargeAmount(rechargeAmountModel: RechargeAmountModel) {

        updateExchangeRate()


        RechargeMemberConfirmActivity.start(this, submitModel,rechargeRate)
    }

    /**
     * The message is always shown. Only code -2 continues to the confirm screen, through the same
     * steps as showRechargeAmount, once the dialog's callback runs.
     */
    override fun getRechargeAmountFail(code:Int,msg: String) {

        AutoNullifyPromptDialog(context, msg, "") {
            if ( code ==-2) {

                updateExchangeRate()

                RechargeMemberConfirmActivity.start(this, submitModel, rechargeRate)
            }
        }.show()
    }

    override fun onCameraSelected() {
        takePhoto()
    }


    /**
     * Saves the whole model under the key onCreate reads first, so edits made since start survive
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("submit_model", submitModel)
    }
    /**
     * Only the first picture is used. The add placeholder is hidden and the other control shown,
     * and the button is re-evaluated because the model now holds the picture.
     */
    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        super.accpetLocalPics(obtainResult, isOriginal)
        if (obtainResult.isNotEmpty()) {
            val url = obtainResult[0]
            ivPlus.setImageURI(url)
            flPlus.setGone()
            flAgainst.show()
            submitModel.changePicture(url)
            updateButton(if (isRateInputEmpty())"0".toDouble() else edtRechargeRate.text.toString().toDouble())
        }
    }
}
