/*
 * Shows the closing screen of the security-question setup, laid out from a status string passed as
 * an intent extra, and lets the user set the questions again or delete them after confirming the
 * pay password. start puts the status into the intent, and onCreate runs initView to fill the
 * views from it before initListener wires the button and the delete link. Both actions open the
 * password dialog through passDialog, and checkPayPswSuccess then branches on isDelete. A delete
 * goes through the presenter, whose success callback closes this screen and
 * SecurityQuestionActivity and posts SettingProblemEvent.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.setting.contract.SecurityQuestionContract
import com.zennorel.lemapay.ui.setting.contract.impl.SecurityQuestionImpl
import com.zennorel.lemapay.ui.setting.event.SettingProblemEvent
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable

@Presenter(className = SecurityQuestionImpl::class)
@LayoutRes(layout = R.layout.activity_setting_problem_end_layout)
class SettingProblemEndActivity : BasePayActivity<Any, SecurityQuestionContract.View, SecurityQuestionContract.Presenter>(), SecurityQuestionContract.View {
    override fun onPaySuccess(result: ResultBean<Any>) {
    }

    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<Any>>? {
        return null
    }

    override fun getPayBtn(): PayAnimButton? {

        return null
    }

    override fun getPaySuccessHint(): String {
        return getString(R.string.common_check_success)

    }

    override fun onHasPayPassword(flag: Boolean) {

    }

    override fun checkPayPswSuccess(pwd: String) {
        // isDelete records what opened the password dialog: true only after confirming on the
        // delete link, false after the main button. A successful check then either deletes the
        // security questions or goes on to re-setup.
        if (isDelete) {
            // The result arrives in deleteSecretProtectionSuccess, which holds all follow-up work
            // for a delete.
            mPresenter.deleteSecretProtection()
        } else {
            // Finishing before launching SettingProblemActivity keeps this screen off the back
            // stack beneath the new setup flow.
            finish()
            SettingProblemActivity.launch(this)
        }
    }

    override fun deleteSecretProtectionSuccess() {
        finish()
        ToastUtils.showShort(getStringResource(R.string.opt_success, this))
        // Any open SecurityQuestionActivity is closed as well, and then SettingProblemEvent is
        // posted to notify its subscribers.
        ActivityStack.newInstance().finishActivity(SecurityQuestionActivity::class.java)
        SettingProblemEvent.post()
    }

    private val ivImage by bind<ImageView>(R.id.iv_image)
    private val btn by bind<RoundedButton>(R.id.btn)
    private val tvStatus by bind<TextView>(R.id.tv_status)
    private val tvTip by bind<TextView>(R.id.tv_tip)
    private val tvDelete by bind<TextView>(R.id.tv_delete)
    /**
     * Stays empty when the extra is missing. Then no branch in initView or the button listener
     * matches, so the layout keeps its defaults and the button does nothing.
     */
    private var status = ""
    /**
     * Set by whichever control was tapped last, and read only in checkPayPswSuccess.
     */
    private var isDelete = false


    /**
     * 初始化界面
     */
    fun initView() {

        status = intent.getStringExtra(STATUS_SETTING) ?: ""

        // Only "status_setting_already" shows the delete link. "status_setting_not" means a
        // finished setup, so its button simply closes the screen.
        when (status) {

            "status_setting_not" -> {
                ivImage.setImageResource(R.drawable.icon_pay_success)
                tvStatus.text = getStringResource(R.string.setting_carry_out, this)
                tvTip.text = getStringResource(R.string.setting_pay_password_text, this)
                btn.text = getStringResource(R.string.common_done, this)
                tvDelete.setGone()

            }


            "status_setting_review" -> {
                ivImage.setImageResource(R.drawable.ic_update_pay_pass_review)
                tvStatus.text = getStringResource(R.string.setting_wating_review, this)
                tvTip.setGone()
                btn.text = getStringResource(R.string.setting_reset, this)
                tvDelete.setGone()

            }

            "status_setting_already" -> {

                ivImage.setImageResource(R.drawable.icon_pay_success)
                tvStatus.text = getStringResource(R.string.setting_completed, this)
                tvTip.text = getStringResource(R.string.setting_not_viewable, this)
                btn.text = getStringResource(R.string.setting_reset, this)
                tvDelete.show()
            }

        }


    }

    fun initListener() {
        btn.setOnClickListener({
            // The flag must be reset here. Tapping the delete link sets it to true even when the
            // user then answers no, and without this reset a later password check from this button
            // would delete the questions.
            isDelete = false
            when (status) {

                "status_setting_not" -> {
                    finish()
                }
                "status_setting_review", "status_setting_already" -> {
                   passDialog()
                }
            }
        })

        tvDelete.setOnClickListener {
            isDelete = true
            // The dialog cannot be cancelled, so the user must answer yes or no. Only yes goes on
            // to the password check.
            alertDialog(this){
                setTitle(R.string.setting_delete_security_question_tip)
                negativeButton(R.string.string_no){}
                positiveButton(R.string.string_ok){
                    passDialog()
                }
                setCancelable(false)
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }


    companion object {
        /**
         * 查看密保：状态
         */
        const val STATUS_SETTING = "Status_setting"

        /**
         * The status passed here should be one of the three strings that initView handles. Any
         * other value leaves the screen unconfigured.
         */
        fun start(context: Context, status: String) {
            context.startActivity(Intent(context, SettingProblemEndActivity::class.java).putExtra(STATUS_SETTING, status))
        }

    }


    /**
     * 输入密码弹窗
     */
    fun passDialog() {
        // The dialog is shown under the tag "psw". Its title and prompt ask the user to
        // authenticate with the pay password.
        getPasswordDialog(getStringResource(R.string.setting_authenticate, this), getStringResource(R.string.setting_input_pay_psw_authenticate, this), false).show(supportFragmentManager, "psw")
    }
}
