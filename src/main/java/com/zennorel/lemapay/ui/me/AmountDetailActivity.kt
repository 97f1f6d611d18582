/*
 * Shows one credit limit application, found by bill id, through the presenter, and lets the
 * applicant cancel it. onCreate reads the bill id, the reviewer flag and a pid from the launch
 * extras, with the bill id also restored from saved state. It then asks the presenter for the
 * detail, and getAmountDetailSuccess fills the list and decides whether the cancel button shows.
 * Cancelling goes through a confirm dialog, then cancelApply, and then cancelApplySuccess, which
 * reloads the detail so the button follows the new status.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.AmountDetailAdapter
import com.zennorel.lemapay.ui.me.contract.AmountDetailContract
import com.zennorel.lemapay.ui.me.contract.impl.AmountDetailPresenterImpl
import com.zennorel.lemapay.ui.me.model.AmountBean
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel

/**
 * A credit limit application (api/apply_detail): the amount, the application and, once reviewed,
 * the review. The applicant may cancel it while it waits (status 0); a reviewer (isReview) sees
 * the applicant's account too.
 */
@LayoutRes(layout = R.layout.activity_amount_detail)
@Presenter(className = AmountDetailPresenterImpl::class)
class AmountDetailActivity :
    BaseMvpActivity<AmountDetailContract.View, AmountDetailContract.Presenter>(),
    AmountDetailContract.View {

    /**
     * Looked up lazily on first use, in onCreate after super.onCreate has run.
     */
    private val moneyText by lazy {
        findViewById<TextView>(R.id.money_text)
    }

    private val mRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }

    private val btnCancel by lazy {
        findViewById<Button>(R.id.btn_cancel)
    }

    private val mAmountDetailAdapter by lazy {
        AmountDetailAdapter()
    }

    private var billId: String = ""
    /**
     * true by default, the reviewer view, which never offers cancel.
     */
    private var isReview = true
    private var tmpPid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state wins over the intent, so a recreated page keeps the same bill; if both
        // are missing, the bill id is empty.
        billId = savedInstanceState?.getString(ARG_BILL_ID) ?: intent.getStringExtra(ARG_BILL_ID) ?: ""
        // Without the extra the page acts as a reviewer's view, so the cancel button stays hidden.
        isReview = intent.getBooleanExtra(ARG_IS_REVIEW, true)
        tmpPid = intent.getStringExtra(ARG_PID) ?: ""
        mRecyclerView.setLinearLayoutWithDivider(this)
        mRecyclerView.adapter = mAmountDetailAdapter
        // Asks first; only the positive button sends cancelApply, and the negative one just closes
        // the dialog.
        btnCancel.setOnClickListener {
            alertDialog {
                setTitle(R.string.dialog_confirm_cancel_apply)
                positiveButton(R.string.string_ok) {
                    mPresenter.cancelApply(billId)
                }
                negativeButton(R.string.common_cancel)
                show()
            }
        }
        // The request runs once per creation, and its result comes back in getAmountDetailSuccess.
        mPresenter.getAmountDetail(this, billId, isReview, tmpPid)
    }

    override fun getAmountDetailSuccess(amount: AmountBean, type: String, currency: String) {
        // The headline is built from type, formatted by applyAmountSpans.
        moneyText.text = type.applyAmountSpans()
        // The application's entries and the review's entries go to the adapter together, replacing
        // what it showed before.
        mAmountDetailAdapter.replaceData(amount.hashMap + amount.hashMapReview)
        // Example: an applicant (isReview false) with status 0 sees the button; any other status,
        // or a reviewer, hides it.
        if (!isReview && amount.status == 0) {
            btnCancel.show()
        } else {
            btnCancel.setGone()
        }
    }

    override fun cancelApplySuccess(model: ResultBean<ApplyStatusModel>) {
        showMessage(model.msg)
        // Reloads so the new status hides the button once the application no longer waits.
        mPresenter.getAmountDetail(this, billId, isReview, tmpPid)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the bill id is saved, because isReview and the pid are read again from the intent,
        // which is kept when the activity is recreated.
        outState.putString(ARG_BILL_ID, billId)
    }

    companion object {
        private const val ARG_BILL_ID = "bill_id"

        /**
         * true: a reviewer's view of someone's application; notices send it as "is_amount".
         */
        private const val ARG_IS_REVIEW = "is_amount"
        private const val ARG_PID = "tmp_pid"

        /**
         * Opens the page without a pid, which reaches the presenter as an empty string.
         */
        fun start(context: Context, billId: String, isReview: Boolean) {
            launch(context, billId, isReview, "")
        }

        /**
         * The three extras here are the only inputs onCreate reads.
         */
        fun launch(context: Context, billId: String, isReview: Boolean, pid: String) {
            val intent = Intent(context, AmountDetailActivity::class.java).apply {
                putExtra(ARG_BILL_ID, billId)
                putExtra(ARG_IS_REVIEW, isReview)
                putExtra(ARG_PID, pid)
            }
            context.startActivity(intent)
        }
    }
}
