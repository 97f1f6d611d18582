/*
 * Shows the contact details of the payment-password service: on creation, and again on retry, the
 * presenter fetches server contacts, and the success callback fills the address, hours and phone
 * views from the first entry's pwd record. Tapping the phone number then dials it.
 */
package com.zennorel.lemapay.ui.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.dialPhone
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.ServerContactBean
import com.zennorel.lemapay.ui.setting.contract.PayPasswordServiceContract
import com.zennorel.lemapay.ui.setting.contract.impl.PayPasswordServiceImpl
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 支付密码服务
 */
@LayoutRes(layout = R.layout.activity_pay_password_service)
@Presenter(className = PayPasswordServiceImpl::class)
class PayPasswordServiceActivity :
    BaseMvpActivity<PayPasswordServiceContract.View, PayPasswordServiceContract.Presenter>(),
    PayPasswordServiceContract.View {

    private val tv_address: TextView by bind(R.id.tv_address)
    private val tv_time: TextView by bind(R.id.tv_time)
    private val tv_call_phone: TextView by bind(R.id.tv_call_phone)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.getServerContacts()
    }

    /**
     * Repeats the same request as onCreate, so a failed load can be retried.
     */
    override fun onRetryClick() {
        mPresenter.getServerContacts()
    }

    companion object {
        /**
         * Starts the screen with no extras, since all its data comes from the presenter request.
         */
        fun start(context: Context) {
            val mIntent = Intent(context, PayPasswordServiceActivity::class.java)
            context.startActivity(mIntent)
        }
    }

    @SuppressLint("CheckResult")
    override fun onServerContactsSuccess(model: ServerContactBean) {
        // Returns early, leaving the views as they are, when the list is empty or its first entry
        // has no pwd.
        val pwd = model.list.firstOrNull()?.pwd ?: return
        tv_address.text = pwd.address
        tv_time.text = pwd.time
        tv_call_phone.text = pwd.consult_tel
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // dials once.
        RxView.clicks(tv_call_phone).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // An empty number shows nothing to call, so the click is ignored.
                if (!TextUtils.isEmpty(pwd.consult_tel))
                    pwd.consult_tel.dialPhone(this)
            }
    }


}
