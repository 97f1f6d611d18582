/*
 * Shows the membership card policy with a tappable policy link and an agree button. Tapping agree
 * runs createMembershipCard, which asks the presenter to open a card only when AuthorityUtil
 * reports membership authority. The presenter answers through createMembershipCardSuccess, where
 * state 1 posts CreateVipCardSuccessEvent, opens the card management screen and closes this one.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.member.contract.MerchantCreateMembershipCardContract
import com.zennorel.lemapay.ui.member.contract.impl.MerchantCreateMemberShipCardImpl
import com.zennorel.lemapay.ui.member.model.CreateVipCardSuccessEvent

/**
 *商户开通会员卡
 */
@LayoutRes(layout = R.layout.activity_merchant_create_membership_card)
@Presenter(className = MerchantCreateMemberShipCardImpl::class)
class MerchantCreateMembershipCardActivity :
    BaseMvpActivity<MerchantCreateMembershipCardContract.View, MerchantCreateMembershipCardContract.Presenter>(),
    MerchantCreateMembershipCardContract.View {
    private val tvPolicy by bind<TextView>(R.id.tv_policy)
    private val btAgree by bind<TextView>(R.id.bt_agree_policy)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button goes through createMembershipCard, so the authority check runs on every tap.
        btAgree.setOnClickListener{createMembershipCard()}
        initUI()
    }

    private fun createMembershipCard() {
        // Without authority nothing is requested and no message is shown here, so the tap has no
        // visible effect from this method.
        if (AuthorityUtil.getInstance().hasMembershipAuthority()) {
            mPresenter.createMembershipCard()
            // branch results, not used further
            WithData(Unit)
        } else {
            Otherwise
        }
    }


    private fun initUI() {
        setTransparentBar(false)
        toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white)
        toolbar_title?.setTextColor(com.zennorel.core.ext.getColor(R.color.white))
        // The trailing lambda runs when the policy text is tapped. It opens the agreement page in
        // WebViewActivity under the policy title.
        tvPolicy.setClickableText(
            getStringResource(R.string.membership_card_policy),
            getStringResource(R.string.membership_policy)
        ) {
            WebViewActivity.start(this, LemaPayApplication.getInstance().getAgreementUrl(9), getStringResource(R.string.membership_policy_title, this))
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MerchantCreateMembershipCardActivity::class.java))
        }
    }

    override fun createMembershipCardSuccess(model: StateBean) {
        // Any state other than 1 leaves the user on this screen with no feedback from this method.
        if (model.state == 1) {
            CreateVipCardSuccessEvent.post()
            MerchantMembershipCardManageActivity.start(this@MerchantCreateMembershipCardActivity)
            // Finishing here means pressing back from the management screen does not return to the
            // policy page.
            finish()
        }
    }
}
