/*
 * Records a new gesture pattern by having it drawn twice. onComplete turns each drawing into a
 * string with PatternLockUtils and keeps the first one in firstPattern. A matching second drawing
 * is saved and ends the screen; a different one clears firstPattern, so the user starts again from
 * the first drawing. The view's pattern is cleared after every completed drawing. start opens the
 * screen for a result, optionally with a title.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.zennorel.lemapay.view.PatternLockView
import com.zennorel.lemapay.view.PatternLockView.Dot
import com.zennorel.lemapay.view.PatternLockView.PatternLockUtils
import com.zennorel.lemapay.view.PatternLockView.PatternLockViewListener

/**
 * 设置手势密码: the pattern is drawn twice; when both match it is stored for the current user
 * (LockUtil.setGestureData) and the screen closes with SETTING_REQUEST_CODE, which UnlockActivity
 * reads to switch gesture unlock on.
 */
@LayoutRes(layout = R.layout.activity_verify_gesture_pwd)
class SetGesturePswActivity : BaseUnMvpActivity() {

    private val mTvVerifyPwd: TextView by bind(R.id.tv_verify_pwd)
    private val mTvPrompt: TextView by bind(R.id.tv_prompt)
    private val mPlvLock: PatternLockView by bind(R.id.plv_lock_view)
    /**
     * Empty means the first drawing is still awaited; otherwise it holds the first drawing to
     * compare against.
     */
    private var firstPattern = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a title extra the screen keeps its default title.
        intent.getStringExtra(TITLE)?.let { setTitle(it) }
        mTvVerifyPwd.setGone()
        mTvPrompt.text = getStringResource(R.string.unlock_draw_gesture_password, this)
        mPlvLock.setAspectRatioEnabled(true)
        mPlvLock.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {}

            override fun onProgress(progressPattern: List<Dot>?) {}

            override fun onComplete(pattern: List<Dot>?) {
                val patternStr = PatternLockUtils.patternToString(mPlvLock, pattern)
                when {
                    // First drawing: it is only stored, and the prompt asks for it again.
                    firstPattern.isEmpty() -> {
                        firstPattern = patternStr
                        mTvPrompt.text = getStringResource(R.string.unlock_draw_gesture_password_again, this@SetGesturePswActivity)
                    }
                    firstPattern == patternStr -> {
                        // With no current account nothing is saved, yet the result below is still
                        // set and the screen closes.
                        LemaPayApplication.getInstance().getAccount()?.let {
                            LockUtil.setGestureData(it.userId, patternStr)
                        }
                        // The result code is this constant itself, not RESULT_OK, so a caller must
                        // compare resultCode with SETTING_REQUEST_CODE.
                        setResult(SETTING_REQUEST_CODE)
                        finish()
                    }
                    else -> {
                        // A mismatch returns to step one: drawing A and then B asks for a new
                        // first drawing, not for A again.
                        firstPattern = ""
                        mTvPrompt.text = getStringResource(R.string.unlock_gesture_password_differ, this@SetGesturePswActivity)
                    }
                }
                // Runs on all three branches, including just after finish is called.
                mPlvLock.clearPattern()
            }

            override fun onCleared() {}
        })
    }

    companion object {
        const val SETTING_REQUEST_CODE = 1090
        private const val TITLE = "title"

        /**
         * requestCode is separate from the result code; the screen always ends with
         * SETTING_REQUEST_CODE whatever the caller passes.
         */
        fun start(context: Activity, requestCode: Int, title: String? = null) {
            context.startActivityForResult(Intent(context, SetGesturePswActivity::class.java).putExtra(TITLE, title), requestCode)
        }
    }
}
