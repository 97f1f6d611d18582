/*
 * Shows one record from the password-reset notice log, chosen by the bill_id extra that start
 * writes. onCreate asks the presenter for that record, and getSendPwdLogDetailsSuccess fills the
 * eight text views from the returned OperationalModel. The list callbacks of the shared
 * OperationRecordContract.View are left empty because this screen requests only the details.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.resetpassword.contract.OperationRecordContract
import com.zennorel.lemapay.ui.resetpassword.contract.impl.OperationRecordImpl
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel

/**
 * 操作记录详情
 */
@LayoutRes(layout = R.layout.activity_operating_details)
@Presenter(className = OperationRecordImpl::class)
class OperatingDetailsActivity : BaseMvpActivity<OperationRecordContract.View, OperationRecordContract.Presenter>(), OperationRecordContract.View {

    private val mTvName: TextView by bind(R.id.tv_name)
    private val mTvType: TextView by bind(R.id.tv_type)
    private val mTvStatus: TextView by bind(R.id.tv_status)
    private val mTvApplyName: TextView by bind(R.id.tv_apply_name)
    private val mTvNotification: TextView by bind(R.id.tv_notification)
    private val mTvAcceptName: TextView by bind(R.id.tv_accept_name)
    private val mTvRemark: TextView by bind(R.id.tv_remark)
    private val mTvTime: TextView by bind(R.id.tv_time)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra sends an empty id instead of failing here.
        mPresenter.getSendPwdLogDetails(intent.getStringExtra("bill_id") ?: "")
    }

    override fun getSendPwdLogDetailsSuccess(bean: OperationalModel) {
        // The name is followed by the code in brackets, e.g. name "Shop" and code "1001" show
        // "Shop(1001)".
        mTvName.text = "${bean.name}(${bean.code})"
        mTvType.text = bean.type_text
        mTvStatus.text = bean.status_text
        mTvApplyName.text = bean.apply_name
        // The notice method and its target account are joined by one space on a single line.
        mTvNotification.text = "${bean.notification_text} ${bean.notification_account}"
        mTvAcceptName.text = bean.accept_name
        mTvRemark.text = bean.remark
        mTvTime.text = bean.add_time
    }

    /**
     * Part of the contract shared with the record list; this screen never requests a page, so
     * nothing is shown.
     */
    override fun getSendPwdLogSuccess(list: List<OperationalModel>, page: Int) {
    }

    override fun getSendPwdLogFail() {
    }

    companion object {
        fun start(context: Context, billId: String) {
            val intent = Intent(context, OperatingDetailsActivity::class.java)
            intent.putExtra("bill_id", billId)
            context.startActivity(intent)
        }
    }
}
