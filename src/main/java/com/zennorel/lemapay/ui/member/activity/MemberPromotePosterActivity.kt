/*
 * Shows a member promotion poster built from the current account's avatar and nickname plus a QR
 * code image, and lets the user save the poster as a picture. Every avatar, name and QR code is
 * written twice: once to an on-screen view and once to a matching "Save" view. onCreate runs
 * initData, which fills both sets from UserManager and then asks the presenter for card data. The
 * presenter's getCardUrlSuccess callback supplies the QR bitmap and replaces the avatars. Any
 * options item then renders sv_save_photo to a bitmap through saveBitmap.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.core.ext.saveBitmap
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.member.contract.impl.MemberRechargeActPresenterImpl
import com.zennorel.lemapay.ui.member.model.CardUrlModel

/*
 * 会员推广海报
 */
@LayoutRes(layout = R.layout.activity_member_promote_poster)
@Presenter(className = MemberRechargeActPresenterImpl::class)
class MemberPromotePosterActivity : BaseMemberRechargeActActivity() {

    companion object {
        /**
         * Takes no extras, because the screen reads all its data from UserManager and presenter
         * callbacks.
         */
        fun start(context: Context) {
            Intent(context, MemberPromotePosterActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    /**
     * savePhoto renders this view as a bitmap, so what it shows when the menu is tapped is what
     * gets saved.
     */
    private val mSvSavePhoto: View by lazy { findViewById<View>(R.id.sv_save_photo) }

    /**
     * Every place in this class that sets one of these Save views also sets its on-screen partner
     * below with the same data.
     */
    private val mIvAvatarSave: ChatAvatarImageView by lazy { findViewById<ChatAvatarImageView>(R.id.iv_avatar_save) }
    private val mTvUsernameSave: TextView by lazy { findViewById<TextView>(R.id.tv_username_save) }
    private val mIvQrcodeSave: ImageView by lazy { findViewById<ImageView>(R.id.iv_qrcode_save) }

    private val mIvAvatar: ChatAvatarImageView by lazy { findViewById<ChatAvatarImageView>(R.id.iv_avatar) }
    private val mTvUsername: TextView by lazy { findViewById<TextView>(R.id.tv_username) }
    private val mIvQrcode: ImageView by lazy { findViewById<ImageView>(R.id.iv_qrcode) }


    private fun initView() {

    }

    private fun initData() {
        // A null current account skips the avatar and name, but getNumCard below still runs. Type
        // 2 uses the account's own avatar fields; any other type uses the org_ fields.
        UserManager.instance.currentAccount?.run {
            if (type == 2) {
                mIvAvatar.setAvatar(avatar, first_name, color)
                mIvAvatarSave.setAvatar(avatar, first_name, color)
            } else {
                mIvAvatar.setAvatar(org_avatar, org_first_name, org_color)
                mIvAvatarSave.setAvatar(org_avatar, org_first_name, org_color)
            }
            mTvUsername.text = nickName
            mTvUsernameSave.text = nickName
        }
        mPresenter.getNumCard()
    }

    private fun savePhoto() {
        //保存图片
        mSvSavePhoto.saveBitmap(this)
    }

    /**
     * The same bitmap instance goes to both image views. The model's avatar also overwrites
     * whatever initData set from the account.
     */
    override fun getCardUrlSuccess(bitmap: Bitmap, model: CardUrlModel) {
        mIvQrcodeSave.setImageBitmap(bitmap)
        mIvQrcode.setImageBitmap(bitmap)
        mIvAvatar.setAvatar(model.avatar, model.first_name, model.color)
        mIvAvatarSave.setAvatar(model.avatar, model.first_name, model.color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_save_photo, menu)
        menu.findItem(R.id.menu_save_photo).run {
            // The span runs from 0 to the title length, so the whole title takes the colour.
            val titleNew = SpannableString(this.title)
            titleNew.setSpan(
                ForegroundColorSpan(com.zennorel.core.ext.getColor(R.color.color_2086f9)),
                0,
                titleNew.length,
                0
            )
            this.title = titleNew
        }

        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Saving runs for whichever item is selected, and super still receives the item.
        savePhoto()
        return super.onOptionsItemSelected(item)
    }


}
