/*
 * Lets the user view and change an organization avatar. initData shows the avatar URL, name and
 * color passed in the intent. Any menu item opens AvatarDialog, whose onClick flag picks one of
 * four actions: camera, gallery, save or delete. A picked image goes to ClipImageActivity with
 * request code 219; onActivityResult shows the crop and asks the presenter to upload it.
 * showUploadResult forwards the file to updateOrganInfo and writes the link into the cached user
 * info. showAvatarUrl stores the final URL and updates the saved account. The caller gets result
 * code 199 when a URL is present on exit, or after a reset.
 */
package com.zennorel.lemapay.ui.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zennorel.business.base.ClipImageActivity
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.saveImage
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.UploadBean
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.me.contract.OrganAvatarContract
import com.zennorel.lemapay.ui.me.contract.impl.OrganAvatarImpl
import com.zennorel.lemapay.view.AvatarDialog
import com.blankj.utilcode.util.ToastUtils

/**
 * 机构头像
 */
class OrganAvatarActivity : BaseMvpActivity<OrganAvatarContract.View, OrganAvatarContract.Presenter>(), OrganAvatarContract.View, AvatarDialog.AvatarListener {

    private val mIvAvatar: ChatAvatarImageView by bind(R.id.iv_avatar)
    /**
     * Created once, on first use in showDialog, with avatarUrl at that moment; later URL changes
     * are not passed to an existing dialog.
     */
    private var avatarDialog: AvatarDialog? = null

    override var mPresenter: OrganAvatarContract.Presenter = OrganAvatarImpl()
    private var avatarUrl: String? = null
    private var firstName: String? = ""
    private var avatarColor: String? = ""

    /**
     * Only the activity, type and uri reach ClipImageActivity; type 219 becomes the request code
     * matched in onActivityResult.
     */
    private fun launchCrop(it: Uri, width: Int, height: Int, type: Int) {
        ClipImageActivity.launch(this, type, it)
    }

    override fun showAvatarUrl(avatar: String) {
        avatarUrl = avatar
        // When getAccount returns non-null, the saved record for its tcp_uid account takes
        // the new avatar URL.
        LemaPayApplication.getInstance().getAccount()?.let {
            SwitchAccountUtils.updateAvatar(it.tcp_uid, avatar, 1)
        }
    }

    private fun initData() {
        firstName = intent.getStringExtra("first_name") ?: ""
        avatarColor = intent.getStringExtra("avatar_color") ?: ""
        avatarUrl = intent.getStringExtra("organ_avatar")?:""
        mIvAvatar.setMaxAvatar(avatarUrl, firstName, avatarColor, false)
    }

    /**
     * Only the first picked image is cropped; an empty list starts nothing.
     */
    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        super.accpetLocalPics(obtainResult, isOriginal)
        if (obtainResult.isNotEmpty()) {
            val screenWidth = windowManager.defaultDisplay.width
            launchCrop(obtainResult.first(), screenWidth, screenWidth, 219)
            WithData(Unit)
        } else {
            Otherwise
        }
    }

    override fun showUploadResult(bean: UploadBean) {
        // A null filename throws NullPointerException before the cached user info below is
        // touched.
        mPresenter.updateOrganInfo(bean.filename ?: throw NullPointerException(), bean.filelink)
        // If the current user is in the cache, their avatar becomes the uploaded link and the
        // record is written to the database; otherwise the local copy is left alone.
        val userInfo = UserInfoCache.getInstance().getUserInfo(UserManager.instance.userId)
        if (userInfo != null) {
            userInfo.avatar = bean.filelink
            AwesomeDataBase.getInstance(UIUtil.getContext()).userInfoDao().updataUserInfo(userInfo)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_avatar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    private fun initListener() {
        // The navigation icon reports the result before closing, as back presses and swipes do.
        toolbar?.setNavigationOnClickListener {
            syncResult()
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first stops the avatar menu items from appearing twice when the menu is
        // rebuilt.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_avatar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showDialog()
        // The selected item is not checked, so every item opens the dialog.
        return super.onOptionsItemSelected(item)
    }

    private fun showDialog() {
        if (avatarDialog == null) {
            avatarDialog = AvatarDialog(this, this, avatarUrl)
        }
        avatarDialog?.show()
    }

    /**
     * Flag 0 takes a photo, 1 opens the gallery with a limit of 1, 2 saves the current image and 3
     * asks before deleting.
     */
    override fun onClick(flag: Int) {
        when (flag) {
            0 -> takePhoto()
            1 -> openLocalPics(1)
            2 -> {
                // Saving needs a URL; a null or empty one shows a toast instead.
                if (!avatarUrl.isNullOrEmpty()) {
                    avatarUrl?.saveImage(this)
                } else {
                    ToastUtils.showLong(R.string.me_no_image.getStringResource(this))
                }
            }
            3 -> {
                alertDialog {
                    setTitle(R.string.delete_avatar)
                    positiveButton {
                        // clearAvatar is requested only when the network check passes.
                        this@OrganAvatarActivity.runIfNetworkConnected {
                            mPresenter.clearAvatar()
                        }
                    }
                    negativeButton()
                    show()
                }
            }
        }
    }

    /**
     * Empties the avatar on the saved account and in memory, then returns 199 and closes the
     * screen.
     */
    override fun resetAvatar() {
        LemaPayApplication.getInstance().getAccount()?.let {
            SwitchAccountUtils.updateAvatar(it.tcp_uid, "", 1)
        }
        avatarUrl = ""
        setResult(199)
        finish()
    }

    private fun syncResult() {
        // With a null or empty URL no result is set here, so the caller gets none from this call.
        if (!avatarUrl.isNullOrEmpty()) {
            setResult(199)
        }
    }

    override fun onBackPressed() {
        syncResult()
        super.onBackPressed()
    }

    override fun onSwipeFinish() {
        syncResult()
        super.onSwipeFinish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; any crop return that carries data is shown and uploaded, and
        // a null data.data throws.
        if (requestCode == 219 && null != data) {
            mIvAvatar.setImageURI(data.data ?: throw NullPointerException())
            mPresenter.uploadAvatar(data.data ?: throw NullPointerException())
        }
    }

    companion object {
        fun start(context: Activity, avatar: String, firstName: String, color: String) {
            val intent = Intent(context, OrganAvatarActivity::class.java)
            intent.putExtra("organ_avatar", avatar)
            intent.putExtra("first_name", firstName)
            intent.putExtra("avatar_color", color)
            // Request code 199 matches the result code this screen sets, so the caller can tell
            // the avatar may have changed.
            context.startActivityForResult(intent, 199)
        }
    }
}
