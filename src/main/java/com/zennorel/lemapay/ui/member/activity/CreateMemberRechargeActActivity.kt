/*
 * Builds a screen where the user lists recharge plans, each pairing an amount with an
 * extra_amount, checks them, and submits them as JSON through the presenter. The plans live in an
 * adapter framed by a header and a footer, and the footer holds every control: add plan, the
 * agreement link, a customize switch, the min/max/scale text and the confirm button. mMin, mMax
 * and mScale are shared by onCreate, the config dialog, the submit call and saved state. After a
 * successful submit the screen posts an event, opens the finish screen and closes itself.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.member.adapter.CreateMemberEventAdapter
import com.zennorel.lemapay.ui.member.contract.impl.MemberRechargeActPresenterImpl
import com.zennorel.lemapay.ui.member.model.CardConfig
import com.zennorel.lemapay.ui.member.model.CreateMemberEventSuccessEvent
import com.zennorel.lemapay.ui.member.model.MemberEventModel
import com.zennorel.lemapay.ui.member.weight.AddCustomizeRechargeActDialog
import com.kyleduo.switchbutton.SwitchButton

/**
 *
 * des:创建会员充值活动
 */
@LayoutRes(layout = R.layout.activity_create_member_event)
@Presenter(className = MemberRechargeActPresenterImpl::class)
class CreateMemberRechargeActActivity : BaseMemberRechargeActActivity() {

    /**
     * Launches this screen with the four strings as intent extras; the same keys are reused as
     * Bundle keys when state is saved and restored.
     */
    companion object {
        const val AGREEMENT_URL = "agreement_url"
        const val MIN = "min"
        const val MAX = "max"
        const val SCALE = "scale"
        fun start(context: Context, agreement_url: String, min: String, max: String, scale: String) {
            val intent = Intent(context, CreateMemberRechargeActActivity::class.java)
            intent.putExtra(AGREEMENT_URL, agreement_url)
            intent.putExtra(MIN, min)
            intent.putExtra(MAX, max)
            intent.putExtra(SCALE, scale)
            context.startActivity(intent)
        }
    }

    private val mRv by bind<RecyclerView>(R.id.rv)
    private val mCreateMemberEventAdapter by lazy { CreateMemberEventAdapter() }
    private var mAgreementUrl: String? = null
    private lateinit var sbCustomizeSwitch: SwitchButton
    private lateinit var tvUpdateConfig: TextView

    /**
     * Defaults used only when neither saved state nor the intent supplies a non-empty value; the
     * strings are passed as-is to the dialog and the presenter.
     */
    private var mMin: String = "1"
    private var mMax: String = "100"
    private var mScale: String = "0"

    /**
     * Compares each entry with every later one. A pair with equal amount reports the
     * amount message before extra_amount is looked at.
     */
    private fun checkAmount(datas: List<MemberEventModel>): Boolean {
        // Each unordered pair is visited once, e.g. three entries give (0,1), (0,2), (1,2), and
        // the first duplicate found stops the scan, so only one message is shown; an empty or
        // single-entry list returns true.
        val size = datas.size
        for (i in 0 until size) {
            for (j in (i + 1) until size) {
                if (datas[i].amount == datas[j].amount) {
                    showError(R.string.recharge_event_amount_toast1)
                    //存在相同的金额
                    return false
                } else if (datas[i].extra_amount == datas[j].extra_amount) {
                    showError(R.string.recharge_event_extra_amount_toast1)
                    //存在相同的赠送金额
                    return false
                }
            }
        }
        return true
    }


    /**
     * Entries are checked in list order and the first broken rule ends the check with one message,
     * e.g. amount 50 with extra_amount 60 shows create_member_recharge_act_toast; only if every
     * entry passes are duplicates looked for, and an empty list passes with no message.
     */
    private fun checkProgram(datas: List<MemberEventModel>): Boolean {
        datas.forEach {
            when {
                it.amount <= 0 -> {
                    showError(R.string.recharge_event_amount_toast)
                    return false
                }
                it.extra_amount <= 0 -> {
                    showError(R.string.recharge_event_extra_amount_toast)
                    return false
                }
                it.extra_amount > it.amount -> {
                    // 赠送金额不可超出充值面额
                    showError(R.string.create_member_recharge_act_toast)
                    return false
                }
            }
        }
        //判断是否存在充值面额或赠送面额相同的
        if (!checkAmount(datas))
            //存在相同的金额
            return false
        return true
    }

    /**
     * Called only when the customize switch is on, and only on the copy made in the confirm
     * handler, so the row stays on screen; after removal the empty list then passes checkProgram.
     */
    private fun cleanNullData(datas: MutableList<MemberEventModel>) {
        //如果只有一条数据，并且已有充值面额和赠送面额都是00.00,认为这个活动没有
        if (datas.size == 1 && datas[0].amount <= 0 && datas[0].extra_amount <= 0)
            datas.remove(datas[0])
    }

    private fun initRV() {
        mRv.layoutManager = LinearLayoutManager(this)

        val headView = LayoutInflater.from(this).inflate(R.layout.head_create_member_event, null)
        mCreateMemberEventAdapter.addHeaderView(headView)

        val footView = LayoutInflater.from(this).inflate(R.layout.foot_create_member_event, null)
        // 添加方案
        footView.findViewById<TextView>(R.id.tv_add_program).setOnClickListener {
            // Caps the list at five plans; a sixth tap shows the count hint instead of adding a
            // row.
            if (mCreateMemberEventAdapter.data.size < 5) {
                mCreateMemberEventAdapter.addData(MemberEventModel())
            } else {
                showError(R.string.recharge_program_count_hint)
            }
        }
        // 会员特约服务协议
        footView.findViewById<TextView>(R.id.tv_service_agreement).apply {
            setClickableText(getStringResource(R.string.membership_card_policy),
                    getStringResource(R.string.membership_policy)) {
                WebViewActivity.start(this@CreateMemberRechargeActActivity,
                        mAgreementUrl!!, getStringResource(R.string.membership_policy, this@CreateMemberRechargeActActivity))
            }
        }
        // 自定义设置配置显示
        val tmpSwitch = footView.findViewById<SwitchButton>(R.id.sb_customize_switch)
        sbCustomizeSwitch = tmpSwitch
        tvUpdateConfig = footView.findViewById(R.id.tv_update_config)
        // Must come after tvUpdateConfig is assigned, because updateConfig writes the hint into
        // it.
        updateConfig(mMin, mMax, mScale)

        // 确认提交
        footView.findViewById<RoundedButton>(R.id.btn_confirm_program).setOnClickListener {
            // Without membership authority the click submits nothing.
            if (AuthorityUtil.getInstance().hasMembershipAuthority()) {
                // Works on a copy so that cleanNullData can drop an entry without changing the
                // adapter's rows.
                val datas = ArrayList<MemberEventModel>()
                datas.addAll(mCreateMemberEventAdapter.data)

                // With the switch on, the min, max and scale values are sent along with the plans;
                // otherwise only the plans are sent.
                if (sbCustomizeSwitch.isChecked) {
                    cleanNullData(datas)
                    //选中自定义设置配置，需要校验改实体
                    if (!checkProgram(datas)) return@setOnClickListener
                    mPresenter.addCard(GsonUtil.toJson(datas), mMin, mMax, mScale)
                } else {
                    //没有选中自定义设置配置，只要校验实体不为空，当前值空，当前值比赠送值大就可以了
                    if (!checkProgram(datas)) return@setOnClickListener
                    mPresenter.addCard(GsonUtil.toJson(datas))
                }
                WithData(Unit)
            } else {
                Otherwise
            }
        }
        mCreateMemberEventAdapter.addFooterView(footView)
        mRv.adapter = mCreateMemberEventAdapter
        // 默认添加第一个方案
        ArrayList<MemberEventModel>().apply {
            add(MemberEventModel())
            mCreateMemberEventAdapter.setNewData(this)
        }
    }

    private fun initView() {
        initRV()
    }

    /**
     * Fills the hint with min, max and scale plus a percent sign, e.g. "1", "100", "5" shows the
     * scale as "5%". Tapping the link opens the dialog with the current values. Its first callback
     * stores the new values, redraws this text by calling updateConfig again and asks the
     * presenter for a card URL. Its second callback shows the min-less-than-max error.
     */
    private fun updateConfig(min: String, max: String, scale: String) {
        (getString(R.string.mumber_customize_recharge_hint).format(min, max,
                "$scale%")).apply {
            tvUpdateConfig.setClickableText(this, getStringResource(R.string.mumber_update_config)) {
                AddCustomizeRechargeActDialog(this@CreateMemberRechargeActActivity,
                        mMin, mMax, mScale, { min, max, scale ->
                    mMin = min
                    mMax = max
                    mScale = scale
                    updateConfig(mMin, mMax, mScale)
                    mPresenter.getCardUrl(mMin, mMax, mScale)
                },
                        {
                            showError(R.string.mumber_min_less_max)
                        }).show()
            }
        }
    }

    /**
     * Posts the success event before opening the finish screen, then closes this one so back does
     * not return to the filled form.
     */
    override fun addCardSuccess() {
        CreateMemberEventSuccessEvent.post()
        CreateMemberRechargeActFinishActivity.start(this)
        finish()
    }

    /**
     * The config result is received but not used on this screen.
     */
    override fun cardConfigSuccess(model: CardConfig) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over an intent extra for min, max and scale; the agreement
        // URL prefers the intent extra. A missing or empty value falls back to "1", "100" and "0".
        // These values must be set before initView, which reads them.
        mAgreementUrl = intent.getStringExtra(AGREEMENT_URL)
                ?: savedInstanceState?.getString(AGREEMENT_URL)
        mMin = savedInstanceState?.getString(MIN) ?: intent.getStringExtra(MIN)
                ?: mMin
        mMin = if (TextUtils.isEmpty(mMin)) "1" else mMin
        mMax = savedInstanceState?.getString(MAX) ?: intent.getStringExtra(MAX)
                ?: mMax
        mMax = if (TextUtils.isEmpty(mMax)) "100" else mMax
        mScale = savedInstanceState?.getString(SCALE) ?: intent.getStringExtra(SCALE)
                ?: mScale
        mScale = if (TextUtils.isEmpty(mScale)) "0" else mScale
        initView()
    }

    /**
     * Saves the values the dialog may have changed, so a recreated screen can restore them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(AGREEMENT_URL, mAgreementUrl)
        outState.putString(MIN, mMin)
        outState.putString(MAX, mMax)
        outState.putString(SCALE, mScale)
    }

}
