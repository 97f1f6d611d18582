/*
 * Collects a text message and up to four images, then submits them either as general feedback or
 * as a complaint. The mode depends on whether the launching intent carried a non-empty complaint
 * object type. onCreate runs initView, which reads the extras and sets the mode-specific texts,
 * and then initListener, which wires up input, image picking, deletion and submission. Images
 * reach mAdapter from the album through accpetLocalPics or from a returned path through
 * getImageContentUri, and checkImageCount re-syncs the camera tile after each change. The
 * presenter reports back through submitFeedBackResult or onSubmitSuccess, which disable the
 * controls and finish the screen.
 */
package com.zennorel.lemapay.ui.me

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setHorizontalLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.ComplaintTypeListActivity
import com.zennorel.lemapay.ui.chat.fragment.GroupAvatarDialogFragment
import com.zennorel.lemapay.ui.me.adapter.FeedbackPhotoAdapter
import com.zennorel.lemapay.ui.me.contract.FeedBackContract
import com.zennorel.lemapay.ui.me.contract.impl.FeedbackImpl
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission

class FeedbackActivity : BaseMvpActivity<FeedBackContract.View, FeedBackContract.Presenter>(), FeedBackContract.View {
    override var mPresenter: FeedBackContract.Presenter = FeedbackImpl()
    private var permissionGranted = false
    private var complaintTypeId: Int = 0
    private var objectType: String = ""
    private var objectId: String = ""
    private val mEditInput by lazy { findViewById<EditText>(R.id.et_input) }
    private val mTvTispCount by lazy { findViewById<TextView>(R.id.tv_tips_count) }
    private val mTvImageCount by lazy { findViewById<TextView>(R.id.tv_image_tips_count) }
    private val mRlCamera by lazy { findViewById<View>(R.id.rl_camera) }
    private val mTvTips by lazy { findViewById<TextView>(R.id.tv_content_tips) }
    private val mBtn by lazy { findViewById<RoundedButton>(R.id.btn) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val mAdapter by lazy { FeedbackPhotoAdapter() }
    private fun showImageSourceDialog() {
        GroupAvatarDialogFragment.newInstance().apply {
            setOnClickItemListener(object : GroupAvatarDialogFragment.OnClickItemListener {
                override fun onAlbumClick() {
                    // Requests only the remaining slots, so with one image attached the album may
                    // return at most three more.
                    openLocalPics(4 - mAdapter.itemCount)
                }

                override fun onCameraClick() {
                    this@FeedbackActivity.takePhoto()
                }

                override fun onPhotoSelected(imageUrl: String, pos: Int) {
                    // A path that can't be resolved to a content uri (null) adds nothing and
                    // leaves the count unchanged.
                    getImageContentUri(this@FeedbackActivity, imageUrl)?.let {
                        mAdapter.addData(arrayListOf(it))
                        checkImageCount()
                    }
                }
            })
        }.showFragment(supportFragmentManager)
    }

    /**
     * Resolves the MediaStore content uri of an image path, inserting the path when it isn't indexed yet.
     */
    fun getImageContentUri(context: Context, imageFile: String): Uri? {
        // Looks up the image by its file path in the _data column and projects only its row id.
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_id"), "_data=? ", arrayOf(imageFile), null
        )
        cursor?.use {
            if (it.moveToFirst()) {
                val id = it.getInt(it.getColumnIndex("_id"))
                // The uri is built from a fixed media base plus the id, so a row id of 42 gives
                // .../images/media/42.
                return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id)
            }
        }
        // An empty path returns null without inserting; otherwise a new row is inserted for the
        // path, and the insert's uri, or null, is returned.
        return if (imageFile.isNotEmpty()) {
            val values = ContentValues()
            values.put("_data", imageFile)
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            null
        }
    }

    /**
     * Album results are appended after the base handling; an empty list leaves the adapter and the
     * counter untouched.
     */
    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        super.accpetLocalPics(obtainResult, isOriginal)
        if (obtainResult.isNotEmpty()) {
            mAdapter.addData(obtainResult)
            checkImageCount()
        }
    }

    private fun checkImageCount() {
        // The image limit is four: at three images the add tile stays visible, at four it is
        // hidden, and deleting one shows it again.
        if (mAdapter.itemCount < 4) {
            mRlCamera.show()
        } else {
            mRlCamera.setGone()
        }
        mTvImageCount.text = mAdapter.itemCount.toString()
    }

    private fun updateHint(isFeedback: Boolean) {
        val sp = SpannableString(getStringResource(if (isFeedback) R.string.feedback_hint else R.string.complaint_hint, this))
        // Setting dip to true makes this 15dp across the whole hint, so the placeholder size
        // doesn't follow the EditText's text size.
        val absSize = AbsoluteSizeSpan(15, true)
        sp.setSpan(absSize, 0, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mEditInput.hint = sp
    }

    // Highlights the "*" marks of the given string resource
    private fun getHighlightTips(resId: Int): CharSequence {
        return getStringResource(resId, this).highlightKeyword("*", com.zennorel.core.ext.getColor(R.color.color_f05521))
    }

    override fun submitFeedBackResult(isSuccess: Boolean, msg: String) {
        // Both controls are disabled and the message is toasted whatever the outcome; only success
        // closes the screen, after passing 3000L to delayFunc.
        mBtn.isEnabled = false
        mRlCamera.isEnabled = false
        ToastUtils.showLong(msg)
        if (isSuccess) {
            delayFunc(3000L) {
                this@FeedbackActivity.finish()
            }
        }
    }

    override fun onSubmitSuccess() {
        mBtn.isEnabled = false
        mRlCamera.isEnabled = false
        // Closes the complaint type list still in the activity stack, so finishing here doesn't
        // return the user to that list.
        ActivityStack.newInstance().finishActivity(ComplaintTypeListActivity::class.java)
        delayFunc(1500L) {
            this@FeedbackActivity.finish()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_feedback_layout
    }

    @SuppressLint("WrongConstant")
    fun initListener() {
        mEditInput.addOnTextChangedListener {
            // The hint is rebuilt only once the field is empty again, picking the feedback or
            // complaint text from objectType.
            if (mEditInput.text.isEmpty()) {
                val isFeedback = TextUtils.isEmpty(objectType)
                updateHint(isFeedback)
            }
            mTvTispCount.text = mEditInput.text.length.toString()
            // Any text enables the button; the stricter minimum length is checked only on click.
            mBtn.isEnabled = mEditInput.text.isNotEmpty()
        }
        // 选择图片
        mRlCamera.setOnRxClicksListener {
            // The grant is remembered only for this activity instance; if permission is denied,
            // nothing opens.
            if (permissionGranted) {
                showImageSourceDialog()
                return@setOnRxClicksListener
            }
            AndPermission.with(this).runtime().permission(READ_EXTERNAL_STORAGE, CAMERA).onGranted {
                permissionGranted = true
                showImageSourceDialog()
            }.onDenied {
                // 未授权
            }.start()
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (R.id.iv_delete == view.id) {
                // Recounting after removal lets the add tile reappear once the count drops below
                // four.
                mAdapter.remove(position)
                checkImageCount()
            }
        }
        mBtn.setOnRxClicksListener {
            val length = mEditInput.text.length
            // Messages shorter than 10 characters are rejected with a toast, so 9 characters fail
            // and 10 pass.
            if (10 > length) {
                ToastUtils.showLong(getStringResource(R.string.feedback_min_length, this))
                return@setOnRxClicksListener
            }
            runIfNetworkConnected {
                val isFeedback = TextUtils.isEmpty(objectType)
                // Feedback sends only the text and images; a complaint also sends the type id,
                // object type and object id read in initView.
                if (isFeedback) mPresenter.uploadFeedBackImage(mEditInput.text.toString(), mAdapter.data)
                else mPresenter.submitFeedBack(complaintTypeId, mEditInput.text.toString(), objectType, objectId, mAdapter.data)
            }
        }
    }

    fun initView() {
        mRecyclerView.setHorizontalLayoutManager(this)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.adapter = mAdapter
        // Started through start(), these fall back to 0 and empty strings, which puts the screen
        // in feedback mode.
        complaintTypeId = intent.getIntExtra("complaint_type_id", 0)
        objectType = intent.getStringExtra("complaint_object_type") ?: ""
        objectId = intent.getStringExtra("complaint_object_id") ?: ""
        // True means feedback mode, which selects the feedback tips, title, button label and hint.
        val focus = TextUtils.isEmpty(objectType)
        mTvTips.text = getHighlightTips(if (focus) R.string.feedback_description_tips else R.string.complaint_tips)
        setTitle(getStringResource(if (focus) R.string.common_feedback else R.string.user_complaint, this))
        mBtn.text = getStringResource(if (focus) R.string.submit_feedback else R.string.submit, this)
        updateHint(focus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, because it fills objectType, which the listeners check to
        // choose between feedback and complaint.
        initView()
        initListener()
    }

    companion object {
        /**
         * No extras are passed, so the screen opens in feedback mode.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }

        /**
         * The extra keys here must match the ones initView reads, or the screen falls back to
         * feedback mode.
         */
        fun startWithComplaint(context: Context, typeId: Int, object_type: String, object_id: String) {
            context.startActivity(Intent(context, FeedbackActivity::class.java).apply {
                putExtra("complaint_type_id", typeId)
                putExtra("complaint_object_type", object_type)
                putExtra("complaint_object_id", object_id)
            })
        }
    }
}
