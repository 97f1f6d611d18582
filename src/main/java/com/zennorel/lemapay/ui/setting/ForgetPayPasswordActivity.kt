/*
 * Shows the ways to verify identity after a forgotten payment password: fingerprint, a
 * question-based check, or contacting customer service. A fingerprint success comes in through
 * onSucceeded. The question path asks the presenter for the question status and opens a screen
 * based on the status it returns. Results from those screens come back through onActivityResult.
 * Each successful path ends in verificationSuccess, which acts on the mode read from the launch
 * intent (setting mode by default). In pay mode it opens the success screen; in setting mode it
 * returns RESULT_OK to the caller.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.biometric.BiometricPromptManager
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.setting.contract.ForgetPayPasswordContract
import com.zennorel.lemapay.ui.setting.contract.impl.ForgetPayPasswordImpl
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_forget_pay_password)
@Presenter(className = ForgetPayPasswordImpl::class)
class ForgetPayPasswordActivity : BaseFingerprintActivity<ForgetPayPasswordContract.View, ForgetPayPasswordContract.Presenter>(), ForgetPayPasswordContract.View {

    /**
     * A successful fingerprint check takes the same route as a completed question check.
     */
    override fun onSucceeded() {
       verificationSuccess()
    }

    override fun questionsUnSetting() {
        SettingProblemActivity.launch(this, action = "pay_set")
    }

    /**
     * Routes on the status string: "1" opens EncryptedVerificationActivity, "2" opens the audit
     * screen with the current mode, and "-1" opens question setup; any other value does nothing.
     */
    override fun getQuestionsStatusSuccess(data: SafeQuestionsBean) {
        val status = data.status
        when(status){
            "1" -> {//已设置
                EncryptedVerificationActivity.start(this)
            }
            "2" -> {//未安全验证
                EncryptedAuditActivity.start(this,mMode)
            }
            "-1" -> {//未设置问题
                SettingProblemActivity.launch(this)
            }
        }

    }

    val tv_contact_customer_service: View by bind(R.id.tv_contact_customer_service)
    val tv_verification_fingerprint: View by bind(R.id.tv_verification_fingerprint)
    val tv_verification_encrypted: View by bind(R.id.tv_verification_encrypted)

    /**
     * Lazy, so the intent is read only on first use, after the activity exists; a missing extra
     * falls back to MODE_SETTING.
     */
    val mMode : Int by lazy { intent.getIntExtra(MODE,MODE_SETTING) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView(){
        //指纹验证
        RxView.clicks(tv_verification_fingerprint).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            flingerAuthenticate(type = 3)
        }
        //密码验证
        RxView.clicks(tv_verification_encrypted).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.getQuestionsStatus()

        }
        //联系客服
        RxView.clicks(tv_contact_customer_service).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                PayPasswordServiceActivity.start(this)
            }

        // The fingerprint option is visible only when biometrics are enabled for the current user
        // id.
        if (BiometricPromptManager.from(this).isBiometricSettingEnable(UserManager.instance.userId)){
            tv_verification_fingerprint.show()
        }else{
            tv_verification_fingerprint.setGone()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK from EncryptedVerificationActivity counts as a completed verification, the same as a fingerprint
        // success.
        if (resultCode == Activity.RESULT_OK && requestCode == EncryptedVerificationActivity.REQUSET_CODE){
            verificationSuccess()
        }
        // Results from request 10087 or from the audit screen are passed unchanged to this
        // screen's caller. Because resultCode is not checked here, a cancel there also closes this
        // screen.
        if (requestCode == 10087 || requestCode == EncryptedAuditActivity.REQUSET_CODE){
            setResult(resultCode)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * In MODE_PAY the success screen is opened and this activity stays open. In MODE_SETTING it
     * returns RESULT_OK and finishes. Any other mode value does nothing.
     */
    fun verificationSuccess(){
        when(mMode){
            MODE_PAY -> EncryptedVerificationSuccessActivity.start(this)
            MODE_SETTING -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {

        const val MODE = "mode"//启动页面
        const val MODE_SETTING = 0
        const val MODE_PAY = 1
        const val REQUSET_CODE = 10086

        /**
         * The caller gets this screen's result under REQUSET_CODE (10086) in its own
         * onActivityResult.
         */
        fun start(activity: Activity ,mode: Int = MODE_SETTING){
            val intent = Intent(activity,ForgetPayPasswordActivity::class.java)
            intent.putExtra(MODE,mode)
            activity.startActivityForResult(intent, REQUSET_CODE)
        }

        fun start(fragment: Fragment ,mode: Int = MODE_SETTING){
            val intent = Intent(fragment.activity,ForgetPayPasswordActivity::class.java)
            intent.putExtra(MODE,mode)
            fragment.startActivityForResult(intent, REQUSET_CODE)
        }
    }

}
