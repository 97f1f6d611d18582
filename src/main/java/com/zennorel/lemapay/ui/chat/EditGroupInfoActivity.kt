/*
 * Lets the user name a group chat and choose its avatar, either to create a new group when no
 * group id is passed or to edit an existing one. launch packs the group fields into intent extras,
 * and the chosen members travel separately through DispatchParamHelper; initData reads both and
 * fixes the mode. An avatar change runs from the permission request to the picker dialog, then to
 * ClipImageActivity, onActivityResult and the presenter upload, and onAvatarUploaded stores the
 * returned filename in groupAvatar. The confirm or next menu item sends the title and avatar to
 * the presenter, and its callbacks onGroupSaved or showGroupDetail close the screen.
 */
package com.zennorel.lemapay.ui.chat

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.base.ClipImageActivity
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.UploadFileBean
import com.zennorel.lemapay.ui.chat.adapter.ChoiceCacheAdater
import com.zennorel.lemapay.ui.chat.contract.EditGroupContract
import com.zennorel.lemapay.ui.chat.contract.impl.EditGroupImpl
import com.zennorel.lemapay.ui.chat.event.GroupNameChangeEvent
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.fragment.GroupAvatarDialogFragment
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.MainActivity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class EditGroupInfoActivity : BaseMvpActivity<EditGroupContract.View, EditGroupContract.Presenter>(), EditGroupContract.View, PermissionUtils.FullCallback {

    private val mEtTitle: XEditText by lazy {
          findViewById<XEditText>(R.id.edit_text)
    }
    private  val  mIvAvatar: ChatAvatarImageView by lazy {
        findViewById<ChatAvatarImageView>(R.id.iv_avatar)
    }
    private  val  mLinAvatar: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.lin_avatar)
    }
    private val  mRvFriend: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_group_friend)
    }
    private val  mLinClearEdit: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.lin_edit_clear)
    }
    private val  mIvClearEdit: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_edit_clear)
    }


    private val mTvAvatar: View by lazy {
         findViewById<View>(R.id.tv_avatar)
    }
    /**
     * Lists the chosen members; it is filled and attached only in create mode.
     */
    val mAdapter: ChoiceCacheAdater by lazy {ChoiceCacheAdater()}
    private var groupId = ""
    private var groupAvatar = ""
    private var groupTitle = ""
    private var groupColor = ""
    /**
     * Comma-joined choiceIds of the chosen members; it stays empty when editing.
     */
    private var memberIds = ""
    /**
     * When true, the avatar label is hidden, avatar taps are not wired and the screen title
     * changes.
     */
    private var groupType = false
    private var cache: ContactChoiceCache? = null
    override var mPresenter: EditGroupContract.Presenter = EditGroupImpl()

    companion object {

        internal const val GROUP_ID = "group_id"
        internal const val GROUP_AVATAR = "group_avatar"
        internal const val GROUP_TITLE = "group_title"
        internal const val GROUP_COLOR = "group_color"
        internal const val TYPE = "group_type"
        // The member cache is not put in the intent but parked in DispatchParamHelper; initData
        // takes it back only when queueId is empty.
        fun launch(context: Context, queueId: String, avatar: String, title: String, groupColor: String?, cache: ContactChoiceCache? = null, type:Boolean = false) {
            val intent = Intent(context, EditGroupInfoActivity::class.java)
            intent.putExtra(GROUP_ID, queueId)
            intent.putExtra(GROUP_AVATAR, avatar)
            intent.putExtra(GROUP_TITLE, title)
            intent.putExtra(GROUP_COLOR, groupColor)
            intent.putExtra(TYPE, type)
            if (cache != null) {
                DispatchParamHelper.getInstance().putParam(cache)
            }
            context.startActivity(intent)
        }

    }

    /**
     * Shared by both ClipImageActivity launches so that onActivityResult can match the cropped
     * image.
     */
    private val REQUEST_CODE_AVATAR = 0x00000db
    override fun getLayoutResource(): Int {
        return R.layout.activity_edit_group_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, because initListener reads groupType to decide whether avatar
        // taps are wired.
        initView()
        initListener()
        initData()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // An empty groupId means create mode. Clicks on a custom action view do not reach
        // onOptionsItemSelected by themselves, so the listener forwards them.
        if (groupId.isEmpty()) {
            menuInflater.inflate(R.menu.menu_add_group_next, menu)
            // The !! throws if the menu is null or the inflated menu has no menu_next item.
            val next2 = menu?.findItem(R.id.menu_next)!!
            next2.isVisible = true
            next2.actionView.setOnClickListener {
                onOptionsItemSelected(next2)
            }
        } else {
            menuInflater.inflate(R.menu.menu_edit_confirm, menu)
        }


        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_confirm || item.itemId == R.id.menu_next) {
            val title = mEtTitle.text.toString()
            if (groupId.isNotEmpty()) {
                if ((groupAvatar.indexOf("http://") == -1 && groupAvatar.indexOf("https://") == -1) && title.isNotEmpty()) {
                    mPresenter.updateGroupInfo(groupId, title, groupAvatar)
                } else {
                    if (title.isEmpty()) {
                        titleAlertDialog()
                    } else {
                        mPresenter.updateGroupInfo(groupId, title, "")
                    }
                }

            } else {
                // In create mode the avatar is sent unchecked, so it may be empty, the value
                // passed in, or an uploaded filename.
                if (title.isNotEmpty()) {
                    mPresenter.createGroup(memberIds, title, groupAvatar)
                } else {
                    titleAlertDialog()
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu_next item exists only in create mode, so in edit mode both lookups end as null
        // and nothing changes.
        val confirmItem = menu?.findItem(R.id.menu_next)
        var mTxtConfirm: Button? = null
        if (confirmItem?.actionView != null) {
            mTxtConfirm = confirmItem.actionView.findViewById<RoundedButton>(R.id.bt_next)
        }
        if (confirmItem != null && mTxtConfirm != null) {
            mTxtConfirm.text = getString(R.string.friend_complete)


        }
        return super.onPrepareOptionsMenu(menu)

    }


    private fun initData() {
        // launch always puts these three strings, so they are read without a fallback; the color
        // can be null from launch and defaults to empty.
        groupId = intent.getStringExtra(GROUP_ID)
        groupAvatar = intent.getStringExtra(GROUP_AVATAR)
        groupTitle = intent.getStringExtra(GROUP_TITLE)
        groupColor = intent.getStringExtra(GROUP_COLOR) ?: ""
        if (groupId.isEmpty()) {
            // Receives the member selection put by launch, or the one put again by
            // onSaveInstanceState before recreation.
            cache = DispatchParamHelper.getInstance().takeParam<ContactChoiceCache>(ContactChoiceCache::class.java)

            cache?.let {

                title = getStringResource(R.string.create_group_chat, this)
                memberIds = joinChoiceIds(it.choice, ",")
                mRvFriend.setLinearLayoutWithDivider(this, true, false)
                mAdapter.setNewData(it.choice)
                mRvFriend.adapter = mAdapter
            }
        }
        mEtTitle.setText(if (groupTitle.isNotEmpty()) groupTitle else "")
        // A blank groupTitle means a new group starts with an empty field.
        mEtTitle.setTextWithCursor(groupTitle,false)
        mIvAvatar.setAvatar(groupAvatar,groupTitle,groupColor)
        if (groupType){
            mTvAvatar.setInvisible()
            title = getStringResource(R.string.le_service_edit_demand_name)
        }
    }

    private fun initView() {
        groupType = intent.getBooleanExtra(TYPE,false)
    }

    private fun initListener() {
        // Shows the clear icon only while the field has text.
        mEtTitle.addOnTextChangedListener {
            val title = mEtTitle.text
            if (title.isNullOrEmpty()) {
                mIvClearEdit.setGone()
            } else {
                mIvClearEdit.show()
            }
        }
        mLinClearEdit.setOnClickListener {
            mEtTitle.clearText()
        }

        if (!groupType){
            // throttleFirst keeps the first tap and drops further taps for one second, so a double
            // tap starts only one permission request.
            RxView.clicks(mLinAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose(
                onNext = {
                    requestMediaPermissions()
                }, onError = {
                    it.printStackTrace()
                })
        }

    }

    private fun requestMediaPermissions() {
        // With this as callback, the result arrives in onGranted or onDenied.
        PermissionUtils.permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).callback(this).request()

    }

    override fun onGranted(granted: List<String>) {
        // A camera shot or album pick comes back through other callbacks, while a photo chosen in
        // the dialog goes straight to cropping.
        GroupAvatarDialogFragment.newInstance().apply {
            setOnClickItemListener(object : GroupAvatarDialogFragment.OnClickItemListener {
                override fun onCameraClick() {
                    takePhoto()
                }
                override fun onAlbumClick() {
                    // Album results arrive in accpetLocalPics.
                    openLocalPics(1)
                }
                override fun onPhotoSelected(imageUrl: String, position:Int) {
                    ClipImageActivity.launch(this@EditGroupInfoActivity, REQUEST_CODE_AVATAR, Uri.parse(imageUrl))
                }
            })
        }.showFragment(supportFragmentManager)
    }

    override fun onDenied(deniedForever: List<String>, deniedPermissions: List<String>) {
        // Every denied permission for which no rationale should be shown gets its own dialog
        // offering the app's settings page, so two such denials open two dialogs.
        deniedPermissions?.let { it ->
            for (permission in it) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    alertDialog {
                        val need_permission = getStringResource(R.string.need_permission)
                        setMessage(need_permission + ":\n " + permission)
                        negativeButton(R.string.cancel)
                        positiveButton(R.string.go_to_setting) {
                            val intent = Intent()
                            // NEW_TASK opens the system settings screen in its own task, pointed
                            // at this package by the URI below.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val userApplication = this@EditGroupInfoActivity
                            intent.data = Uri.fromParts("package", userApplication.packageName, null)
                            startActivity(intent)

                        }
                    }.show()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The cache is not stored in the intent, so it is parked again here for a recreated
        // activity's initData to take.
        super.onSaveInstanceState(outState)
        cache?.let {
            DispatchParamHelper.getInstance().putParam(it)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Appends the separator after every id, then cuts the last character. For example, ids "a" and
     * "b" give "a,b," and then "a,b". Only one character is removed, so a longer separator leaves
     * part of itself at the end, and an empty list reaches substring(0, -1), which throws.
     */
    fun joinChoiceIds(list: List<IChoice>, separator: String): String {
        val ids = StringBuilder()
        for (item in list) {
            ids.append(item.choiceId).append(separator)
        }
        return ids.toString().substring(0, ids.toString().length - 1)
    }

    override fun onAvatarUploaded(bean: UploadFileBean) {
        // The filename is kept for the save or create call, while the full url is used only for
        // display.
        groupAvatar = bean.filename
        mIvAvatar.setAvatar(bean.url, groupTitle, groupColor)
    }

    override fun showGroupDetail(bean: GroupChatDetailModel) {
        ToastUtils.showShort(getStringResource(R.string.create_success, this))
        // Runs after group creation: it opens the new chat, then, after delayFunc's wait, finishes
        // every stacked activity except MainActivity and ChatActivity, this one included.
        ChatActivity.startChatActivity(this, QueueSearchType(bean.queue_id))
        delayFunc {
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java, ChatActivity::class.java)
        }
    }

    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        super.accpetLocalPics(obtainResult, isOriginal)
            // Only the first picked image is cropped.
            if (obtainResult.isNotEmpty()) {
                val width = windowManager.defaultDisplay.width
                launchClipImage(obtainResult.first(),width,width,REQUEST_CODE_AVATAR)
            }
    }

    private fun launchClipImage(uri: Uri, w:Int, h:Int,requestCode: Int) {
        // Only the uri and request code reach ClipImageActivity.
        ClipImageActivity.launch(this, requestCode, uri)
    }

    /**
     * Asks for confirmation before leaving with unsaved changes; confirming finishes the screen
     * without saving.
     */
    fun groupDialog() {
        this.alertDialog {
            setTitle(R.string.chat_group_alert)
            positiveButton(R.string.common_confirm) {
                finish()
            }
            negativeButton(R.string.common_cancel) {
                it.dismiss()
            }
            show()
        }
    }

    fun titleAlertDialog() {
        this.alertDialog {
            setTitle(R.string.chat_group_title_null)
            positiveButton(R.string.common_confirm) {
                it.dismiss()
            }

            show()
        }
    }

    override fun onBackPressed() {
        // Counts as unsaved if an uploaded filename is present or the title differs from the one
        // passed in. For example, opening with "Team" and typing "Team2" shows the dialog.
        if ((groupAvatar.indexOf("http://") == -1 && groupAvatar.indexOf("https://") == -1  && groupAvatar.isNotEmpty())
                ||groupTitle != mEtTitle.text.toString()) {
            groupDialog()
       } else {
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when(requestCode) {
                REQUEST_CODE_AVATAR -> {
                    // Throws if an OK result comes back without an intent or without a data uri.
                    mPresenter.uploadAvatar(data?.data!!)
                }
            }
        }
    }

    override fun onGroupSaved(bean: GroupChatDetailModel) {
        // Posts the new name so that other screens listening for GroupNameChangeEvent can update,
        // then closes this one.
        GroupNameChangeEvent.post(bean.title)
        ToastUtils.showShort(getStringResource(R.string.update_success, this))
        finish()

    }


}
