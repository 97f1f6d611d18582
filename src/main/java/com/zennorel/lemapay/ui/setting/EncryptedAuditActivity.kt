/*
 * Lets the user open a chat or, in mode 1, leave back toward the payment flow. The caller starts
 * it for a result and passes a mode int. The confirm button asks the presenter for a group, and
 * the presenter's success callback opens ChatActivity with the returned queue id.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.setting.contract.EncryptedAuditContract
import com.zennorel.lemapay.ui.setting.contract.impl.EncryptedAuditImpl
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_encrypted_audit)
@Presenter(className = EncryptedAuditImpl::class)
class EncryptedAuditActivity : BaseMvpActivity<EncryptedAuditContract.View, EncryptedAuditContract.Presenter>(), EncryptedAuditContract.View {


    val mBtnReturnPay: View by lazy { findViewById<View>(R.id.btn_return_pay) }
    val mBtnGoChat: View by lazy { findViewById<View>(R.id.btn_confirm) }

    /**
     * Read lazily from the launching intent. It defaults to 0 when the extra is absent, and only
     * the value 1 changes behaviour, in onCreate.
     */
    val mMode by lazy {
        intent.getIntExtra(MODE, 0)
    }

    companion object {
        /**
         * Started for a result with REQUSET_CODE so the caller's onActivityResult can tell this
         * screen apart. The mode is stored under MODE.
         */
        fun start(context: Activity, mode:Int) {
            val intent = Intent(context, EncryptedAuditActivity::class.java)
            intent.putExtra(MODE,mode)
            context.startActivityForResult(intent, REQUSET_CODE)
        }

        const val REQUSET_CODE = 832

        const val MODE = "mode"

    }


    /**
     * Presenter callback after getGroup succeeds. It opens the chat without finishing this screen.
     */
    override fun getGroupSuccess(queue_id: String) {
        ChatActivity.startChatActivity(this, QueueSearchType(queue_id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // sends one getGroup request.
        RxView.clicks(mBtnGoChat).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.getGroup()
        }
        if (mMode == 1) {
            // The return button is shown and wired only in mode 1.
            mBtnReturnPay.show()
            RxView.clicks(mBtnReturnPay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                // ForgetPayPasswordActivity is closed through ActivityStack before this screen
                // finishes, so going back does not land on it.
                ActivityStack.newInstance().finishActivity(ForgetPayPasswordActivity::class.java)
                finish()
            }
        }
    }
}
