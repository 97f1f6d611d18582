/*
 * Collects a rejection reason for one bill and sends it to the apply presenter after a
 * confirmation dialog. The bill id comes from the fragment arguments and is read in
 * onActivityCreated, where the text watcher, the keyboard and the button are set up. Each button
 * press checks the network and the text before opening the dialog, and the dialog's positive
 * button calls rejectApply. rejectApplySuccess either posts refresh events and finishes the
 * activity or shows the returned message, while the other view callbacks do nothing.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.widget.EditText
import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.KTextWatcher
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.contract.ApplyContract
import com.zennorel.lemapay.ui.home.contract.impl.ApplyPresenterImpl
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.me.model.AgreeReviewModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.event.AmountReviewEvent
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

class ReviewRejectFragment : BaseMvpFragment<ApplyContract.View, ApplyContract.Presenter>(),ApplyContract.View  {

    /**
     * Both lazy lookups cast the result of view?.findViewById, so reading them before the view
     * exists throws instead of yielding null.
     */
    private val editText by lazy { view?.findViewById<EditText>(R.id.edit_text) as EditText }
    private val btn by lazy { view?.findViewById<RoundedButton>(R.id.id_btn_3) as RoundedButton }
    /**
     * Stays empty when the "bill_id" argument is missing, and that empty id is still passed to
     * rejectApply.
     */
    private var billId: String = ""
    override var mPresenter: ApplyContract.Presenter = ApplyPresenterImpl()

    companion object {
        fun newInstance(bill_id: String): ReviewRejectFragment {
            val fragment =
                ReviewRejectFragment()
            val bundle = Bundle()
            // This key must match the one read back in onActivityCreated.
            bundle.putString("bill_id", bill_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_review_reject

    override fun getAgreeReviewDetailSuccess(model: AgreeReviewModel) {
    }

    override fun getAgreeReviewDetailFailed(tip: String) {
    }

    override fun agreeApplySuccess(model: ResultBean<ApplyStatusModel>) {
    }

    override fun rejectApplySuccess(model: ResultBean<ApplyStatusModel>) {
        // A state of 1 shows the rejected toast, posts both events and closes the activity, while
        // a state of 0 only shows model.msg.
        if (model.data.state>0){
            ToastUtils.showShort(getStringResource(R.string.had_reject_this_apply, requireActivity()))
            AmountReviewEvent.post();
            MeRefreshEvent.postEvent()
            activity?.finish()
        }else ToastUtils.showShort(model.msg)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        billId = arguments?.getString("bill_id") ?: ""
        val watcher = KTextWatcher()
        watcher.setAfterTextChangedListener {
            // hasText is called inside with(watcher), so it resolves in the watcher's scope; the
            // button is enabled only while the field has text.
            btn.isEnabled = with(watcher) { editText.hasText() }
        }
        editText.addTextChangedListener(watcher)
        // The keyboard is requested after 500 ms, not at once.
        delayFunc(500) {
            KeyboardUtils.showSoftInput(editText)
        }
        btn.setOnClickListener {
            activity?.runIfNetworkConnected{
                val reason = editText.text.toString()
                // The button can only be pressed with text, yet this check remains; a reason of
                // only spaces passes it.
                if (reason.isEmpty()){
                    ToastUtils.showShort(getStringResource(R.string.please_enter_reject_reason, requireActivity()))
                    return@runIfNetworkConnected
                }
                showRejectDialog(reason)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showRejectDialog(reason:String) {
        alertDialog {
            setTitle(R.string.dialog_reject_apply)
            negativeButton()
            positiveButton {
                // The network is checked again when the dialog is confirmed, because time may pass
                // after the button press.
                activity?.runIfNetworkConnected{
                    mPresenter.rejectApply(billId,reason)
                }
            }
            show()
        }
    }
}
