/*
 * Takes a six-digit pay password in two rounds through the input view. The first complete entry
 * goes to setFirstPassword, the title changes, the field is cleared and step moves to 1. Every
 * later complete entry only shows a short toast. The step field is what tells the shared
 * completion listener which round it is in.
 */
package com.zennorel.lemapay.ui.setting

import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.PwdInputView
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.clearText
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

@LayoutRes(layout = R.layout.activity_reset_pay_password)
class ResetPayPasswordActivity : BaseUnMvpActivity() {

    val mPwdInputView: PwdInputView by bind(R.id.pwd_input_view)
    val mTvTitle: TextView by bind(R.id.tv_title)

    /**
     * 0 while waiting for the first entry and 1 after it; nothing shown here sets it back to 0.
     */
    var step = 0
    fun setFirstPassword(s: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPwdInputView.setCompleteListener { complete, password ->
            if (complete && !password.isNullOrEmpty() && 6 == password.length) {
                if (step == 0) {
                    setFirstPassword(password)
                    mTvTitle.setText(R.string.pay_password_config_title)
                    step = 1
                    // Clearing the field lets the second round start from empty input.
                    clearText(mPwdInputView)
                } else {
                    ToastUtils.showShort("校验密码")
                }
            }
        }

        // Opens the keyboard on the field so typing can begin at once.
        KeyboardUtils.showSoftInput(mPwdInputView)
    }
    companion object {

    }
}
