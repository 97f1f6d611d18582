/*
 * Lets the user pick three security questions from a pool and type an answer to each, in one of
 * two modes chosen by the PAGE_TYPE extra. With 1, initData asks the presenter for the question
 * pool through getSecret, and confirm sends the three ids and answers straight to the presenter's
 * setProblem. With any other value, initData calls checkQuestions, and confirm opens
 * VerifyAnswerActivity with a SettingProblemModel. onCreate runs initView, initListener and
 * initData in that order. The three picker dialogs and checkAnswer share the per-slot position and
 * id fields, and checkAnswer sets whether the confirm button is enabled.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.filterValidChars
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.contract.SettingProblemContract
import com.zennorel.lemapay.ui.setting.contract.impl.SettingProblemImpl
import com.zennorel.lemapay.ui.setting.fragment.SelectProblemDialogFragment
import com.zennorel.lemapay.ui.setting.model.AccountModel
import com.zennorel.lemapay.ui.setting.model.ProblemListBean
import com.zennorel.lemapay.ui.setting.model.SettingProblemModel

/**
 * 密保问题
 */
@LayoutRes(layout = R.layout.activity_setting_problem_layout)
@Presenter(className = SettingProblemImpl::class)
class SettingProblemActivity : BaseMvpActivity<SettingProblemContract.View, SettingProblemContract.Presenter>(), SettingProblemContract.View, View.OnClickListener {
    /**
     * Tapping one of these three rows opens the question picker for that slot (see onClick).
     */
    private val rlProblem1: RelativeLayout by bind(R.id.rl_problem1)
    private val rlProblem2: RelativeLayout by bind(R.id.rl_problem2)
    private val rlProblem3: RelativeLayout by bind(R.id.rl_problem3)
    private val tvProblem1: TextView by bind(R.id.tv_problem1)
    private val tvProblem2: TextView by bind(R.id.tv_problem2)
    private val tvProblem3: TextView by bind(R.id.tv_problem3)
    private val etInputAnswer1: EditText by bind(R.id.et_input_answer1)
    private val etInputAnswer2: EditText by bind(R.id.et_input_answer2)
    private val etInputAnswer3: EditText by bind(R.id.et_input_answer3)
    private val mTvPrompt: TextView by bind(R.id.tv_prompt)         //提示信息
    private val mTvLogin: TextView by bind(R.id.tv_login)           //去登录
    private val mBtnConfirm: RoundedButton by bind(R.id.btn_confirm)
    /**
     * A value of -1 means no question has been chosen for the slot. checkAnswer tests these
     * values, and they are passed to each picker so it gets the positions of all three slots.
     */
    private var mSelectedPosition1 = -1         //已选
    private var mSelectedPosition2 = -1
    private var mSelectedPosition3 = -1
    /**
     * Each id is set in the same picker callback as its position, from the chosen bean's id. The
     * confirm handler parses it with toInt.
     */
    private var mSelectedID1 = ""               //已选的id
    private var mSelectedID2 = ""
    private var mSelectedID3 = ""
    /**
     * All three extras are read lazily from the launching intent. pageType falls back to 0, and
     * showLogin falls back to false, when the extra is missing.
     */
    private val mAction by lazy { intent.getStringExtra("action") }
    private val pageType by lazy { intent.getIntExtra(PAGE_TYPE, 0) }
    private val showLogin by lazy { intent.getBooleanExtra(SHOW_LOGIN, false) }
    /**
     * Holds the question pool handed to every picker dialog. It starts empty, and only
     * getSecretSuccess reassigns it.
     */
    private var mList = mutableListOf<ProblemListBean>()    //问题池

    companion object {
        //region 参数定义
        const val PAGE_TYPE = "page_type"
        const val SHOW_LOGIN = "show_login"

        //endregion

        fun launch(context: Context, pageType: Int = 0, action: String = "mine_set", showLogin: Boolean = false) {
            val intent = Intent(context, SettingProblemActivity::class.java)
            intent.putExtra("action", action)
            intent.putExtra(PAGE_TYPE, pageType)
            intent.putExtra(SHOW_LOGIN, showLogin)
            context.startActivity(intent)
        }
    }

    /**
     * In mode 1 the presenter fetches the question pool. Otherwise it calls checkQuestions, whose
     * success callback is onCheckQuestionsSuccess.
     */
    private fun initData() {
        if (pageType == 1) {
            //找回账号
            mPresenter.getSecret()
        } else {
            //设置密保
            mPresenter.checkQuestions()
        }

    }

    private fun initListener() {
        rlProblem1.setOnClickListener(this)
        rlProblem2.setOnClickListener(this)
        rlProblem3.setOnClickListener(this)

        //去登录
        mTvLogin.setOnClickListener {
            MainActivity.launch(this)
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
        }

        //下一步
        mBtnConfirm.setOnClickListener {
            // The model is built from the chosen ids, the question text shown in each row and the
            // typed answers. Only the non-recovery branch uses it. Mode 1 passes the same ids and
            // answers to setProblem as separate arguments.
            val id1 = mSelectedID1.toInt()
            val id2 = mSelectedID2.toInt()
            val id3 = mSelectedID3.toInt()
            val content1 = tvProblem1.text.toString()
            val content2 = tvProblem2.text.toString()
            val content3 = tvProblem3.text.toString()
            val answer1 = etInputAnswer1.text.toString()
            val answer2 = etInputAnswer2.text.toString()
            val answer3 = etInputAnswer3.text.toString()
            val model = SettingProblemModel(id1, id2, id3, content1, content2, content3, answer1, answer2, answer3)
            if (pageType == 1) {
                //找回账号
                mPresenter.setProblem(mSelectedID1.toInt(), etInputAnswer1.text.toString(), mSelectedID2.toInt(), etInputAnswer2.text.toString(), mSelectedID3.toInt(), etInputAnswer3.text.toString())
            } else {
                VerifyAnswerActivity.startVerifyAnswer(this, model, action = mAction, showLogin = showLogin)
            }
        }

        // Each answer field gets its own watcher, so typing filters that field and re-runs
        // checkAnswer.
        etInputAnswer1.addTextChangedListener(inputAnswer1)
        etInputAnswer2.addTextChangedListener(inputAnswer2)
        etInputAnswer3.addTextChangedListener(inputAnswer3)

    }

    private fun initView() {
        // The if expression sets the title and prompt for the mode and yields the button label's
        // string id. Mode 1 gives R.string.confirm, and the other mode gives
        // R.string.setting_submit_setting.
        val titleRes = if (pageType == 1) {
            setTitle(R.string.login_recover_account.getStringResource(this))
            mTvPrompt.text = R.string.login_recover_account_prompt.getStringResource(this)
            R.string.confirm
        } else {
            setTitle(R.string.setting_setting_security_question.getStringResource(this))
            mTvPrompt.text = R.string.setting_security_question_write_tip.getStringResource(this)
            R.string.setting_submit_setting
        }
        mBtnConfirm.text = titleRes.getStringResource(this)
        // The go-to-login link is shown only when the SHOW_LOGIN extra was true.
        mTvLogin.setVisible(showLogin)
    }

    /**
     * The returned AccountModel is forwarded to RetrieveAccountActivity.
     */
    override fun onCheckQuestionsSuccess(bean: AccountModel) {
        RetrieveAccountActivity.start(this, bean)
    }

    override fun getSecretSuccess(list: List<ProblemListBean>) {
        // The cast keeps the received list object itself as the pool for later picker dialogs.
        mList = list as MutableList<ProblemListBean>
    }

    fun getSecretFaqSuccess(list: List<ProblemListBean>) {

    }


    /**
     * Each row opens a picker. It passes that slot's own position first and the other two after
     * it, so for rl_problem2 the order is (position2, position3, position1). Choosing an option
     * updates the row's text, position and id, then calls checkAnswer.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_problem1 -> {
                val dialog = SelectProblemDialogFragment.newInstance(mSelectedPosition1, mSelectedPosition2, mSelectedPosition3, mList)
                dialog.setOnClickOptListener(object : SelectProblemDialogFragment.OnClickOptListener {
                    override fun onOptionClick(pModel: ProblemListBean, position: Int) {
                        tvProblem1.text = pModel.content
                        mSelectedPosition1 = position
                        mSelectedID1 = pModel.id
                        checkAnswer()
                    }
                })
                dialog.showFragment(supportFragmentManager)
            }
            R.id.rl_problem2 -> {
                val dialog = SelectProblemDialogFragment.newInstance(mSelectedPosition2, mSelectedPosition3, mSelectedPosition1, mList)
                dialog.setOnClickOptListener(object : SelectProblemDialogFragment.OnClickOptListener {
                    override fun onOptionClick(pModel: ProblemListBean, position: Int) {
                        tvProblem2.text = pModel.content
                        mSelectedPosition2 = position
                        mSelectedID2 = pModel.id
                        checkAnswer()
                    }
                })
                dialog.showFragment(supportFragmentManager)
            }
            R.id.rl_problem3 -> {
                val dialog = SelectProblemDialogFragment.newInstance(mSelectedPosition3, mSelectedPosition2, mSelectedPosition1, mList)
                dialog.setOnClickOptListener(object : SelectProblemDialogFragment.OnClickOptListener {
                    override fun onOptionClick(pModel: ProblemListBean, position: Int) {
                        tvProblem3.text = pModel.content
                        mSelectedPosition3 = position
                        mSelectedID3 = pModel.id
                        checkAnswer()
                    }
                })
                dialog.showFragment(supportFragmentManager)
            }
            else -> {

            }
        }
    }

    /**
     * The views get their mode-specific text and the listeners are attached before initData sends
     * the presenter request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }


    /**
     * The button is enabled only when all three answers are non-empty and all three slots have a
     * chosen position. For example, three typed answers with slot 3 still at -1 leave it disabled.
     */
    fun checkAnswer() {
        mBtnConfirm.isEnabled = if (TextUtils.isEmpty(etInputAnswer1.text.toString())   //答案1
                || TextUtils.isEmpty(etInputAnswer2.text.toString())                    //答案2
                || TextUtils.isEmpty(etInputAnswer3.text.toString())                    //答案3
                || mSelectedPosition1 == -1                                             //问题1
                || mSelectedPosition2 == -1                                             //问题2
                || mSelectedPosition3 == -1) {                                          //问题3
            false
        } else {
            true
        }
    }

    /**
     * Filters answer 1 as it is typed. If filterValidChars changed the text, setText writes back
     * the filtered text and moves the cursor to its end. That setText call re-enters
     * onTextChanged, and the nested call goes straight to checkAnswer once filtering leaves the
     * text unchanged.
     */
    private val inputAnswer1 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val before = s.toString()
            val after = before.filterValidChars()
            if (before != after) {
                etInputAnswer1.setText(after)
                etInputAnswer1.setSelection(after.length)
            }
            checkAnswer()
        }

    }
    /**
     * Same filtering and button check as inputAnswer1, applied to answer 2.
     */
    private val inputAnswer2 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val before = s.toString()
            val after = before.filterValidChars()
            if (before != after) {
                etInputAnswer2.setText(after)
                etInputAnswer2.setSelection(after.length)
            }
            checkAnswer()
        }

    }
    /**
     * Same filtering and button check as inputAnswer1, applied to answer 3.
     */
    private val inputAnswer3 = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val before = s.toString()
            val after = before.filterValidChars()
            if (before != after) {
                etInputAnswer3.setText(after)
                etInputAnswer3.setSelection(after.length)
            }
            checkAnswer()
        }

    }
}
