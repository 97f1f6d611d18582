/*
 * Shows the current user's QR code and avatar, each drawn twice: once in the visible views and
 * once in a second set of save views. onCreate styles the toolbar, then initData asks the
 * presenter for a QR code and fills both avatars from UserManager. receiveQRCodes later puts the
 * bitmap into both image views and keeps the part of its URL after '#' in mFriendUrl. getMessage
 * reads that field, so it carries a friend value only once a code has arrived. The save button
 * passes the scroll view to saveBitmap.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpNFCActivity
import com.zennorel.core.ext.keepScreenOnMaxBrightness
import com.zennorel.core.ext.saveBitmap
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.contract.ReceiverMeCodeContract
import com.zennorel.lemapay.ui.chat.contract.impl.MeCodePresenterImpl
import com.zennorel.lemapay.ui.chat.model.BitmapModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView

@LayoutRes(layout = R.layout.activity_me_scancode)
@Presenter(className = MeCodePresenterImpl::class)
class MeCodeActivity : BaseMvpNFCActivity<ReceiverMeCodeContract.View, ReceiverMeCodeContract.Presenter>(),
    ReceiverMeCodeContract.View {

    companion object {

        const val TRANSITION_VIEW = "transition_view_panel"

        fun start(context: Context) {
            val intent = Intent(context, MeCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    val ivQrcode: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_qrcode)
    }
    val mIvAvatar: ChatAvatarImageView by lazy {
        findViewById<ChatAvatarImageView>(R.id.iv_avatar)
    }
    val ivQrcodeSave: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_qrcode_save)
    }
    val mIvAvatarSave: ChatAvatarImageView by lazy {
        findViewById<ChatAvatarImageView>(R.id.iv_avatar_save)
    }
    private val replaceView: View by lazy {
        findViewById<View>(R.id.iv_qrcode)
    }
    private val scrollView: ScrollView by lazy {
        findViewById<ScrollView>(R.id.llt_save_bitmap)
    }
    private val tvSave: TextView by lazy {
        findViewById<TextView>(R.id.tv_save_photo)
    }
    /**
     * Stays empty until receiveQRCodes finds exactly one '#' in the code's URL, and otherwise
     * keeps its last value.
     */
    private var mFriendUrl = ""


    private fun initView() {
        toolbar?.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white))
        val typedValue1 = TypedValue()
        // With resolveRefs set to true, resourceId holds the color resource that the theme
        // attribute points to, and the next call turns it into a color.
        this.theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue1, true)
        toolbar?.setBackgroundColor(resources.getColor(typedValue1.resourceId))
        toolbar_title?.setTextColor(com.zennorel.core.ext.getColor(R.color.white))
        keepScreenOnMaxBrightness(this)
    }


    override fun getMessage(): String {
        LemaPayApplication.getInstance().getAccount()
        // For a URL of "pay#abc" this returns "lema_nfc:add_friend:abc". Before any code arrives,
        // the string ends right after the last colon.
        return "lema_nfc:add_friend:$mFriendUrl"
    }


    fun initData() {
        mPresenter.generateQrCode()

        val account = UserManager.instance.currentAccount
        // With no signed-in account, both avatar views are left as they are.
        if (account != null) {
            mIvAvatar.setAvatar(
                account.avatar, account.first_name, account.color
            )
            mIvAvatarSave.setAvatar(
                account.avatar, account.first_name, account.color
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        initData()

        tvSave.setOnClickListener(View.OnClickListener { saveBitmap(scrollView, this) })
    }

    /**
     * Retry repeats the whole request: a new QR code is generated and both avatars are set again.
     */
    override fun onRetryClick() {
        initData()
    }


    override fun receiveQRCodes(bitmap: BitmapModel) {
        ivQrcode.setImageBitmap(bitmap.bitmap)
        ivQrcodeSave.setImageBitmap(bitmap.bitmap)

        // The QR code URL carries the friend part after '#'
        val list = bitmap.url.split("#")
        // Zero or several '#' characters give a size other than 2, so mFriendUrl is left
        // unchanged.
        if (list.size == 2) {
            mFriendUrl = list[1]
        }
    }


}
