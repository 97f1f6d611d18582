/*
 * Shows one adjustment bill. The bill id comes from the start intent or, after recreation, from
 * saved state, and it is passed to the presenter in onCreate. When the presenter reports success,
 * the amount, status title and detail rows are filled from the returned AjustmentBean.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.me.adapter.AjustMentDetailAdapter
import com.zennorel.lemapay.ui.me.contract.AdjustmentDetailContract
import com.zennorel.lemapay.ui.me.contract.impl.AjustmentDetailPresenterImpl
import com.zennorel.lemapay.ui.me.model.AjustmentBean

@LayoutRes(layout = R.layout.activity_ajjustment_detail)
@Presenter(className = AjustmentDetailPresenterImpl::class)
class AdjustmentDetailActivity :
    BaseMvpActivity<AdjustmentDetailContract.View, AdjustmentDetailContract.Presenter>(),
    AdjustmentDetailContract.View {

    private val ivAvatar by lazy {
        findViewById<ChatAvatarImageView>(R.id.iv_avatar)
    }

    private val toName by lazy {
        findViewById<TextView>(R.id.to_name)
    }

    private val moneyText by lazy {
        findViewById<TextView>(R.id.money_text)
    }

    private val tvStatus by lazy {
        findViewById<TextView>(R.id.tv_status)
    }

    private val mRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }

    private var billId: String = ""

    private val mAmountDetailAdapter by lazy {
        AjustMentDetailAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the intent extra, and if neither holds ARG_BILL_ID the !! throws,
        // so the activity must be launched through start.
        billId = savedInstanceState?.getString(ARG_BILL_ID) ?: intent.getStringExtra(ARG_BILL_ID)!!
        mRecyclerView.setLinearLayoutWithDivider(this)
        mRecyclerView.adapter = mAmountDetailAdapter
        // Avatar and name are hidden and never filled by the success callback.
        ivAvatar.setGone()
        toName.setGone()
        // Runs on every onCreate, so a recreated activity fetches the detail again.
        mPresenter.getAdjustmentDetail(billId)
    }

    override fun getAjustmentDetailSuccess(model: AjustmentBean) {
        moneyText.text = model.moneytext.applyAmountSpans()

        tvStatus.text = model.title
        // Replaces all rows with model.hashMap, so a repeated success shows only the newest data.
        mAmountDetailAdapter.replaceData(model.hashMap)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that the lookup in onCreate finds the same id after recreation.
        outState.putString(ARG_BILL_ID, billId)
    }

    companion object {
        /**
         * 账单id
         */
        private const val ARG_BILL_ID = "bill_id"

        /**
         * Puts the bill id under ARG_BILL_ID, which onCreate requires.
         */
        fun start(context: Context, billId: String) {
            val intent = Intent(context, AdjustmentDetailActivity::class.java).apply {
                putExtra(ARG_BILL_ID, billId)
            }
            context.startActivity(intent)
        }
    }
}
