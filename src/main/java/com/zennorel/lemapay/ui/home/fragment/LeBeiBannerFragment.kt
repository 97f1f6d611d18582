/*
 * Hosts a header area that shows one of two child fragments depending on a flow status, plus a tip
 * text view whose height is broadcast through LebeiHeaderEvent. The currency model is read in
 * onActivityCreated from arguments or saved state, and it must be set before updateFragment runs
 * with the open status, or the lateinit access throws. updateFragment replaces the child only when
 * the status changes. When the status is unchanged it pushes the new data into whichever child
 * reference is held.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.business.mvp.BaseLazyUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.event.LebeiHeaderEvent
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.LeBeiGuessParamsModel
import com.zennorel.lemapay.ui.home.model.LeBeiUserModel
import com.zennorel.lemapay.view.LeBeiTipTextView

class LeBeiBannerFragment : BaseLazyUnMvpFragment() {
    private var mLebeiHeaderFragment: LebeiHeaderFragment? = null
    private var mLebeiTipFragment: LebeiTipFragment? = null
    /**
     * Looked up on each use. Touching it before the view exists makes the cast fail.
     */
    private val mTvTips get() = view?.findViewById<View>(R.id.tv_tips_text) as LeBeiTipTextView
    private lateinit var mCurrencyModel: CurrencyModel

    companion object {
        /**
         * The same key is used for the creation arguments and for the saved state.
         */
        const val CURRENCY_MODEL = "currency_model"
        fun newInstance(currencyModel: CurrencyModel): LeBeiBannerFragment {
            return LeBeiBannerFragment().apply {
                val args = Bundle()
                args.putParcelable(CURRENCY_MODEL, currencyModel)
                arguments = args
            }
        }
    }

    // Sentinel so the first updateFragment call always builds the header
    private var mFlowStatusType = -12300
    override fun getLayoutResource(): Int {
        return R.layout.fragment_of_le_bei_binner
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Saved state is preferred over the arguments on recreation; if the value is missing from
        // either source, the non-null assertion throws.
        mCurrencyModel =
            if (savedInstanceState == null) requireArguments().getParcelable(CURRENCY_MODEL)!! else savedInstanceState.getParcelable(
                CURRENCY_MODEL
            )!!
        mTvTips.setOnClosedListener(object : LeBeiTipTextView.OnClosedListener {
            override fun onClosed() {
                // Closing the tip posts zero, so listeners treat the tip as taking no height.
                LebeiHeaderEvent.postEvent(0)
            }

        })
        // Every layout pass of the tip view posts its current height, so listeners follow it as it
        // grows or shrinks.
        mTvTips.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            LebeiHeaderEvent.postEvent(mTvTips.height)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so that onActivityCreated can restore the model after recreation.
        outState.putParcelable(CURRENCY_MODEL, mCurrencyModel)
    }

    /**
     * @param tip:展示消息
     * @param tag 消息类型
     */
    fun showTips(tag: Int, tip: String) {
        // Passes this fragment's child manager along with the tag and the text.
        mTvTips.setBillStatus(tag, tip, childFragmentManager)
    }

    fun smoothScrollFirst() {
        // Forwards only when the parent is a LeBeiViewpagerFragment; under any other parent, or
        // with no parent, nothing happens.
        when (parentFragment) {
            is LeBeiViewpagerFragment -> {
                (parentFragment as LeBeiViewpagerFragment).smoothScrollFirst()
            }
        }
    }

    fun updateFragment(
        params: LeBeiGuessParamsModel,
        status: Int,
        currentMoney: String,
        canUseAmount: String,
        tip: String,
        highlight_str: String,
        equity: List<CurrencyModel>
    ) {
        // For example, going from the open status to any other status tears down the header and
        // shows a tip fragment. Calling twice with the same status takes the update branch
        // instead.
        if (mFlowStatusType != status) {
            mFlowStatusType = status
            // Both references are cleared so that, after the rebuild, only the newly created child
            // receives updates.
            mLebeiHeaderFragment = null
            mLebeiTipFragment = null
            val beginTransaction = childFragmentManager.beginTransaction()
            val mFragment = when (status) {
                LeBeiUserModel.FlowStatusType.LE_BEI_OPEN -> {
                    LebeiHeaderFragment.newInstance(
                        mCurrencyModel,
                        params,
                        currentMoney,
                        canUseAmount,
                        equity
                    ).also {
                        mLebeiHeaderFragment = it
                    }
                }
                else -> {
                    LebeiTipFragment.newInstance(status, tip, highlight_str).also {
                        mLebeiTipFragment = it
                    }
                }
            }
            beginTransaction.replace(R.id.header_content, mFragment)
            // Allows the replace even after state has been saved, at the cost that the change may
            // be missing after a restore.
            beginTransaction.commitAllowingStateLoss()
        } else {
            // After a rebuild only one of the two references is non-null, so the calls on the
            // other are no-ops.
            mLebeiHeaderFragment?.updateText(
                params,
                currentMoney,
                canUseAmount
            )
            mLebeiHeaderFragment?.updateEquity(equity)
            mLebeiHeaderFragment?.updateStatus(params.tag)
            mLebeiTipFragment?.updateStatus(status, tip, highlight_str)
        }

    }
}
