/*
 * Lets the user change the code stored on their account. On open, the current code from the
 * in-memory account is put into the input. A tap on the change button checks the input, asks for
 * confirmation, then passes the code to the presenter. The View callback showLmCode writes the new
 * code back to the account and finishes with result 197, the same number start uses as its request
 * code.
 */
package com.zennorel.lemapay.ui.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.isValidPassword
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.contract.LmCodeContract
import com.zennorel.lemapay.ui.me.contract.impl.LmCodePresenterImpl
import com.blankj.utilcode.util.ToastUtils

/**
 * 描述：修改柠檬号
 */
class LmCodeActivity : BaseMvpActivity<LmCodeContract.View, LmCodeContract.Presenter>(), LmCodeContract.View {

    /**
     * The confirm dialog hands the entered code to this presenter; showLmCode is the View-side
     * counterpart that completes the change.
     */
    override var mPresenter: LmCodeContract.Presenter = LmCodePresenterImpl()

    private val etInput by bind<XEditText>(R.id.et_input)

    private val tvChange by bind<TextView>(R.id.tv_change)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
    }

    private fun initListener() {
        tvChange.setOnClickListener {
            val input = etInput.text.toString()
            // Empty input is checked first so it gets its own message instead of the length
            // message below.
            if (input.isEmpty()) {
                ToastUtils.showLong(R.string.me_lm_code_no_null)
                return@setOnClickListener
            }
            // Non-empty input must pass isValidPassword; anything that fails gets the length
            // message and no dialog.
            if (input.isValidPassword()) {
                showDialog(input)
            } else {
                ToastUtils.showLong(R.string.lemanum_length_must_more)
            }
        }
    }

    private fun showDialog(code: String) {
        KAlertDialogBuilder(this)
            .setTitle(R.string.common_warm_prompt)
            .setMessage(R.string.me_lm_code_prompt)
            .negativeButton(R.string.common_cancel)
            .positiveButton(R.string.common_confirm) {
                // The presenter is called only on confirm; cancel closes the dialog and leaves the
                // input as it is.
                mPresenter.loadLmCode(code)
            }
            .show()
    }

    private fun initData() {
        // If there is no account, or its code is empty, the input is left blank.
        LemaPayApplication.getInstance().getAccount()?.apply {
            if (lema_code.isNotEmpty()) {
                etInput.setText(lema_code)
                etInput.setTextWithCursor(lema_code)
            }
        }
    }

    override fun showLmCode(code: String) {
        // The in-memory account gets the new code before the screen closes; with no account, the
        // activity still sets the result and finishes.
        LemaPayApplication.getInstance().getAccount()?.lema_code = code
        // 197 matches the request code in start, so the caller can test either the request code or
        // the result code.
        setResult(197)
        finish()
    }

    override fun getLayoutResource(): Int = R.layout.activity_le_code

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, LmCodeActivity::class.java)
            activity.startActivityForResult(intent, 197)
        }
    }
}
