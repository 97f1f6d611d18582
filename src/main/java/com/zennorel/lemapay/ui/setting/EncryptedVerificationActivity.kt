/*
 * Asks the user to answer three security questions and reports success to the caller. onCreate
 * wires the listeners in initView, then initData asks the presenter for the questions.
 * getQuestionsStatusSuccess stores them in safeBean and fills the three labels. A button click
 * sends each question id with its typed answer to validateQuestions, and validateQuestionsSuccess
 * returns RESULT_OK and closes the screen. Submission is skipped while safeBean is still null, and
 * the retry action requests the questions again.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.EncryptedVerificationContract
import com.zennorel.lemapay.ui.setting.contract.impl.EncryptedVerificationImpl
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_verification_encrypted)
@Presenter(className = EncryptedVerificationImpl::class)
class EncryptedVerificationActivity : BaseMvpActivity<EncryptedVerificationContract.View, EncryptedVerificationContract.Presenter>(), EncryptedVerificationContract.View {
    private val tv_problem1 by lazy { findViewById<TextView>(R.id.tv_problem1) }
    private val tv_problem2 by lazy { findViewById<TextView>(R.id.tv_problem2) }
    private val tv_problem3 by lazy { findViewById<TextView>(R.id.tv_problem3) }

    internal val et_input_answer1 by lazy { findViewById<EditText>(R.id.et_input_answer1) }
    internal val et_input_answer2 by lazy { findViewById<EditText>(R.id.et_input_answer2) }
    internal val et_input_answer3 by lazy { findViewById<EditText>(R.id.et_input_answer3) }
    private val btn by lazy { findViewById<View>(R.id.btn) }
    /**
     * Null until the questions load, and reassigned by each successful reload.
     */
    private var safeBean: SafeQuestionsBean? = null

    companion object {
        /**
         * Started for a result under REQUSET_CODE. The caller receives RESULT_OK only after
         * validation succeeds.
         */
        fun start(context: Activity) {
            val intent = Intent(context, EncryptedVerificationActivity::class.java)
            context.startActivityForResult(intent, REQUSET_CODE)
        }

        const val REQUSET_CODE = 10085
    }

    private fun initData() {
        mPresenter.getQuestionsStatus()
    }

    private fun initView() {

        RxView.clicks(btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val answer1 = et_input_answer1.text.toString()
            val answer2 = et_input_answer2.text.toString()
            val answer3 = et_input_answer3.text.toString()
            // Emptiness is re-checked here, so a click while any answer is empty shows a toast
            // instead of submitting.
            if (answer1.isNotEmpty() && answer2.isNotEmpty() && answer3.isNotEmpty()) {
                safeBean?.run {
                    // Indexes 0 to 2 require at least three loaded questions, and a shorter list
                    // throws here. A null id is sent as an empty string.
                    mPresenter.validateQuestions(questions[0].id ?: "", answer1,
                            questions[1].id ?: "", answer2,
                            questions[2].id ?: "", answer3)
                }
            } else {
                ToastUtils.showShort(R.string.setting_security_question_input_answer.getStringResource(this))
            }
        }

        // Any change to one field recomputes the button state from all three fields.
        et_input_answer1.addAfterTextChangedListener {
            checkAnswerInput()
        }

        et_input_answer2.addAfterTextChangedListener {
            checkAnswerInput()
        }

        et_input_answer3.addAfterTextChangedListener {
            checkAnswerInput()
        }
    }

    /**
     * The button is enabled only when every answer is non-empty. For example, "a", "" and "c"
     * leave it disabled. Until the first edit, the button keeps its state from the layout.
     */
    fun checkAnswerInput() {
        val answer1 = et_input_answer1.text.toString()
        val answer2 = et_input_answer2.text.toString()
        val answer3 = et_input_answer3.text.toString()
        btn.isEnabled = answer1.isNotEmpty() && answer2.isNotEmpty() && answer3.isNotEmpty()
    }

    /**
     * Shows the error layout, whose retry action calls onRetryClick.
     */
    fun getQuestionsStatusFail() {
        showErrorLayout()
    }

    /**
     * Indexes past 2 are ignored. With fewer than three questions, the remaining labels keep their
     * previous text.
     */
    override fun getQuestionsStatusSuccess(data: SafeQuestionsBean) {
        safeBean = data
        data.questions.forEachIndexed { index, questionsBean ->
            when (index) {
                0 -> tv_problem1.text = questionsBean.content
                1 -> tv_problem2.text = questionsBean.content
                2 -> tv_problem3.text = questionsBean.content
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()

    }

    /**
     * Requests the questions again, and safeBean is replaced if that succeeds.
     */
    override fun onRetryClick() {
        initData()
    }

    /**
     * The returned data is not used here; the caller only sees RESULT_OK.
     */
    override fun validateQuestionsSuccess(data: SafeQuestionsBean) {
        setResult(Activity.RESULT_OK)
        finish()
    }


}
