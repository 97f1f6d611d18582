/*
 * Shows the approval screen for one pending amount application, identified by a bill id passed in
 * the arguments. onActivityCreated reads that id and asks the presenter for the review detail.
 * getAgreeReviewDetailSuccess stores the model and sets up the amount, reason and sharing
 * controls. The button checks the typed amount against the model's maximum and opens a
 * confirmation dialog, which calls agreeApply. Both success callbacks post refresh events and
 * close the host activity, while a failed detail load shows a toast and closes it.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.contract.ApplyContract
import com.zennorel.lemapay.ui.home.contract.impl.ApplyPresenterImpl
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.me.model.AgreeReviewModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.event.AmountReviewEvent
import com.zennorel.lemapay.view.OrderItemView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

class ReviewAgreeFragment : BaseMvpFragment<ApplyContract.View, ApplyContract.Presenter>(),
    ApplyContract.View {

    override var mPresenter: ApplyContract.Presenter = ApplyPresenterImpl()
    /**
     * Each lazy delegate looks up its view on first read and keeps that reference. Read them only
     * once the view exists, because a null lookup fails the non-null cast.
     */
    private val btnDelegate = lazy { view?.findViewById<View>(R.id.btn) as RoundedButton }
    private val tvApplyAmountDelegate = lazy { view?.findViewById<View>(R.id.tv_apply_amount) as TextView }
    private val tvReasonDelegate = lazy { view?.findViewById<View>(R.id.tv_reason) as TextView }
    private val rbOnlyDelegate = lazy { view?.findViewById<View>(R.id.rb_only) as RadioButton }
    private val rbShareDelegate = lazy { view?.findViewById<View>(R.id.rb_share) as RadioButton }
    private val editTextDelegate = lazy { view?.findViewById<View>(R.id.edit_text) as EditText }
    private val tvAmountTypeDelegate = lazy { view?.findViewById<View>(R.id.tv_amount_type) as OrderItemView }
    private val llSetLayoutDelegate = lazy { view?.findViewById<View>(R.id.ll_set_layout) as View }

    // 1 when shared with all, 0 when only saved
    private fun resolveSubType(): Int {
        return if (agreeReviewModel.hadNotSetAmount()) {
            if (mRbShare.isChecked) 1 else 0
        } else {
            agreeReviewModel.sub_type
        }
    }

    private val mBtn: RoundedButton by btnDelegate
    private val mTvApplyAmount: TextView by tvApplyAmountDelegate
    private val mTvReason: TextView by tvReasonDelegate
    private val mRbOnly: RadioButton by rbOnlyDelegate
    private val mRbShare: RadioButton by rbShareDelegate
    private val mEditText: EditText by editTextDelegate
    private val mTvAmountType: OrderItemView by tvAmountTypeDelegate
    private val mLlSetLayout: View by llSetLayoutDelegate

    /**
     * Stays empty if the "bill_id" argument is missing, and that empty id is still sent to the
     * presenter.
     */
    private var billId: String = ""

    /**
     * Assigned only in getAgreeReviewDetailSuccess, so the click handler checks isInitialized
     * before reading it.
     */
    private lateinit var agreeReviewModel: AgreeReviewModel


    companion object {
        /**
         * The id is stored under the "bill_id" key, which onActivityCreated reads back.
         */
        fun newInstance(
            bill_id: String
        ): ReviewAgreeFragment {
            return ReviewAgreeFragment().apply {
                arguments = Bundle().apply {
                    putString("bill_id", bill_id)
                }
            }
        }
    }

    /**
     * Posts both events so other screens can refresh, then closes the host activity.
     * rejectApplySuccess below does the same.
     */
    override fun agreeApplySuccess(model: ResultBean<ApplyStatusModel>) {
        AmountReviewEvent.post()
        MeRefreshEvent.postEvent()
        activity?.finish()
    }

    override fun rejectApplySuccess(model: ResultBean<ApplyStatusModel>) {
        AmountReviewEvent.post()
        MeRefreshEvent.postEvent()
        activity?.finish()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_review_agree
    }

    override fun getAgreeReviewDetailSuccess(model: AgreeReviewModel) {
        agreeReviewModel = model
        mEditText.hint = getStringResource(R.string.please_input_amount,context)
        mTvApplyAmount.text = model.apply_amount
        // The input is prefilled with the applied amount, so the user only edits it when approving
        // a different figure.
        mEditText.setText(model.apply_amount)
        mTvReason.text = model.reasson
        val agreeType = model.sub_type
        // When no amount is set yet and type is 1, sharing is forced: both radios are disabled,
        // the choice row is made invisible and a fixed "all share" label is shown. Any other type
        // shows the radios with share preselected.
        if (agreeReviewModel.hadNotSetAmount()) {
            if (model.type == 1) {
                mRbOnly.isChecked = false
                mRbOnly.isEnabled = false
                mRbShare.isEnabled = false
                mRbShare.isChecked = true
                mLlSetLayout.setInvisible()
                mTvAmountType.show()
                mTvAmountType.setSubInfo(getStringResource(R.string.all_share,context))
                mTvAmountType.setRrContentBackground()
            } else {
                mRbOnly.isChecked = false
                mRbShare.isChecked = true
                mLlSetLayout.show()
            }
        } else {
            // An already-set amount shows its saved sub type as read-only text: 0 reads "only
            // save", and any other value reads "all share".
            if (agreeType == 0) {
                mTvAmountType.setSubInfo(getStringResource(R.string.only_save,context), R.color.color666)
            } else {
                mTvAmountType.setSubInfo(getStringResource(R.string.all_share,context), R.color.color666)
            }
            mTvAmountType.setRrContentBackground()
            mTvAmountType.show()
        }
    }

    override fun getAgreeReviewDetailFailed(tip: String) {
        ToastUtils.showShort(tip)
        activity?.finish()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            billId = it.getString("bill_id") ?: ""
        }
        // Until this request returns a model, button clicks are ignored by the isInitialized
        // guard.
        mPresenter.getAgreeReviewDetail(billId)
        mBtn.setOnClickListener {
            // Commas are stripped, so "1,200.50" becomes "1200.50" before parsing.
            val amount = mEditText.text.toString().replace(",", "")
            if (!::agreeReviewModel.isInitialized) return@setOnClickListener
            // A null or unparsable max_amount gives null, which skips the upper-bound check.
            val maxAmount = agreeReviewModel.max_amount?.replace(",", "")?.toDoubleOrNull()
            if (amount.isEmpty()) {
                ToastUtils.showShort(getStringResource(R.string.please_enter_amount,requireActivity()))
            } else if (maxAmount != null && (amount.toDoubleOrNull() ?: 0.0) > maxAmount) {
                ToastUtils.showShort(getStringResource(R.string.only_input_current_max_money,requireActivity()))
            } else {
                showAgreeDialog(amount)
            }
        }
        // The soft keyboard opens on the amount field only after delayFunc with 800L, not at once.
        delayFunc(800L) {
            KeyboardUtils.showSoftInput(mEditText)
        }
    }


    /**
     * The amount is fixed when the button is clicked. The sub type is read when the user confirms,
     * so a radio change made while the dialog is open still counts.
     */
    private fun showAgreeDialog(amount: String) {
        alertDialog {
            setTitle(R.string.dialog_agree_apply)
            negativeButton()
            positiveButton {
                // If there is no network connection, confirming sends no request.
                activity?.runIfNetworkConnected {
                    mPresenter.agreeApply(
                        billId,
                        amount,
                        resolveSubType()
                    )
                }
            }
            show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
