/*
 * Shows three security questions and three answer fields, and enables the button only while all
 * three fields hold text. On click, if the passed model holds no answers, the presenter checks the
 * typed answers against the account's uid. If the model holds answers, they are compared locally,
 * and a full match asks the presenter to save the questions under the current action. A successful
 * check copies the answers into the model and returns the account to the caller with RESULT_OK. A
 * successful save either opens the main screen and closes all others, or closes the question
 * screens, posts an event and opens the next step chosen by the action.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.filterValidChars
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.contract.VerifyAnswerContract
import com.zennorel.lemapay.ui.setting.contract.impl.VerifyAnswerImpl
import com.zennorel.lemapay.ui.setting.event.SettingProblemEvent
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean
import com.zennorel.lemapay.ui.setting.model.SettingProblemModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.blankj.utilcode.util.ToastUtils

@Presenter(className = VerifyAnswerImpl::class)
@LayoutRes(layout = R.layout.activity_verify_answer_layout)
class VerifyAnswerActivity : BaseMvpActivity<VerifyAnswerContract.View,VerifyAnswerContract.Presenter>(),VerifyAnswerContract.View{

    private val tvProblem1 by lazy { findViewById<TextView>(R.id.tv_problem1) }
    private val tvProblem2 by lazy { findViewById<TextView>(R.id.tv_problem2) }
    private val tvProblem3 by lazy { findViewById<TextView>(R.id.tv_problem3) }
    private val etInputAnswer1 by lazy { findViewById<EditText>(R.id.et_input_answer1) }
    private val etInputAnswer2 by lazy { findViewById<EditText>(R.id.et_input_answer2) }
    private val etInputAnswer3 by lazy { findViewById<EditText>(R.id.et_input_answer3) }
    private val btn by lazy { findViewById<TextView>(R.id.btn) }
    /**
     * Read from the intent on first access; startVerifyAnswer defaults it to "mine_set", and
     * setProblem branches on whether it equals "pay_set".
     */
    private val mAction by lazy { intent.getStringExtra(ACTION) }
    private val showLogin by lazy { intent.getBooleanExtra(SHOW_LOGIN,false) }
    /**
     * Holds the question texts and ids plus any stored answers; whether the answers are empty
     * decides which branch the button click takes.
     */
    private var spModel:SettingProblemModel? = null
    private var account : AccountExistsModel? = null

    companion object {
        const val REQUEST_CODE = 101
        const val SETTING_PROBLEM_MODEL = "setting_problem_model"
        const val ACCOUTN_INFO = "account_info"
        const val ACTION = "action"
        const val SHOW_LOGIN = "show_login"
        /**
         * Started for result with REQUEST_CODE so the caller receives the account back through
         * onActivityResult after a successful check.
         */
        fun startVerifyAnswer(context: Activity,sp : SettingProblemModel,action:String ="mine_set" , model : AccountExistsModel? = null,showLogin:Boolean = false) {
            val intent = Intent(context,VerifyAnswerActivity::class.java)
            intent.putExtra(SETTING_PROBLEM_MODEL,sp)
            intent.putExtra(ACTION,action)
            intent.putExtra(ACCOUTN_INFO,model)
            intent.putExtra(SHOW_LOGIN,showLogin)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * Only state 1 counts as success; any other state leaves the screen open. Writing the typed
     * answers into spModel means a later click compares against them locally instead of calling
     * the presenter again.
     */
    override fun onCheckQuestionsSuccess(bean: StateBean) {
        if (bean.state == 1) {
            spModel!!.answer_one = etInputAnswer1.text.toString()
            spModel!!.answer_two = etInputAnswer2.text.toString()
            spModel!!.answer_three = etInputAnswer3.text.toString()
            val intent = Intent()
            intent.putExtra(ACCOUTN_INFO,account)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }


    fun initView() {
        spModel?.let {
            tvProblem1.text = it.problem_one
            tvProblem2.text = it.problem_two
            tvProblem3.text = it.problem_three
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is tried before the intent so answers written by onCheckQuestionsSuccess
        // survive recreation.
        spModel = savedInstanceState?.getParcelable(SETTING_PROBLEM_MODEL) ?: intent.getParcelableExtra(SETTING_PROBLEM_MODEL)
        // onSaveInstanceState does not store the account, so after recreation this lookup falls
        // through to the intent extra.
        account = savedInstanceState?.getParcelable(ACCOUTN_INFO) ?: intent.getParcelableExtra(ACCOUTN_INFO)
        initView()
        initListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SETTING_PROBLEM_MODEL,spModel)
    }

    fun initListener() {
        etInputAnswer1.addTextChangedListener(inputAnswer1)
        etInputAnswer2.addTextChangedListener(inputAnswer2)
        etInputAnswer3.addTextChangedListener(inputAnswer3)
        btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // No stored answers: verify them with the presenter; otherwise compare locally
                if ( TextUtils.isEmpty(spModel!!.answer_one) && TextUtils.isEmpty(spModel!!.answer_two) && TextUtils.isEmpty(spModel!!.answer_three)) {
                    spModel?.let {
                        // The presenter receives the problem1..problem3 values with their answers
                        // rather than the displayed texts; if the account or its uid is null, an
                        // empty uid is sent.
                        mPresenter.validateAnswer(it.problem1,etInputAnswer1.text.toString(),it.problem2,etInputAnswer2.text.toString(),it.problem3,etInputAnswer3.text.toString(),account?.uid?:"")
                    }
                } else if (etInputAnswer1.text.toString() != spModel!!.answer_one || etInputAnswer2.text.toString() != spModel!!.answer_two || etInputAnswer3.text.toString() != spModel!!.answer_three) {
                    ToastUtils.showShort(R.string.setting_answer_error.getStringResource(this@VerifyAnswerActivity))
                } else {
                    // The presenter's result arrives in setProblemSuccess.
                    mPresenter.setProblem(spModel!!,mAction!!)
                }
            }
        })
    }

    private val inputAnswer1 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // setText re-enters this watcher, but on that pass the filtered text equals the input, so
        // it stops. The cursor is moved to the end because setText resets it, and checkAnswer runs
        // on every change.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val input = s.toString()
            val filtered = input.filterValidChars()
            if (input != filtered) {
                etInputAnswer1.setText(filtered)
                etInputAnswer1.setSelection(filtered.length)
            }
            checkAnswer()
        }
    }

    private val inputAnswer2 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Same filtering and button check as inputAnswer1, applied to the second field.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val input = s.toString()
            val filtered = input.filterValidChars()
            if (input != filtered) {
                etInputAnswer2.setText(filtered)
                etInputAnswer2.setSelection(filtered.length)
            }
            checkAnswer()
        }
    }

    private val inputAnswer3 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Same filtering and button check as inputAnswer1, applied to the third field.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val input = s.toString()
            val filtered = input.filterValidChars()
            if (input != filtered) {
                etInputAnswer3.setText(filtered)
                etInputAnswer3.setSelection(filtered.length)
            }
            checkAnswer()
        }
    }


    /**
     * For example, "a", "b" and "" leave the button disabled; until the first edit, the button
     * keeps whatever state the layout gives it.
     */
    fun checkAnswer() {
        btn.isEnabled = TextUtils.isEmpty(etInputAnswer1.text.toString()) != true && TextUtils.isEmpty(etInputAnswer2.text.toString()) != true && TextUtils.isEmpty(etInputAnswer3.text.toString()) != true
    }

    /**
     * When showLogin is set, MainActivity is launched first so that it exists when every other
     * activity in the stack is finished.
     */
    override fun setProblemSuccess(sqb: SafeQuestionsBean) {
        if(showLogin){
            MainActivity.launch(this)
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity :: class.java)
        }else {
            setProblem()
        }
    }

    /**
     * Closes this screen and the two question screens, and posts SettingProblemEvent so that
     * listeners learn the questions were set.
     */
    private fun setProblem(){
        finish()
        ActivityStack.newInstance().finishActivity(SettingProblemActivity::class.java)
        ActivityStack.newInstance().finishActivity(SecurityQuestionActivity::class.java)
        SettingProblemEvent.post()

        if(mAction == "pay_set"){
            // Defaults to 1 when ForgetPayPasswordActivity is not in the stack; otherwise its
            // mMode is passed on to EncryptedAuditActivity.
            var question_mode = 1
            val activity = ActivityStack.newInstance().getActivity(ForgetPayPasswordActivity::class.java)
            if(activity != null) {
                question_mode = (activity as ForgetPayPasswordActivity).mMode
            }
            EncryptedAuditActivity.start(this,question_mode)
        }else{
            SettingProblemEndActivity.start(this,"status_setting_not")
        }
    }
}
