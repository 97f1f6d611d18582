/*
 * Confirmation step for paying an order on behalf of another account. start opens it for result
 * with request code 2, passing the target account, the order's pay info and a temporary pid.
 * initView fills the recipient and order details from those extras, and the confirm button passes
 * order id, shop id, target uid, trimmed remark and pid to the presenter. When the presenter calls
 * showCheckResult, the screen posts a success event, opens the success screen, returns RESULT_OK
 * and finishes.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setInvisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.pay.contract.PayAnotherCheckContract
import com.zennorel.lemapay.ui.pay.contract.impl.PayAnotherCheckImpl
import com.zennorel.lemapay.ui.pay.model.PayAnotherResultModel
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel
import com.zennorel.lemapay.util.EventBusCompat

class PayAnotherCheckActivity : BaseMvpActivity<PayAnotherCheckContract.View, PayAnotherCheckContract.Presenter>()
    , PayAnotherCheckContract.View {
    override var mPresenter: PayAnotherCheckContract.Presenter = PayAnotherCheckImpl()


    override fun getLayoutResource(): Int = R.layout.activity_check_another


    val mIvAvatar: ChatAvatarImageView by bind(R.id.iv_avatar)
    val mTvName: TextView by bind(R.id.tv_name)
    val mTvPhone: TextView by bind(R.id.tv_phone)
    val mTvOrderInfo: TextView by bind(R.id.tv_order_info)
    val mTvAmount: TextView by bind(R.id.tv_amount)
    val mEtRemark: EditText by bind(R.id.et_remark)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    /**
     * Reading both lazy models here means a missing extra fails when the screen is created, not
     * later on confirm.
     */
    private fun initView() {
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // The remark is trimmed, so input of only spaces reaches the presenter as an empty
            // string.
            mPresenter.checkPayAnother(mPayInfoModel.order_id, mPayInfoModel.shop_id
                    , mAccountModel.uid, mEtRemark.text.toString().trim(), pid)
        }
        mTvName.text = mAccountModel.name
        mTvPhone.text = mAccountModel.account

        // For pay_amount 12.50 and currency_code USD this shows "12.50 USD".
        mTvAmount.text = "${mPayInfoModel.pay_amount} ${mPayInfoModel.currency_code}"

        mTvOrderInfo.text = mPayInfoModel.order_info

        findViewById<View>(R.id.iv_close_warning).setOnClickListener {
            // The close icon hides the whole warning block, not just the icon.
            findViewById<View>(R.id.rlt_warning).setInvisible()
        }

        mIvAvatar.setAvatar(mAccountModel.avatar, mAccountModel.first_name, mAccountModel.color)
    }

    val mPayInfoModel: PayInfoModel by lazy {
        intent.getParcelableExtra(EXTRA_PAY_INFO) as PayInfoModel
    }

    val mAccountModel: CheckAccountModel.UserInfoBean by lazy {
        intent.getParcelableExtra(EXTRA_ACCOUNT_INFO) as CheckAccountModel.UserInfoBean
    }

    /**
     * Falls back to an empty string, so the presenter never receives a null pid.
     */
    val pid by lazy {
        intent.getStringExtra(EXTRA_TMP_PID) ?: ""
    }


    override fun showCheckResult(data: PayAnotherResultModel) {
        // The event carries 3 as given and is posted before this screen finishes.
        EventBusCompat.postEvent(PaySuccessEvent(3))
        PayAnotherSuccessActivity.start(this, data)
        // RESULT_OK reaches the caller under request code 2, the code set in start.
        setResult(Activity.RESULT_OK)
        finish()
    }


    companion object {
        private const val EXTRA_ACCOUNT_INFO = "extra_account_info"
        private const val EXTRA_PAY_INFO = "extra_pay_info"
        private const val EXTRA_TMP_PID = "pac_tmp_pid"


        fun start(context: Activity, account: CheckAccountModel.UserInfoBean, payInfoModel: PayInfoModel, tmpPid: String) {
            val intent = Intent(context, PayAnotherCheckActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT_INFO, account)
            intent.putExtra(EXTRA_PAY_INFO, payInfoModel)
            intent.putExtra(EXTRA_TMP_PID, tmpPid)
            context.startActivityForResult(intent, 2)
        }
    }
}
