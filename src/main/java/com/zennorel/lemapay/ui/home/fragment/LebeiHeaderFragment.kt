/*
 * Shows a header card with the current and available quota for one currency, lets the user hide
 * those amounts, and greys out the apply button for one status tag. onActivityCreated calls
 * initView, which restores the models and amount strings from the arguments or the saved state.
 * initView then fills the labels through updateText and updateStatus and applies the stored
 * show/hide choice. initListener runs only after that, because it reads the lateinit equity list.
 * The hosting code can later push new values through updateText, updateEquity and updateStatus.
 * The show/hide choice is saved per user in SPUtils and broadcast as a LebeiShowOrHideEvent.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.event.LebeiShowOrHideEvent
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.LeBeiGuessParamsModel
import com.zennorel.lemapay.ui.pay.EquityCurrencyActivity
import com.zennorel.lemapay.ui.wealth.helper.WealthHelper
import com.blankj.utilcode.util.SPUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * <p>说明：LeBei-头部 </p>
 */
@LayoutRes(layout = R.layout.fragment_of_le_bei_header)
class LebeiHeaderFragment : BaseUnMvpFragment() {

    /**
     * Each view is looked up on every access. The cast throws if accessed while the fragment has
     * no view.
     */
    private val mCbTitle : CheckBox get() = view?.findViewById<View>(R.id.cb_title) as CheckBox
    private val tvBackMoney : TextView get() = view?.findViewById<View>(R.id.tv_back_money) as TextView
    private val mTvUseMoney : TextView get() = view?.findViewById<View>(R.id.tv_can_use_money) as TextView
    private val tvApply : TextView get() = view?.findViewById<View>(R.id.tv_apply) as TextView
    private val tvCurrent : TextView get() = view?.findViewById<View>(R.id.tv_current) as TextView
    private val tvUseAmount : TextView get() = view?.findViewById<View>(R.id.tv_use_amount) as TextView
    private val lebeiBannerLayout: View get() = view?.findViewById<View>(R.id.lebei_banner_layout) as View
    private val tvOtherCurrent: TextView get() = view?.findViewById<View>(R.id.tv_other_currency) as TextView

    private var mCurrencyModel : CurrencyModel? = null
    private var mLeBeiGuessParamsModel : LeBeiGuessParamsModel? = null
    /**
     * The unmasked amount strings are kept here so that showOrHideData can show them again after
     * they have been masked.
     */
    private var currentMoney : String? = null
    private var canUseAmount : String? = null

    /**
     * 其他币种信息列表
     */
    private lateinit var mEquityList: ArrayList<CurrencyModel>

    companion object {
        fun newInstance(currencyModel: CurrencyModel, params: LeBeiGuessParamsModel,
                        currentMoney: String, canUseAmount: String,equity : List<CurrencyModel>) = LebeiHeaderFragment().apply {
            // These keys must match the keys read in initView and written in onSaveInstanceState.
            arguments = Bundle().apply {
                putParcelable("currency_model", currencyModel)
                putParcelable("guess_params_model", params)
                putString("current_money", currentMoney)
                putString("can_use_amount", canUseAmount)
                putParcelableArrayList("equity_currency",equity as ArrayList<CurrencyModel>)
            }
        }
    }

    /**
     * 显示与隐藏
     */
    private fun showOrHideData(isShow: Boolean) {
        // The choice is saved before the event is posted and the text is updated.
        setShowStatus(isShow)
        LebeiShowOrHideEvent.postEvent(isShow)
        when(isShow){
            true -> {
                tvCurrent.text = currentMoney
                tvUseAmount.text = canUseAmount
            }
            false -> {
                // Masking always uses six asterisks, whatever the length of the real amount.
                tvCurrent.text = "******"
                tvUseAmount.text = "******"
            }
        }
    }

    private fun getShowStatus(): Boolean {
        // The key is the user id followed by a fixed suffix, so each account keeps its own choice.
        // The result is true (shown) when there is no account or no saved value.
        return LemaPayApplication.getInstance().getAccount()?.let {
            SPUtils.getInstance().getBoolean(it.userId + "sp_show_lebei", true)
        } ?: true
    }

    private fun setShowStatus(isShow: Boolean) {
        // With no account nothing is saved, so getShowStatus falls back to shown.
        LemaPayApplication.getInstance().getAccount()?.let {
            SPUtils.getInstance().put(it.userId + "sp_show_lebei", isShow)
        }

    }

    private fun initListener() {
        //额度回拨
        tvBackMoney.setOnClickListener {
            // Each action runs only while an activity is attached and the network check passes.
            // mCurrencyModel is passed on even if it is null.
            activity?.runIfNetworkConnected {
                WealthHelper.getInstance().getBackMoneyData(requireActivity(), mCurrencyModel)
            }
        }
        //申请/使用额度
        tvApply.setOnClickListener {
            activity?.runIfNetworkConnected {
                WealthHelper.getInstance().checkMaxMinAmount(requireActivity(), mCurrencyModel)
            }
        }
        doubleClick(lebeiBannerLayout)
        //其他币种信息
        tvOtherCurrent.setOnClickListener {
            EquityCurrencyActivity.start(context,mEquityList)
        }
        // Example: with a non-empty list, "12.5" shows the link, while "0.00" or a null amount
        // hides it. This is worked out once at setup, so later calls to updateEquity or updateText
        // do not change it.
        tvOtherCurrent.setVisible(mEquityList.isNotEmpty() && (currentMoney?.toDoubleOrZero() ?: 0.00) > 0)
        //是否显示当前额度
        mCbTitle.setOnCheckedChangeListener { _, isChecked ->
            showOrHideData(isChecked)
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // A new instance reads its arguments; a recreated one reads the bundle written by
        // onSaveInstanceState, using the same keys.
        if (savedInstanceState == null) {
            mCurrencyModel = requireArguments().getParcelable("currency_model") as CurrencyModel?
            mLeBeiGuessParamsModel = requireArguments().getParcelable("guess_params_model") as LeBeiGuessParamsModel?
            currentMoney = requireArguments().getString("current_money")
            canUseAmount = requireArguments().getString("can_use_amount")
            mEquityList = arguments?.getParcelableArrayList<CurrencyModel>("equity_currency") ?: arrayListOf()
        } else {
            mCurrencyModel = savedInstanceState.getParcelable("currency_model") as CurrencyModel?
            mLeBeiGuessParamsModel = savedInstanceState.getParcelable("guess_params_model") as LeBeiGuessParamsModel?
            currentMoney = savedInstanceState.getString("current_money")
            canUseAmount = savedInstanceState.getString("can_use_amount")
            mEquityList = savedInstanceState.getParcelableArrayList<CurrencyModel>("equity_currency") ?: arrayListOf()
        }
        // If the checkbox is still unchecked at this point, the amounts are not written here; the
        // call to showOrHideData just below sets the text in both cases.
        updateText(mLeBeiGuessParamsModel,currentMoney,canUseAmount)
        //是否显示额度的状态
        val status = getShowStatus()
        mCbTitle.isChecked = status
        showOrHideData(status)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come before initListener, which reads mEquityList and would throw if that field
        // were not yet set.
        initView(savedInstanceState)
        initListener()
    }

    private fun doubleClick(view: View) {
        // 点击流在 200ms 静默后成组发出，一组内两次以上点击视为双击
        val observable = RxView.clicks(view).share()
        // share lets both branches use one click stream. Each buffer closes when debounce emits,
        // which happens after 200ms without a click. Example: three clicks 100ms apart give one
        // buffer of size 3, while a single click gives size 1 and is ignored.
        observable.buffer(observable.debounce(200,TimeUnit.MILLISECONDS))
            .observeOn(AndroidSchedulers.mainThread()).subscribeWithDispose({
            // The scroll only happens when this fragment sits inside a LeBeiBannerFragment.
            val parentFrag = parentFragment
            if (it.size >= 2 && parentFrag is LeBeiBannerFragment){
                parentFrag.smoothScrollFirst()
            }
        },{ it.printStackTrace() })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("currency_model", mCurrencyModel)
        outState.putParcelable("guess_params_model", mLeBeiGuessParamsModel)
        outState.putString("current_money", currentMoney)
        outState.putString("can_use_amount", canUseAmount)
        // onSaveInstanceState can run before initView has set the lateinit list, so it is checked
        // first.
        if (::mEquityList.isInitialized) {
            outState.putParcelableArrayList("equity_currency", mEquityList)
        }
    }

    /**
     * 更新币种信息
     */
    fun updateEquity(equity: List<CurrencyModel>) {
        // This replaces the list that the other-currency click will open; the link's visibility is
        // not recalculated here.
        mEquityList = equity as ArrayList<CurrencyModel>
    }

    /**
     * 更新头部状态
     *  @param tag 为 -2 时禁用申请按钮
     */
    fun updateStatus(tag: Int) {
        // colorRes is a resource id, used for tvOtherCurrent; color is a resolved color int, used
        // for tvUseAmount.
        val colorRes : Int
        val color : Int
        // Example: tag -2 disables apply and turns every text grey-blue (c_9cbaee). Any other tag
        // enables apply and uses white for values and color_b5d8ff for labels.
        if (tag == -2){
            tvApply.isEnabled = false
            colorRes = R.color.c_9cbaee
            tvApply.setTextColor(getColor(R.color.c_9cbaee))
            mCbTitle.setTextColor(getColor(R.color.c_9cbaee))
            tvCurrent.setTextColor(getColor(R.color.c_9cbaee))
            mTvUseMoney.setTextColor(getColor(R.color.c_9cbaee))
            color = getColor(R.color.c_9cbaee)
        }else{
            tvApply.isEnabled = true
            colorRes = R.color.white
            tvApply.setTextColor(getColor(R.color.white))
            mCbTitle.setTextColor(getColor(R.color.color_b5d8ff))
            tvCurrent.setTextColor(getColor(R.color.white))
            mTvUseMoney.setTextColor(getColor(R.color.color_b5d8ff))
            color = getColor(R.color.color_b5d8ff)
        }
        tvUseAmount.setTextColor(color)
        tvOtherCurrent.setTextColor(getColor(colorRes))
    }

    /**
     * 更新text
     */
    fun updateText(params: LeBeiGuessParamsModel?, currentMoney: String?, canUseAmount: String?) {
        // Both labels are formatted with the currency code, or with an empty string when there is
        // no model.
        mCbTitle.text = getFormattedString(R.string.current_quota,
            mContext,mCurrencyModel?.code ?: "")
        mTvUseMoney.text = getFormattedString(R.string.available_quota,
            mContext,mCurrencyModel?.code ?: "")
        this.mLeBeiGuessParamsModel = params
        this.currentMoney = currentMoney
        this.canUseAmount = canUseAmount
        // While the amounts are hidden, the new values are only stored; showOrHideData shows them
        // once the checkbox is checked.
        if (mCbTitle.isChecked) {
            tvCurrent.text = currentMoney
            tvUseAmount.text = canUseAmount
        }
        // A null params object maps to tag 0, which takes the enabled branch.
        updateStatus(params?.tag ?: 0)
    }
}
