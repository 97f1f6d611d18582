/*
 * Shows the member recharge promotions in three tabs (all, spreading, finished) through a
 * ViewPager bound to a MagicIndicator. It also loads a list of existing events that is later used
 * to reject duplicate amounts. Tapping the options item asks the presenter for data, and a second
 * tap is ignored until numCardSuccess arrives. numCardSuccess stores the card config and runs
 * addAct, which checks authority and the event limit before opening AddRechargeActDialog. The
 * dialog's callbacks validate the input and call presenter.addCard. addCardSuccess posts
 * RefreshRechargeActEvent, which this activity also receives over EventBus and answers by
 * reloading the list. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem

import androidx.viewpager.widget.ViewPager

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.BaseListBean
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.me.adapter.LeMyBillMainNavigatorAdapter
import com.zennorel.lemapay.ui.member.adapter.MemberRechargeActFragmentAdapter
import com.zennorel.lemapay.ui.member.contract.impl.MemberRechargeActPresenterImpl
import com.zennorel.lemapay.ui.member.model.CardConfig
import com.zennorel.lemapay.ui.member.model.CreateMemberEventSuccessEvent
import com.zennorel.lemapay.ui.member.model.MemberEventModel
import com.zennorel.lemapay.ui.member.model.NumCardModel
import com.zennorel.lemapay.ui.member.model.RechargeEventModel
import com.zennorel.lemapay.ui.member.model.RefreshRechargeActEvent
import com.zennorel.lemapay.ui.member.weight.AddRechargeActDialog

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * 优惠活动
 */
@LayoutRes(layout = R.layout.activity_member_recharge_act)
@Presenter(className = MemberRechargeActPresenterImpl::class)
class MemberRechargeActActivity : BaseMemberRechargeActActivity() {

    companion object {
        fun start(context: Context) {
            Intent(context, MemberRechargeActActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    private val mIndicator: MagicIndicator by lazy { findViewById<MagicIndicator>(R.id.indicator) }
    private val mViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }

    /**
     * Tab titles; the size of this list also sets offscreenPageLimit.
     */
    private var titleArray = mutableListOf<String>()

    //导航
    private var mNavigatorAdapter: LeMyBillMainNavigatorAdapter? = null
    //适配ViewPage
    private var mAdp: MemberRechargeActFragmentAdapter? = null

    //会员优惠活动列表
    private var mList: MutableList<RechargeEventModel> = mutableListOf()

    /**
     * Kept so that a dialog still showing can be dismissed before a new one replaces it.
     */
    private var addDialog: AddRechargeActDialog? = null

    /**
     * Set on an options tap and cleared only in numCardSuccess.
     */
    private var isClickAddAct = false

    /**
     * Comes from the latest numCardSuccess and supplies the dialog's min, max and rate; while it
     * is null, those bounds are passed as null.
     */
    private var mCardConfig: CardConfig? = null
    /**
     * 排序方式
     */
    var sort = 0

    private fun initView() {
        setStatusThemeColor()
        initViewPager()
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        // Clearing first means a repeated call does not append duplicate titles.
        titleArray.clear()
        titleArray.add(getStringResource(R.string.common_all, context))
        titleArray.add(getStringResource(R.string.coupon_state_spread, context))
        titleArray.add(getStringResource(R.string.coupon_finish, context))

        val mCommonNavigator = CommonNavigator(context)
        mIndicator.setNavigator(mCommonNavigator)
        mCommonNavigator.run {
            this.isSkimOver = true
            this.isFollowTouch = false
            this.isAdjustMode = true      //是否Item均分屏幕宽度
            this.isSmoothScroll = true    //点击事件是点 true : LeftScroll ,false 是直接 toggle
        }


        mNavigatorAdapter = LeMyBillMainNavigatorAdapter(titleArray, mViewPager)
        mCommonNavigator.adapter = mNavigatorAdapter

        mAdp = MemberRechargeActFragmentAdapter(supportFragmentManager)
        mAdp?.initFragments()
        mViewPager.adapter = mAdp
        // With three titles the limit is 3, so all three tab pages stay alive instead of being
        // recreated on swipe.
        mViewPager.offscreenPageLimit = titleArray.size
        // Links ViewPager scrolling and page changes to the indicator so the tabs follow swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    //初始化数据
    private fun initData() {
        // Also reused by onRefreshRechargeAct, so a refresh always reloads page 1 with "start".
        mPresenter.getCardList("start", 1)
    }

    override fun cardListSuccess(model: BaseListBean<RechargeEventModel>) {
        // Replaces the whole list; checkProgram compares new events against it.
        mList = model.list
    }

    override fun cardListFail() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        initData()
        // Registered after the views and the first request are set up; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //连续点击
        if (isClickAddAct) {
            return super.onOptionsItemSelected(item)
        }
        // While the flag is true, later taps skip the presenter call and go straight to super.
        isClickAddAct = true

        mPresenter.getRechargeActData()
        return super.onOptionsItemSelected(item)
    }


    override fun addCardSuccess() {
        //刷新列表
        RefreshRechargeActEvent.post()
        //来自创建会员优惠
        CreateMemberEventSuccessEvent.post()
    }

    /**
     * card_config is stored before addAct, because addAct reads mCardConfig when it builds the
     * dialog.
     */
    override fun numCardSuccess(model: NumCardModel) {
        model.apply {
            mCardConfig = card_config
        }
        addAct(model)
        // Reset after addAct, whether addAct showed the dialog, showed an error or did nothing.
        isClickAddAct = false
    }

    //1 判断权限授权能创建  2 快捷创建 还是选类型

    private fun addAct(model: NumCardModel) {
        // Without membership authority nothing is shown at all.
        AuthorityUtil.getInstance().run {
            //权限是否允许创建
            if (hasMembershipAuthority()) {
                // 判断能否创建，没有默认会员和创建超过5个会员的储值活动
                if (model.sum.toInt() >= 5 && model.defined_card != "0") {
                    // For example, sum "5" with defined_card "1" is rejected. Sum "5" with
                    // defined_card "0" opens the dialog with isCustomize and isAloneCus both true.
                    // Sum "3" opens it with isAloneCus false.
                    showError(R.string.add_recharge_act_toast1)
                    return
                }

                // Ensures only one add dialog is on screen.
                if (addDialog?.isShowing == true) {
                    addDialog?.dismiss()
                }
                addDialog = AddRechargeActDialog(
                    context = this@MemberRechargeActActivity,
                    isCustomize = model.defined_card == "0",
                    isAloneCus = model.sum.toInt() >= 5,
                    mMin = mCardConfig?.min_amount,
                    mMax = mCardConfig?.max_amount,
                    mScale = mCardConfig?.rate,
                    block = { param ->
                        if (param.extra_amount > param.amount) {
                            // For example, amount 100 with extra_amount 120 is refused and addCard
                            // is not called.
                            showError(R.string.create_member_recharge_act_toast)
                            return@AddRechargeActDialog false
                        }

                        val isRepeat = checkProgram(param)
                        if (!isRepeat) return@AddRechargeActDialog false
                        mPresenter.addCard(
                            GsonUtil.toJson(
                                listOf(
                                    param
                                )
                            )
                        )
                        true
                    },
                    customizeBlock = { min, max, rate ->
                        if (min.toInt() >= max.toInt()) {
                            // Equal values are refused as well; min 50 with max 50 shows the
                            // error. A valid range is sent through addCard with an empty first
                            // argument.
                            showError(R.string.mumber_min_less_max)
                            return@AddRechargeActDialog false
                        }
                        mPresenter.addCard("", min, max, rate)
                        true
                    })
                addDialog?.show()


            }
        }
    }

    /*
  储值活动金额不能重复
   */
    private fun checkProgram(modelParam: MemberEventModel): Boolean {
        // Rejects the new event if any existing event matches on amount or on extra_amount. For
        // example, an existing 100/10 blocks a new 200/10. The check stops at the first match, and
        // an empty mList always passes.
        mList.forEach { model ->
            if (model.amount == modelParam.amount
                || model.extra_amount == modelParam.extra_amount
            ) {
                showError(R.string.add_recharge_act_toast2)
                return false
            }
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_add_act, menu)
        menu.findItem(R.id.menu_add_act).run {
            val titleNew = SpannableString(this.title)
            titleNew.setSpan(
                ForegroundColorSpan(com.zennorel.core.ext.getColor(R.color.color_white)),
                0,
                titleNew.length,
                0
            )
            // Same whole-title colouring as the poster screen, here in white.
            this.title = titleNew
        }
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新优惠
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshRechargeAct(event: RefreshRechargeActEvent) {
        // Triggered by this activity's own addCardSuccess as well as by any other poster of the
        // event.
        initData()
    }
}
