/*
 * A resend button for a verification code, with a wait spinner and a per-second countdown. A click
 * asks the ResendListener whether to wait. If it returns true, the button is disabled and hidden
 * behind the spinner; otherwise the button is reset. The caller then calls start() to show the
 * countdown text, or cancel() to stop it. Each tick rewrites the text, and when the timer finishes
 * it clears itself and calls reset(). Detaching the view cancels any running timer.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

class ResendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvBtn by lazy { findViewById<TextView>(R.id.tvResend) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }


    private var listener: ResendListener? = null

    private var timer: CountTimer? = null

    private var normalText: String = ""
    private var normalColor = 0
    private var disabledColor = 0
    /**
     * Read from attribute index 0, falling back to defaultCountdown, which is 60.
     */
    private var countdownSeconds = 0

    init {
        normalText = ""
        LayoutInflater.from(context).inflate(R.layout.view_resend, this, true)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ResendView, defStyleAttr, 0)
        normalText = array.getString(3) ?: getStringResource(R.string.setting_code_get, context)
        normalColor = array.getColor(1, getColor(R.color.p_blue))
        disabledColor = array.getColor(5, getColor(R.color.p_blue_translucence))
        val textSize = array.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
        countdownSeconds = array.getInt(0, defaultCountdown)
        array.recycle()

        progressBar.setGone()
        tvBtn.text = normalText
        tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tvBtn.setTextColor(normalColor)

        tvBtn.setOnClickListener {
            // If no listener is set, the safe call yields null, which is not true, so a click only
            // resets the button.
            if (listener?.onReSendView() == true) {
                showProgress()
            } else {
                reset()
            }
        }
    }

    private fun startCountdown() {
        timer = CountTimer()
        timer?.start()
    }

    /**
     * 显示等待状态
     */
    private fun showProgress() {
        // The button stays unclickable and in the disabled colour through the whole countdown,
        // because start() does not change either. Only reset() restores them.
        tvBtn.isClickable = false
        tvBtn.setTextColor(disabledColor)
        tvBtn.setInvisible()
        progressBar.show()
    }

    /**
     * 开始倒计时
     */
    fun start() {
        // Expected after showProgress(). It brings the text back, now showing the countdown, in
        // place of the spinner.
        startCountdown()
        tvBtn.show()
        progressBar.setGone()
    }

    /**
     * 停止倒计时
     */
    fun cancel() {
        timer?.cancel()
        // Runs reset() even when no timer exists, so cancel() also works to leave the waiting
        // state.
        reset()
    }

    /**
     * 复位
     */
    fun reset() {
        tvBtn.isClickable = true
        tvBtn.text = normalText
        tvBtn.setTextColor(normalColor)
        tvBtn.show()
        progressBar.setGone()
    }

    override fun performClick(): Boolean {
        return tvBtn.performClick()
    }

    fun setListener(listener: ResendListener) {
        this.listener = listener
    }

    /**
     * Cancelling first stops any further ticks from updating a view that has been detached.
     */
    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 计时器
     */
    private inner class CountTimer : CountDownTimer(1000L * countdownSeconds, 1000L) {
        override fun onFinish() {
            // Clearing the reference means a later cancel() does not act on this finished timer.
            timer = null
            reset()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59999 ms shows as 59 seconds.
            val seconds = (millisUntilFinished / 1000).toInt()
            tvBtn.text = getFormattedString(R.string.setting_code_re_send_time, context, seconds)  // 格式化重新发送文书
        }
    }

    interface ResendListener {
        /**
         * 重新发送
         *
         * @return 是否需要等待
         */
        fun onReSendView(): Boolean
    }

    companion object {

        /**
         * The fallback countdown used when the countdown attribute is not set.
         */
        private var defaultCountdown = 60
    }
}
