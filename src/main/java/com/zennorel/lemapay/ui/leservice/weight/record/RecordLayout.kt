/*
 * Shows a recording panel that drives an AudioManager and re-posts itself on the view's handler
 * every VOICE_OFFSET ms to update the elapsed time and the VoiceWavefromBar waveform. startRecord
 * or clickRecord stamps the start time, shows the panel, prepares audio and posts the first tick.
 * Each run tick then recomputes the duration, feeds the voice level to the waveform and shows the
 * time as mm:ss. Past 60 seconds a tick releases the audio and enters editRecord. Cancel goes
 * through stopRecord and finish goes through finishRecord, and both end in resetRecord, which
 * hides the panel and removes pending ticks. The flags mIsStart and mIsCountdown and the field
 * mStartTime are shared by all these paths, so they must be set in the order the methods use.
 */
package com.zennorel.lemapay.ui.leservice.weight.record

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.util.FileUtils
import com.zennorel.lemapay.ui.leservice.weight.keyboard.MeasureLinearLayout
import kotlin.math.ceil

/**
 * @Description 录音
 */
class RecordLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, Runnable {
    private var mTvDuration: TextView? = null
    private var mTvCancel: TextView? = null
    private var mTvFinish: TextView? = null
    private var mTvHint: TextView? = null
    private var mLltEdit: View? = null
    private var mVoiceLineView: VoiceWavefromBar? = null
    private var mAudioManager: AudioManager? = null

    /**
     * True from startRecord or clickRecord until resetRecord or finishRecord; stopRecord and
     * finishRecord only act on the audio while it is set.
     */
    private var mIsStart: Boolean = false
    /**
     * run does nothing while this is false, so clearing it turns an already posted tick into a
     * no-op.
     */
    private var mIsCountdown: Boolean = false
    private var mDuration: Long = 0
    /**
     * Zero means not yet stamped; the start methods only stamp it when it is zero, so calling them
     * twice keeps the first time.
     */
    private var mStartTime: Long = 0
    private var mListener: AudioFinishRecorderListener? = null
    private var measureLinearLayout: MeasureLinearLayout? = null
    private var voice_record_count: Int = 0

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_record, this)
        mTvDuration = findViewById<View>(R.id.tv_duration) as TextView
        mTvCancel = findViewById<View>(R.id.tv_cancel) as TextView

        mTvFinish = findViewById<View>(R.id.tv_finish) as TextView
        mVoiceLineView = findViewById(R.id.voicLine)

        mTvHint = findViewById(R.id.tv_hint)
        mLltEdit = findViewById(R.id.llt_edit)

        mAudioManager = AudioManager.getInstance(FileUtils.getRecordDir(context).absolutePath)

        mTvCancel?.setOnClickListener(this)
        mTvFinish?.setOnClickListener(this)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> stopRecord()
            R.id.tv_finish -> finishRecord()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Hiding the panel cancels an ongoing recording and sets dispatch_touch back to true on
        // the bound MeasureLinearLayout.
        if (visibility == View.GONE) {
            if (mIsStart) stopRecord()
            measureLinearLayout?.let {
                it.dispatch_touch = true
            }
        }
    }

    fun bindMeasureLinearLayout(layout: MeasureLinearLayout) {
        measureLinearLayout = layout
    }

    fun startRecord() {
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis()
        }
        visibility = View.VISIBLE
        mIsStart = true
        mAudioManager?.prepareAudio()
        mIsCountdown = true
        // View.getHandler is null while the view is detached, and then no tick loop starts.
        handler?.post(this)
    }

    fun stopRecord() {
        if (mIsStart) {
            mAudioManager?.cancel()
            resetRecord()
            mStartTime = 0
        }
        mListener?.onStopVoice()
    }

    fun clickRecord() {
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis()
        }
        visibility = View.VISIBLE
        mIsStart = true
        mAudioManager?.prepareAudio()
        mIsCountdown = true
        handler?.post(this)

        // Unlike startRecord, this also shows the edit controls and sets dispatch_touch to false
        // on the bound layout.
        mLltEdit?.show()
        mTvHint?.setInvisible()
        measureLinearLayout?.let {
            it.dispatch_touch = false
        }
    }

    fun editRecord() {

        mTvHint?.setInvisible()
        mLltEdit?.show()
        mVoiceLineView?.stop()
        // Dropping every pending callback ends the tick loop; the recorder is released but the
        // panel stays visible in edit state.
        handler.removeCallbacksAndMessages(null)
        mStartTime = 0
        mAudioManager?.release()
        mIsCountdown = false

        measureLinearLayout?.let {
            it.dispatch_touch = false
        }
        mListener?.let {
            it.onVoiceEdit()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setEditStatus(top: Boolean) {
        if (top) mTvHint?.text = getStringResource(R.string.record_edit_hint_2, context)
        else mTvHint?.text = getStringResource(R.string.record_edit_hint, context)
    }

    fun finishRecord() {
        if (mIsStart) {
            mIsStart = false
            mAudioManager?.release()
            // Clamped to at least one second, so a 400 ms recording is reported as 1000.
            if (mDuration < 1000) mDuration = 1000
            mListener?.onFinished(mDuration, mAudioManager!!.currentFilePath)
            resetRecord()
            mStartTime = 0
        }
    }

    fun getAudioManager(): AudioManager? {
        return mAudioManager
    }

    private fun resetRecord() {
        mTvHint?.show()
        mLltEdit?.setInvisible()
        mVoiceLineView?.reset()
        mIsStart = false
        // mIsStart is already false here, so the GONE branch of onVisibilityChanged does not call
        // stopRecord again; it only sets dispatch_touch back to true.
        this.visibility = View.GONE
        voice_record_count = 0
        mIsCountdown = false
        handler?.removeCallbacksAndMessages(null)
        mStartTime = 0
    }

    override fun run() {
        if (mIsCountdown) {
            // Example: at 59,200 ms ceil gives 60, which is not above 60, so ticking continues; at
            // 60,400 ms ceil gives 61 and the else branch moves to edit mode.
            mDuration = System.currentTimeMillis() - mStartTime

            // recording is limited to 60 seconds, after that it switches to edit mode
            if (ceil((mDuration / 1000.0)).toInt() <= 60) {
                mVoiceLineView!!.start()
                var voiceLevel = mAudioManager!!.getVoiceLevel()
                Log.d("charco", "voiceLevel = $voiceLevel")
                mVoiceLineView!!.setVolume(voiceLevel)
                getRecordTimeFormat(mDuration)
                // Removing before re-posting keeps at most one pending tick, even if start methods
                // posted extra ones.
                handler?.removeCallbacks(this)
                handler?.postDelayed(this, VOICE_OFFSET)
            } else {
                mAudioManager?.release()
                mStartTime = 0
                editRecord()
            }
        }
    }


    private fun getRecordTimeFormat(duration: Long) {
        // Example: 65,200 ms rounds up to 66 s, which gives minute 1 and second 6 and shows
        // "01:06".
        val time = ceil((duration / 1000.0)).toInt()
        val minute = time / 60
        val second = time - minute * 60
        var minuteStr = if (minute >= 10) minute.toString() else "0$minute"
        var secondStr = if (second >= 10) second.toString() else "0$second"

        mTvDuration!!.text = "$minuteStr:$secondStr"
    }

    fun setAudioFinishRecorderListener(listener: AudioFinishRecorderListener) {
        mListener = listener
    }


    /**
     * onFinished receives mDuration in milliseconds together with the AudioManager's current file
     * path.
     */
    interface AudioFinishRecorderListener {
        fun onFinished(seconds: Long, filePath: String?)
        fun onStopVoice()
        fun onVoiceEdit()
    }

    companion object {
        /**
         * Delay between ticks, in milliseconds.
         */
        private var VOICE_OFFSET: Long = 80
    }


}
