/*
 * Shows the current account's avatar and lets the user replace, save or delete it through
 * AvatarDialog, which opens from any options menu item and reports the user's choice to onClick. A
 * picked local image goes to ClipImageActivity under request code 219. The cropped Uri returns in
 * onActivityResult, where it is previewed and passed to the presenter for upload.
 * uploadAvatarSuccess forwards the uploaded file to the presenter and writes the new link into the
 * cached user info and the database. The caller gets result code 199 once showAvatar has stored a
 * new avatar, or after onUploadFinish clears it.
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
import com.zennorel.lemapay.ui.me.contract.AvatarContract
import com.zennorel.lemapay.ui.me.contract.impl.AvatarPresenterImpl
import com.zennorel.lemapay.view.AvatarDialog
import com.blankj.utilcode.util.ToastUtils

class AvatarActivity : BaseMvpActivity<AvatarContract.View, AvatarContract.Presenter>(), AvatarContract.View, AvatarDialog.AvatarListener {

    override var mPresenter: AvatarContract.Presenter = AvatarPresenterImpl()

    companion object {
        // The caller must handle request code 199. The extra keys set here are the ones initData
        // reads back.
        fun start(context: Activity, firstName: String, color: String) {
            val intent = Intent(context, AvatarActivity::class.java)
            intent.putExtra("first_name", firstName)
            intent.putExtra("avatar_color", color)
            context.startActivityForResult(intent, 199)
        }
    }

    private val mIvAvatar: ChatAvatarImageView by bind(R.id.iv_chat_avatar)

    /**
     * This stays null until showAvatar runs. A non-empty value is what makes handleBackResult
     * report a change.
     */
    private var newAvatar: String? = null
    private var firstName: String = ""
    private var avatarColor: String = ""

    /**
     * Back, swipe and the toolbar arrow all call this before finishing, so the result is set while
     * the activity can still deliver it. Without a change the caller gets the default result.
     */
    private fun handleBackResult() {
        if (!newAvatar.isNullOrEmpty()) {
            setResult(199)
        }
    }

    override fun onBackPressed() {
        handleBackResult()
        super.onBackPressed()
    }

    override fun onSwipeFinish() {
        handleBackResult()
        super.onSwipeFinish()
    }

    /**
     * The crop screen replies through onActivityResult with the same requestCode.
     */
    private fun cropImage(uri: Uri, outputX: Int, outputY: Int, requestCode: Int) {
        ClipImageActivity.launch(this, requestCode, uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    private fun initData() {
        // Missing extras become empty strings, so the name and colour passed to the avatar view
        // are never null.
        firstName = intent.getStringExtra("first_name") ?: ""
        avatarColor = intent.getStringExtra("avatar_color") ?: ""

        // With no account loaded, the avatar view is left unset.
        val account = LemaPayApplication.getInstance().getAccount()
        account?.let {
            mIvAvatar.setMaxAvatar(it.avatar, firstName, avatarColor, false)
        }
    }


    private fun initListener() {
        toolbar?.setNavigationOnClickListener {
            handleBackResult()
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps items from being added twice if the menu is rebuilt.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_avatar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun showDialog() {
        val account = LemaPayApplication.getInstance().getAccount()
        account?.let {
            AvatarDialog(this, this, it.avatar).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showDialog()
        return super.onOptionsItemSelected(item)
    }

    override fun showAvatar(avatar: String) {
        // The in-memory account and SwitchAccountUtils are both updated, so other screens read the
        // new value.
        newAvatar = avatar
        LemaPayApplication.getInstance().getAccount()?.let {
            it.avatar = avatar
            SwitchAccountUtils.updateAvatar(it.tcp_uid, avatar, 2)
        }
    }

    override fun uploadAvatarSuccess(bean: UploadBean) {
        // The !! throws a NullPointerException if the upload response has no filename. The cache
        // is only updated when user info for the current userId exists.
        mPresenter.updateAvatar(bean.filename!!, bean.filelink)
        UserInfoCache.getInstance().getUserInfo(UserManager.instance.userId)?.let { userInfo ->
            userInfo.avatar = bean.filelink
            AwesomeDataBase.getInstance(UIUtil.getContext()).userInfoDao()
                    .updataUserInfo(userInfo)
        }

    }

    override fun onUploadFinish() {
        // This clears the avatar to an empty string and passes the account colour along. It then
        // returns 199 and closes without waiting for a back press.
        LemaPayApplication.getInstance().getAccount()?.let {
            it.avatar = ""
            SwitchAccountUtils.updateAvatar(it.tcp_uid, "", 2,
                    it.color
            )
        }
        setResult(199)
        finish()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_avatar
    }

    /**
     * 接受选中的本地图片，并跳转裁剪
     */
    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        super.accpetLocalPics(obtainResult, isOriginal)
        // Only the first selected Uri is cropped, and an empty selection does nothing.
        if (obtainResult.isNotEmpty()) {
            val display = windowManager.defaultDisplay

            cropImage(obtainResult.first(), display.width, display.width, 219)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only crop results that carry a data Uri are handled. The image is shown at once as a
        // preview while the upload runs.
        if (requestCode == 219 && data != null) {
            data.data?.let {
                mIvAvatar.setImageURI(it)
                mPresenter.uploadAvatar(it)
            }
        }
    }

    /**
     * Flag 0 takes a photo, 1 picks one local image, 2 saves the current avatar and 3 asks to
     * confirm deletion.
     */
    override fun onClick(flag: Int) {
        when (flag) {
            0 -> {
                takePhoto()
            }

            1 -> {
                openLocalPics(1)
            }
            3 -> {
                alertDialog(this) {
                    setTitle(R.string.delete_avatar)
                    positiveButton {
                        // The presenter call runs only after the user confirms and only while the
                        // network is connected.
                        runIfNetworkConnected {
                            mPresenter.getAvatar()
                        }
                    }
                    negativeButton()
                    show()
                }

            }
            2 -> {
                LemaPayApplication.getInstance().getAccount()?.let {
                    when {
                        // Only null is tested, so an empty avatar string still takes the save
                        // branch.
                        it.avatar != null -> {
                            val avatar = it.avatar
                            avatar!!.saveImage(this)
                        }
                        else -> {
                            ToastUtils.showLong(R.string.me_no_image.getStringResource(this))
                        }
                    }
                }
            }
        }
    }
}
