/*
 * Shows the signed-in user's profile screen. It first fills the nickname and code rows from the
 * account cached on the application object, then asks the presenter to load the full profile,
 * which arrives through onUserInfo. onUserInfo stores the avatar names and colours in fields that
 * the click listeners later hand to the avatar editing screens. When a child screen returns,
 * onActivityResult reads its result code and may reload the profile, refresh the cached rows and
 * post a UserChangeEvent.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.me.contract.UserInfoConstract
import com.zennorel.lemapay.ui.me.contract.impl.UserInfoPresenterImpl
import com.zennorel.lemapay.ui.me.model.UserChangeEvent
import com.zennorel.lemapay.ui.splash.model.UserInfoModel
import com.zennorel.lemapay.view.OrderItemView

/**
 * 用户信息
 */
class UserInfoActivity : BaseMvpActivity<UserInfoConstract.View, UserInfoConstract.Presenter>(),
    UserInfoConstract.View {

    override var mPresenter: UserInfoConstract.Presenter = UserInfoPresenterImpl()
    /**
     * These fields stay empty until onUserInfo runs, so tapping an avatar row before the load
     * finishes passes empty strings to the edit screen.
     */
    private var firstName = ""
    private var color = ""
    private var orgAvatar = ""
    private var orgFirstName = ""
    private var orgColor = ""
    /**
     * Only the exact string "1" enables the organ avatar row in onUserInfo.
     */
    private var isSuper = ""

    override fun getLayoutResource(): Int = R.layout.activity_user_info

    private val mRvAvatar by bind<RelativeLayout>(R.id.ll_avatar_layout)
    private val mTvVipType by bind<OrderItemView>(R.id.otv_vip_type)
    private val mTvShortName by bind<OrderItemView>(R.id.oiv_short_name)
    private val mTvCompanyName by bind<OrderItemView>(R.id.oiv_company_name)
    private val mTvAccount by bind<OrderItemView>(R.id.oi_account)
    private val mTvName by bind<OrderItemView>(R.id.oi_name)
    private val mTvNickName by bind<OrderItemView>(R.id.oi_nickname)
    private val mTvLmCode by bind<OrderItemView>(R.id.oi_lm_id)
    private val mIvLevel by bind<ImageView>(R.id.iv_level)
    private val mIvAvatar by bind<ChatAvatarImageView>(R.id.iv_avatar)
    private val mRvOrganAvatar by bind<RelativeLayout>(R.id.ll_organ_avatar_layout)
    private val mIvOrganAvatar by bind<ChatAvatarImageView>(R.id.iv_organ_avatar)
    private val mIvOrganAvatarIn by bind<ImageView>(R.id.iv_organ_avatar_in)

    fun initView() {
        mTvNickName.setArrowShow(true)
    }

    fun initListener() {
        mRvAvatar.setOnClickListener {
            AvatarActivity.start(this, firstName, color)
        }
        mTvNickName.setOnClickListener {
            // The nickname currently on screen is passed as the starting value for editing.
            NicknameActivity.start(this, mTvNickName.getInfoText())
        }
        mTvLmCode.setOnClickListener {
            LmCodeActivity.start(this)
        }
        mRvOrganAvatar.setOnClickListener {
            // This only fires when onUserInfo has made the row clickable, which needs isSuper to
            // be "1".
            OrganAvatarActivity.start(this, orgAvatar, orgFirstName, orgColor)
        }
    }

    private fun initData() {
        // The cached account fills these rows so they are not blank while the load runs.
        // onUserInfo overwrites them with the loaded values.
        fillAccountInfo()
        mPresenter.loadUserInfo()
    }

    private fun fillAccountInfo() {
        // If no account is cached, nothing is filled and the rows wait for onUserInfo.
        LemaPayApplication.getInstance().getAccount()?.let {
            mTvNickName.setInfoText(it.nickName, R.color.text_second_title_color)
            mTvLmCode.setInfoText(it.lema_code, R.color.text_second_title_color)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by resultCode, not requestCode. For example, 196 reloads and
        // returns early, skipping the refresh and the event. 198 reloads, then also refreshes the
        // rows and posts the event.
        when (resultCode) {
            196 -> {
                mPresenter.loadUserInfo()
                return
            }
            197 -> { //lemaId
                // This locks the code row the same way onUserInfo does when username_is_edited is
                // "1".
                mTvLmCode.setArrowShow(false)
                mTvLmCode.isClickable = false
            }
            198, 199 -> {
                mPresenter.loadUserInfo()
            }
            else -> {
                // Any other code, including a cancelled screen, leaves the page unchanged and
                // posts no event.
                return
            }
        }
        // This is reached only for 197, 198 and 199.
        fillAccountInfo()
        UserChangeEvent.post()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A caller that starts this screen with ActivityOptionsCompat naming this transition can
        // animate its avatar into place.
        ViewCompat.setTransitionName(mIvAvatar, "transition_icon_view")
        initView()
        initData()
        initListener()
    }

    override fun onUserInfo(userInfo: UserInfoModel) {
        firstName = userInfo.first_name
        color = userInfo.color
        orgAvatar = userInfo.org_avatar
        orgFirstName = userInfo.org_first_name
        orgColor = userInfo.org_color
        isSuper = userInfo.is_super
        // Any value other than "1", including an empty string, hides the indicator and disables
        // the organ avatar row.
        if (isSuper == "1") {
            mRvOrganAvatar.isClickable = true
            mIvOrganAvatarIn.show()
        } else {
            mRvOrganAvatar.isClickable = false
            mIvOrganAvatarIn.setGone()
        }
        mIvAvatar.setAvatar(userInfo.avatar, userInfo.first_name, userInfo.color)
        mIvOrganAvatar.setAvatar(userInfo.org_avatar, userInfo.org_first_name, userInfo.org_color)
        mTvNickName.setInfoText(userInfo.nickname, R.color.text_second_title_color)
        mTvName.setInfoWithHint(userInfo.member_name, R.string.me_info_null.getStringResource(this))
        mTvLmCode.setInfoText(userInfo.lema_code, R.color.text_second_title_color)
        mTvVipType.setInfoText(userInfo.user_type_str)
        // Type "1" shows the short name, company name and organ avatar rows. Every other type
        // hides them, so the organ avatar row cannot be tapped at all.
        if (userInfo.type == "1") {
            mTvShortName.setInfoWithHint(userInfo.short_name, R.string.me_info_null.getStringResource(this))
            mTvCompanyName.setInfoWithHint(userInfo.name, R.string.me_info_null.getStringResource(this))
            mIvOrganAvatar.setAvatar(
                userInfo.org_avatar,
                userInfo.org_first_name,
                userInfo.org_color
            )
            mRvOrganAvatar.show()
            mTvShortName.show()
            mTvCompanyName.show()
        } else {
            mTvShortName.setGone()
            mTvCompanyName.setGone()
            mRvOrganAvatar.setGone()
        }
        mTvAccount.setInfoText(userInfo.code)
        userInfo.level_icon.loadImage(mIvLevel, R.drawable.ic_mine_vip)
        mIvLevel.show()
        // Once the code has been edited, its row loses the arrow and stops taking taps.
        if (userInfo.username_is_edited == "1") {
            mTvLmCode.setArrowShow(false)
            mTvLmCode.isClickable = false
        } else {
            mTvLmCode.setArrowShow(true)
            mTvLmCode.isClickable = true
        }
    }

    companion object {
        /**
         * With no options the activity starts plainly. Otherwise the options bundle is passed, for
         * example for the shared avatar transition.
         */
        fun start(context: Context, compat: ActivityOptionsCompat? = null) {
            val intent = Intent(context, UserInfoActivity::class.java)
            when (compat) {
                null -> context.startActivity(intent)
                else -> ContextCompat.startActivity(context, intent, compat.toBundle())
            }
        }
    }
}
