/*
 * Shows a full-screen transparent dialog that records one voice clip, with its panel placed beside
 * an anchor view and kept within vertical limits set by a RecyclerView. A start method stamps the
 * start time, starts AudioManager and posts this Runnable, which re-posts itself every
 * VOICE_OFFSET ms to refresh the level bar and the timer. Once the rounded-up elapsed time passes
 * 60 s, it stops the recorder and switches to the edit panel. finishRecord hands the file to the
 * listener, while stopRecord, cancel, or any dismiss deletes the file. mIsStart is the flag that
 * decides between these two outcomes.
 */
package com.zennorel.lemapay.ui.leservice.weight.record

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.tool.utility.ui.PhoneUtil
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLeftMargin
import com.zennorel.core.ext.setTopMargin
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.util.FileUtils
import kotlin.math.max
import kotlin.math.min

class RecordDialog(context: Context, anchorView: View,
                   itemView: View?,
                   recyclerView: RecyclerView,
                   val mListener: AudioFinishRecorderListener) : Dialog(context, R.style.TransparentDialog), View.OnClickListener, Runnable, DialogInterface.OnDismissListener {
    private var mParent: View? = null
    private var mLltEdit: View? = null
    private var mTvHint: TextView? = null
    private var mTvDuration: TextView? = null
    private var mTvCancel: TextView? = null
    private var mTvFinish: TextView? = null
    private var mVoiceLineView: VoiceWavefromBar? = null
    private var mAngleView: ImageView? = null
    private var mAudioManager: AudioManager? = null
    /** 是否为倒计时阶段 */
    private var mIsCountdown: Boolean = false
    /** 是否录音已经开始 */
    private var mIsStart: Boolean = false
    /** 开始时间 */
    private var mStartTime: Long = 0

    private var voice_record_count: Int = 0
    /**
     * Elapsed milliseconds at the last tick; finishRecord passes this value, in milliseconds, to
     * onFinished.
     */
    private var mDuration: Long = 0
    private var mHandler: Handler? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_record, null)
        setContentView(contentView)
        mParent = contentView.findViewById(R.id.layout_parent)
        mLltEdit = contentView.findViewById(R.id.llt_edit)
        mTvHint = contentView.findViewById(R.id.tv_hint)
        mTvDuration = contentView.findViewById(R.id.tv_duration)
        mTvCancel = contentView.findViewById(R.id.tv_cancel)
        mTvFinish = contentView.findViewById(R.id.tv_finish)
        mVoiceLineView = contentView.findViewById(R.id.voicLine)
        mAngleView = contentView.findViewById(R.id.ic_bottom)
        // The record directory is fixed by whichever caller first creates the AudioManager
        // singleton.
        mAudioManager = AudioManager.getInstance(FileUtils.getRecordDir(context)!!.absolutePath)
        mTvCancel?.setOnClickListener(this)
        mTvFinish?.setOnClickListener(this)

        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            val lp = dialogWindow.attributes
            lp.width = dialogWindow.windowManager.defaultDisplay.width
            lp.height = dialogWindow.windowManager.defaultDisplay.height
            val rawX = IntArray(2)
            anchorView.getLocationInWindow(rawX)
            // The second call overwrites the first, so rawX holds the anchor's screen coordinates.
            anchorView.getLocationOnScreen(rawX)

            val rawItemLocation = IntArray(2)
            itemView?.getLocationOnScreen(rawItemLocation)

            val coordinatePosition = IntArray(2)
            recyclerView.getLocationInWindow(coordinatePosition)
            recyclerView.getLocationOnScreen(coordinatePosition)

            // The views are not laid out yet in init, so sizes come from an explicit measure pass
            // and not from getWidth or getHeight.
            val dialogHeight = measureViewHeight(mParent!!)
            val dialogWidth = measureViewWidth(mParent!!)
            measureViewHeight(anchorView)

            // itemView must be non-null whenever the dialog has a window, or this assertion
            // throws.
            val itemButtonHeight = measureViewHeight(itemView!!)

            // The highest allowed top margin: the RecyclerView's screen top, minus the estimated
            // status bar height, minus 12.toPixelSize().
            val dialogMinY = coordinatePosition[1] - getStatusBarHeight(context).toInt() - 12.toPixelSize()
            val dialogMaxY: Int = PhoneUtil.getScreenHeight(context) - 55.toPixelSize() - getNavigationBarHeight() - dialogHeight + 22.toPixelSize()

            // Places the panel's right edge at the anchor's screen x, so the panel sits to the
            // left of the anchor.
            mParent?.setLeftMargin(rawX[0] - dialogWidth - 0)
            // Aligns the panel bottom with the item bottom plus 10.toPixelSize(); e.g. item top
            // 800, status bar 63, item height 100, panel 400, offset 30 gives
            // 800-63+100-400+30=467.
            val dialogTopMarginPro = rawItemLocation[1] - getStatusBarHeight(context).toInt() + itemButtonHeight - dialogHeight + 10.toPixelSize()
            // Clamps the margin to [dialogMinY, dialogMaxY]; if dialogMinY is greater than
            // dialogMaxY, dialogMaxY wins because min is applied last.
            val dialogTopMargin = min(dialogMaxY, max(dialogMinY, dialogTopMarginPro))

            mParent?.setTopMargin(dialogTopMargin)

            dialogWindow.attributes = lp

            // Puts the pointer image level with the anchor, relative to the panel top, clamped to
            // 0..120.toPixelSize().
            val angleViewMarginTop = rawX[1] - dialogTopMargin - getStatusBarHeight(context).toInt() - 10.toPixelSize()
            mAngleView?.setTopMargin(max(0, min(120.toPixelSize(), angleViewMarginTop)))
        }
        mHandler = Handler()

        // Every dismiss, including the one in resetRecord, goes through stopRecord. Only a dismiss
        // while mIsStart is still true deletes the recording.
        setOnDismissListener(this)
    }

    /**
     * 获取底部导航栏高度
     */
    private fun getNavigationBarHeight(): Int {
        val resources = context.resources
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"))
    }


    /**
     * 录制时间的格式转化
     */
    private fun getRecordTimeFormat(time: Long) {
        // 这里时间取了一个上限值
        val recordTime = Math.ceil(time / 1000.0).toInt()
        val minute = recordTime / 60
        val second = recordTime - minute * 60

        val second_s = if (second >= 10) second.toString() else "0$second"
        val minute_s = if (minute >= 10) minute.toString() else "0$minute"
        val time_s = "$minute_s:$second_s"
        mTvDuration!!.text = time_s
    }

    private fun getStatusBarHeight(context: Context): Double {
        val resources = context.resources
        val density = resources.displayMetrics.density
        // An estimate from density, not the real system value; at density 2.5 this gives
        // ceil(62.5)=63 px.
        return Math.ceil(density * 25.0)
    }

    /**
     * Fixed layout sizes are measured EXACTLY; MATCH_PARENT and WRAP_CONTENT (both ≤0) are
     * measured UNSPECIFIED. The view must already have layoutParams.
     */
    private fun measureViewHeight(v: View): Int {
        val vl = v.layoutParams
        val width: Int = if (vl.width > 0) {
            View.MeasureSpec.makeMeasureSpec(vl.width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        val height: Int = if (vl.height > 0) {
            View.MeasureSpec.makeMeasureSpec(vl.height, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        v.measure(width, height)
        return v.measuredHeight
    }

    private fun measureViewWidth(v: View): Int {
        val vl = v.layoutParams
        val width: Int = if (vl.width > 0) {
            View.MeasureSpec.makeMeasureSpec(vl.width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        val height: Int = if (vl.height > 0) {
            View.MeasureSpec.makeMeasureSpec(vl.height, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        v.measure(width, height)
        return v.measuredWidth
    }

    /**
     * 重置
     */
    private fun resetRecord() {
        // mIsStart is cleared before dismiss, so the onDismiss→stopRecord path does nothing and a
        // finished file survives.
        mIsStart = false
        mIsCountdown = true
        mTvHint?.show()
        mLltEdit?.setGone()
        mVoiceLineView!!.reset()
        dismiss()
        voice_record_count = 0
        mIsCountdown = false
        // Removes every pending tick, so run stops re-posting itself.
        mHandler?.removeCallbacksAndMessages(null)
        mStartTime = 0
    }

    // voice stop
    /** 录音结束 */
    fun editRecord() {
        // Also called when the 60 s limit is reached; mIsStart stays true, so finishing or
        // cancelling afterwards still works.
        mVoiceLineView!!.stop()
        mTvHint?.setGone()
        mLltEdit?.show()

        mIsCountdown = false
        mHandler?.removeCallbacksAndMessages(null)
        mStartTime = 0
    }

    /** 完成录音 */
    fun finishRecord() {
        // Calls that come after a finish or a cancel are ignored, so the listener hears onFinished
        // at most once per recording.
        if (mIsStart) {
            mAudioManager!!.release()
            mListener.onFinished(mDuration, mAudioManager!!.currentFilePath)
            resetRecord()
            mListener.onVoiceStop()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> stopRecord()
            R.id.tv_finish -> finishRecord()
            else -> {
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        stopRecord()
    }

    /**
     * A tick does work only while mIsCountdown is true; editRecord and resetRecord clear it and
     * remove pending posts.
     */
    override fun run() {
        if (mIsCountdown) {
            mDuration = System.currentTimeMillis() - mStartTime

            val duration = System.currentTimeMillis() - mStartTime
            mDuration = duration
            // Continues while the rounded-up time is ≤60 s: 60000 ms gives 60 and continues, while
            // 60001 ms gives 61 and stops.
            if (Math.ceil(duration / 1000.0).toInt() <= 60) {
                val value = mAudioManager!!.getVoiceLevel()
                mVoiceLineView!!.setVolume(value)
                getRecordTimeFormat(duration)
                voice_record_count++
                mHandler?.removeCallbacks(this)
                mHandler?.postDelayed(this, VOICE_OFFSET)
            } else {
                mStartTime = 0
                mAudioManager?.release()
                // Uses release and not cancel, so the file is kept for the edit panel's finish
                // button.
                editRecord()
            }
        }
    }

    /**
     * 修改voice状态
     */
    fun setStatusChange(letGo: Boolean) {
        mTvHint?.text = getStringResource(if (letGo) R.string.record_edit_hint_2 else R.string.record_edit_hint, context)
    }

    fun startClickRecord() {
        // Set only when zero, so a second start without a reset keeps measuring from the first
        // start.
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis()
        }
        show()
        mIsStart = true
        mIsCountdown = true
        // Unlike startRecord, this variant first stops the waveform and switches straight to the
        // edit panel before it begins recording.
        mVoiceLineView!!.stop()
        mTvHint?.setGone()
        mLltEdit?.show()
        mAudioManager!!.prepareAudio()
        mHandler?.postDelayed(this, VOICE_OFFSET)
        mVoiceLineView!!.start()
    }

    /** 开始录音 */
    fun startRecord() {
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis()
        }
        show()
        mIsStart = true
        mIsCountdown = true
        mAudioManager!!.prepareAudio()
        mHandler?.postDelayed(this, VOICE_OFFSET)
        mVoiceLineView!!.start()
    }

    /**
     * 停止录音
     */
    fun stopRecord() {
        if (mIsStart) {
            mIsStart = false
            // cancel stops the recorder and deletes the current file before the listener and the
            // reset run.
            mAudioManager!!.cancel()
            mListener.onVoiceStop()
            resetRecord()
        }
    }

    interface AudioFinishRecorderListener {
        fun onFinished(seconds: Long, filePath: String?)
        fun onVoiceStop()
    }

    companion object {
        /**
         * The interval in milliseconds between timer and level-bar ticks in run.
         */
        private var VOICE_OFFSET: Long = 80
    }


}
