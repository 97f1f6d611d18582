/*
 * Shows whether security questions are set, taking the state from the status extra instead of
 * loading it. For "status_setting_already" or "status_setting_review" the button opens
 * SettingProblemEndActivity with that same status. For any other value it asks the presenter
 * whether a pay password exists, and onHasPayPassword either launches SettingProblemActivity or
 * starts setting a password through settingPWD. The class extends BasePayActivity but supplies no
 * pay button and no pay request. deleteSecretProtectionSuccess closes the screen and posts
 * SettingProblemEvent.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.setting.contract.SecurityQuestionContract
import com.zennorel.lemapay.ui.setting.contract.impl.SecurityQuestionImpl
import com.zennorel.lemapay.ui.setting.event.SettingProblemEvent
import com.zennorel.lemapay.widget.PayAnimButton
import io.reactivex.Observable

/**
 * 密保问题: the entry from the settings hub. With no questions set, setting them needs a pay
 * password first (SettingProblemActivity); once set or under review, the state screen
 * SettingProblemEndActivity opens above this one and closes it when the questions change.
 */
@Presenter(className = SecurityQuestionImpl::class)
@LayoutRes(layout = R.layout.activity_setting_problem_end_layout)
class SecurityQuestionActivity : BasePayActivity<Any, SecurityQuestionContract.View, SecurityQuestionContract.Presenter>(), SecurityQuestionContract.View {

    private val btn by bind<RoundedButton>(R.id.btn)
    private val tvStatus by bind<TextView>(R.id.tv_status)
    private val tvTip by bind<TextView>(R.id.tv_tip)
    private val tvDelete by bind<TextView>(R.id.tv_delete)
    /**
     * Stays empty when the extra is missing, which falls into the not-set branch below.
     */
    private var status = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        status = intent.getStringExtra(SettingProblemEndActivity.STATUS_SETTING) ?: ""
        setTitle(getStringResource(R.string.setting_setting_security_question, this))
        tvTip.text = getStringResource(R.string.setting_security_question_write_tip, this)
        // The delete link in this shared layout is hidden on this screen.
        tvDelete.setGone()
        // Any value other than the two listed, including an empty one, takes the not-set branch.
        when (status) {
            "status_setting_already", "status_setting_review" -> {
                tvStatus.text = getStringResource(
                    if (status == "status_setting_review") R.string.reviewing else R.string.setting_already_set, this)
                btn.text = getStringResource(R.string.setting_reset, this)
                // The status is passed on unchanged, so the state screen knows whether it is set
                // or under review.
                btn.setOnClickListener { SettingProblemEndActivity.start(this, status) }
            }
            else -> {
                tvStatus.text = getStringResource(R.string.setting_not_set_status_tips, this)
                btn.text = getStringResource(R.string.setting_setting_security_question, this)
                btn.setOnClickListener { mPresenter.hasPayPassword() }
            }
        }
    }

    /**
     * This parameter shadows the status field; it is the presenter's answer about the pay
     * password, not the questions state.
     */
    override fun onHasPayPassword(status: Boolean) {
        if (status) {
            SettingProblemActivity.launch(this)
        } else {
            settingPWD()
        }
    }

    override fun deleteSecretProtectionSuccess() {
        // The screen finishes first, then SettingProblemEvent is posted to its subscribers.
        finish()
        SettingProblemEvent.post()
    }

    /**
     * No pay button here, so the base pay flow has nothing to animate.
     */
    override fun getPayBtn(): PayAnimButton? {
        return null
    }

    override fun onPaySuccess(result: ResultBean<Any>) {
    }

    /**
     * Returns no request; this screen sends nothing through the password flow itself.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<Any>>? {
        return null
    }

    override fun getPaySuccessHint(): String {
        return getStringResource(R.string.common_check_success, this)
    }

    companion object {
        fun start(context: Context, status: String) {
            context.startActivity(Intent(context, SecurityQuestionActivity::class.java)
                .putExtra(SettingProblemEndActivity.STATUS_SETTING, status))
        }
    }
}
