/*
 * Draws a voice-message waveform as rounded vertical bars, filled in the "already" colour up to
 * the playback position and in the "unread" colour after it, with a cursor while playing or
 * dragging. setWaveformData parses a comma-separated list of integers into frames, resamples them
 * to 40–50 bars and fixes the view width, which onMeasure then reports. Progress is kept as a
 * frame index, mCurrentFrame, where -1 means nothing played. It is updated by a 100 ms Handler
 * poll of the attached MediaPlayer after play(), by notifyProgress/progress, or by drags the
 * caller forwards to touchEvent. During a drag, a non-touchable overlay window shows a nested
 * WaveformBar and a seconds label. Releasing the touch reports a click, a long press or a seek
 * position through the listener.
 */
package com.zennorel.lemapay.im.view.waveform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.LogUtils

import java.util.Random

import kotlin.math.ceil

/**
 * setWaveformData must run before drawing or touch handling matters, and setMediaPlayer must run
 * before play() can poll anything.
 */
class WaveformBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /** 未读部分颜色  */
    @ColorInt
    private var mUnreadColor = 0

    /** 已读部分颜色  */
    @ColorInt
    private var mAlreadyColor = 0

    /** 帧数组  */
    private var mFrameData: IntArray? = null

    /** 根据mFrameData均匀插值一次的数组  */
    private var mWaveformData: IntArray? = null

    /** 音频文件总时长  */
    private var mDuration: Long = 0

    /** 控件总宽度  */
    private var mWidth = 0.0

    /** 控件总高度  */
    private var mHeight = 0

    /** 未读部分paint  */
    private var mUnreadPaint: Paint? = null

    /** 已读部分paint  */
    private var mAlreadyPaint: Paint? = null

    /** 焦点圆点paint  */
    private var mWitchPaint: Paint? = null

    /** 当前帧位置  */
    private var mCurrentFrame = -1

    /** 配置的频谱最大高度  */
    private var mMaxFrameHeight = 0

    /** 配置的频谱最小高度  */
    private var mMinFrameHeight = 0

    /** 点击、滑动时的初始x坐标  */
    private var mTouchDownX = 0f

    /** mWaveformData.size / mFrameData.size  */
    private var mSpeed = 0f

    /** 是否禁用滑动操作  */
    private var mFixedWidth = false

    /** 是否正在播放  */
    private var isPlaying = false

    /** 是否正在滑动  */
    private var isMoving = false

    /** 绘制所使用的Bitmap  */
    private var mBufferBitmap: Bitmap? = null

    /** 绘制所使用的Canvas  */
    private var mBufferCanvas: Canvas? = null

    /** 外部使用的MediaPlayer  */
    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Reused on every draw as the bounding oval for the two quarter-circle caps of the partly
     * played bar.
     */
    private val mSectorOval = RectF()

    /** 可点击起始时间  */
    private var mTouchTime: Long = 0

    /** 频谱条单位宽度  */
    private var mUnitWidth = 0.0

    /** 频谱条间距  */
    private var mIntervalWidth = 0.0

    /** 点击、滑动时的当前帧位置  */
    private var mTouchDownFrame = 0

    private var mListener: OnWaveformListener? = null
    /**
     * Screen position of this view, cached for one gesture and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    var mLocation: IntArray? = null
    var downX = 0f
    /**
     * Touch x relative to the view's screen x, capped at the view's screen x plus mWidth.
     */
    private var mCurrentTouchX = 0f
    /**
     * Built with the looper of the thread that constructs the view, so mReadRunnable runs on that
     * thread.
     */
    private val mReadHandler = Handler()
    /**
     * Self-rescheduling poll. Each run maps the player position to a frame and posts itself again
     * in 100 ms. It stops reposting once a drag starts, playback stops, or the player or data is
     * missing.
     */
    private val mReadRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isMoving || !isPlaying || mMediaPlayer == null || mFrameData == null) {
                return
            }
            try {
                if (mMediaPlayer != null) {
                    val currentPosition = mMediaPlayer!!.currentPosition.toFloat()
                    // The duration is read from the player once per player and data, then cached;
                    // stop() does not clear it.
                    if (mDuration == 0L) {
                        mDuration = mMediaPlayer!!.duration.toLong()
                    }
                    // For example, position 3000 ms of 6000 ms with 40 frames gives frame 20.
                    val progress = currentPosition / mDuration
                    mCurrentFrame = (mFrameData!!.size * progress).toInt()
                    // Position 0 is treated as "not started", so no bar is lit.
                    if (currentPosition == 0f) {
                        mCurrentFrame = -1
                    }
                    // The repost comes before the redraw. postInvalidate is used because it may be
                    // called from any thread.
                    mReadHandler.postDelayed(this, 100)
                    postInvalidate()
                } else {
                    throw NullPointerException()
                }
            } catch (e: IllegalStateException) {
                return
            }
        }
    }

    private var mFocusListener: OnFocusListener? = null
    private var mWindowManager: WindowManager? = null
    private var mCircleParams: WindowManager.LayoutParams? = null
    private var mWindowParams: WindowManager.LayoutParams? = null
    private var mCircleLayout: LinearLayout? = null
    private var mWindowLayout: LinearLayout? = null
    /**
     * Bar inside the drag popup. It gets the same data string and follows mCurrentFrame through
     * progressCurrentFrame.
     */
    private var mWaveBar: WaveformBar? = null
    private var mDurationView: TextView? = null

    /**
     * Audio length in seconds used only for the popup label. For example, frame 10 of 40 with 8
     * here shows 2.
     */
    private var windowDuration: Long = 0
    private var isCirclePop = false
    /**
     * Guards against adding the drag popup twice; cleared when it is removed on release.
     */
    private var isShowPop = false
    /**
     * Last non-empty data string, kept so createPopup can feed the nested bar.
     */
    private var data: String? = null

    init {
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        init(attrs)
    }

    /**
     * Adds a full-width overlay window whose top sits 15 dp above this view's screen top. Because
     * of its flags, touches pass through to the view underneath.
     */
    private fun createCirclePopup(){
        mCircleParams = WindowManager.LayoutParams()
        mCircleParams?.format = PixelFormat.TRANSLUCENT
        mCircleParams?.gravity = Gravity.LEFT.or(Gravity.TOP)
        val location = intArrayOf(0, 0)
        this.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
        // Only the screen coordinates are used, since this call overwrites the window coordinates
        // written just before.
        this.getLocationOnScreen(location)//获取在整个屏幕内的绝对坐标
        measureViewHeight(this)

        mCircleParams?.x = 0
        mCircleParams?.y = location[1] - 15.toPixelSize()
        mCircleParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        mCircleParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        mCircleParams?.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        mCircleLayout = LayoutInflater.from(context).inflate(R.layout.layout_waveform_pop_circle, null, false) as LinearLayout
        isCirclePop = true
        mWindowManager?.addView(mCircleLayout, mCircleParams)
    }

    /**
     * Shows the drag preview: a full-width, non-focusable, non-touchable window with a nested
     * WaveformBar and a duration label, placed above this view.
     */
    private fun createPopup() {
        mWindowParams = WindowManager.LayoutParams()
        mWindowParams?.format = PixelFormat.TRANSLUCENT
        mWindowParams?.gravity = Gravity.LEFT.or(Gravity.TOP)
        val location = intArrayOf(0, 0)
        this.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
        this.getLocationOnScreen(location)//获取在整个屏幕内的绝对坐标
        // Measures this view from its layout params, so the view must already have layout params.
        val bH = measureViewHeight(this)

        //实际显示位置
        mWindowParams?.x = 0
        // Places the window 69 dp above the view's screen top, then lowers it by 6.5 dp and raises
        // it by half the view height and 15 dp.
        mWindowParams?.y = location[1] - dip2Px(69f).toInt() - bH / 2 + dip2Px(6.5f).toInt() - 15.toPixelSize()
        mWindowParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        mWindowParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        mWindowParams?.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        mWindowLayout = LayoutInflater.from(context).inflate(R.layout.layout_waveform_pop, null, false) as LinearLayout
        mWaveBar = mWindowLayout?.findViewById(R.id.wave_bar)
        mDurationView = mWindowLayout?.findViewById(R.id.tv_duration)
        // Throws if setWaveformData has never received non-empty data.
        mWaveBar?.setWaveformData(data!!)
        if (mFrameData != null && mDurationView != null){
            // The raw float is shown here, for example 2.5 plus the seconds suffix. The move
            // handler rounds up instead.
            mDurationView!!.text = ((mCurrentFrame / mFrameData!!.size.toFloat()) * windowDuration).toString() + context.getString(R.string.aurora_symbol_second)
        }
        isShowPop = true
        mWindowManager?.addView(mWindowLayout, mWindowParams)
    }

    fun setFocusListener(listener: OnFocusListener) {
        mFocusListener = listener
    }

    fun setWindowDuration(duration: Long){
        windowDuration = duration
    }

    /**
     * Converts dp to px and adds 0.5 without truncating. For example, 1.5 dp at density 2 gives
     * 3.5.
     */
    private fun dip2Px(dpValue: Float): Float {
        val scale = this.context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * 根据当前对应的分贝值算出对应的频谱条高度
     * @return 频谱条高度
     */
    private fun getCurLatticeHeightWithDecibel(index: Int): Int {
        // An index past the end is clamped to the last bar, so callers can pass the bar count
        // itself.
        var i = index
        if (i >= mWaveformData!!.size) {
            i = mWaveformData!!.size - 1
        }
        // Height is (value + mMinFrameHeight) / MAX_LATTICES × mMaxFrameHeight. For example, value
        // 23 with a 100 px max gives 25 / 50 × 100 = 50 px.
        return ((mWaveformData!![i] + mMinFrameHeight) / MAX_LATTICES.toFloat() * mMaxFrameHeight).toInt()
    }

    private fun init(attrs: AttributeSet?) {
        // Reads the colours, max bar height, fixed-width flag and bar and gap widths from the
        // WaveformBar styleable. The defaults use dip2Px, so they follow screen density.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveformBar)
        mUnreadColor = typedArray.getColor(R.styleable.WaveformBar_unread_color, Color.GRAY)
        mAlreadyColor = typedArray.getColor(R.styleable.WaveformBar_already_color, Color.BLUE)
        // -1 is a sentinel that onMeasure resolves to the view height.
        mMaxFrameHeight =
                typedArray.getDimension(R.styleable.WaveformBar_max_frame_height, -1f)
                        .toInt()
        mFixedWidth = typedArray.getBoolean(R.styleable.WaveformBar_fixed_width, false)
        mUnitWidth =
                typedArray.getDimension(R.styleable.WaveformBar_unit_width, dip2Px(UNIT_WIDTH))
                        .toDouble()
        mIntervalWidth =
                typedArray.getDimension(R.styleable.WaveformBar_interval_width, dip2Px(
                    INTERVAL_WIDTH
                )).toDouble()
        typedArray.recycle()


        mUnreadPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mUnreadPaint!!.isDither = true
        mUnreadPaint!!.color = mUnreadColor
        mUnreadPaint!!.style = Paint.Style.FILL
        mUnreadPaint!!.isAntiAlias = true

        mWitchPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mWitchPaint!!.isDither = true
        mWitchPaint!!.color = Color.WHITE
        mWitchPaint!!.style = Paint.Style.FILL
        mWitchPaint!!.isAntiAlias = true

        mAlreadyPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mAlreadyPaint!!.isDither = true
        mAlreadyPaint!!.color = mAlreadyColor
        mAlreadyPaint!!.style = Paint.Style.FILL
        mAlreadyPaint!!.isAntiAlias = true

        // Added to every value before scaling, so a zero value still gets a visible stub.
        mMinFrameHeight = 2
    }

    /**
     * 调用此方法初始化bitmap与canvas对象
     */
    private fun initBuffer() {
        // Keeps the current bitmap unless it was recycled or the size changed. A new width comes
        // from setWaveformData, and a new height from measuring.
        if (mBufferBitmap != null && !mBufferBitmap!!.isRecycled
            && mBufferBitmap!!.width == mWidth.toInt() && mBufferBitmap!!.height == mHeight) {
            return
        }
        mBufferBitmap =
            Bitmap.createBitmap(mWidth.toInt(), mHeight, Bitmap.Config.ARGB_8888)
        mBufferCanvas = Canvas(mBufferBitmap!!)
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    /**
     * Only -1 is read from the argument. Any other value is replaced by the player's own position
     * over its duration.
     */
    fun notifyProgress(current: Float) {
        var progress = current
        if (progress == -1f) {
            mCurrentFrame = -1
            invalidate()
            return
        }
        if (mMediaPlayer == null) {
            return
        }
        val currentPosition = mMediaPlayer!!.currentPosition.toFloat()
        if (mDuration == 0L) {
            mDuration = mMediaPlayer!!.duration.toLong()
        }
        progress = currentPosition / mDuration
        mCurrentFrame = (mFrameData!!.size * progress).toInt()
        if (currentPosition == 0f) {
            mCurrentFrame = -1
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With no frames there is nothing to scale against, so nothing is drawn.
        if (mFrameData == null || mFrameData!!.isEmpty()) {
            return
        }

        initBuffer()

        mBufferBitmap!!.eraseColor(Color.TRANSPARENT)

        // Shifts -1 to 0, so the number of lit bars is (mCurrentFrame + 1) × mSpeed.
        val currentFrame = mCurrentFrame + 1

        // Fractional bar count. For example, mCurrentFrame 4 with mSpeed 0.5 gives 2.5: bars 0 and
        // 1 are fully lit and bar 2 is half lit.
        val progressFloatFrame = currentFrame * mSpeed

        var i = 0
        //亮色基准线
        while (i < Math.floor(progressFloatFrame.toDouble())) {
            if (i < mWaveformData!!.size) {
                val startX = (mUnitWidth + mIntervalWidth) * i
                val stopX =
                    (mUnitWidth + mIntervalWidth) * i + mUnitWidth
                // Bars stand on a baseline half a unit above the bottom, leaving room for the
                // round bottom cap.
                val baseLine = mHeight - mUnitWidth / 2
                val top = baseLine - getCurLatticeHeightWithDecibel(i)

                mBufferCanvas!!.drawRect(
                    startX.toFloat(),
                    top.toFloat(),
                    stopX.toFloat(),
                    baseLine.toFloat(),
                    mAlreadyPaint!!
                )
                // Circles of diameter mUnitWidth at the top and the baseline round off both ends
                // of the bar.
                mBufferCanvas!!.drawCircle(
                    (startX + mUnitWidth / 2).toFloat(),
                    top.toFloat(),
                    mUnitWidth.toFloat() / 2,
                    mAlreadyPaint!!
                )
                mBufferCanvas!!.drawCircle(
                    (startX + mUnitWidth / 2).toFloat(),
                    baseLine.toFloat(),
                    mUnitWidth.toFloat() / 2,
                    mAlreadyPaint!!
                )
            }

            i++
        }
        // Draws the bar that contains the playhead, lit left of the point mUnitWidth × fraction
        // and unread to its right.
        if (progressFloatFrame - i > 0) {
            val first = (mUnitWidth + mIntervalWidth) * i
            // For 2.5 bars, with unit 3 and gap 2, the bar starts at 10 and the lit part ends at
            // 10 + 1.5 = 11.5.
            val tail = mUnitWidth * (progressFloatFrame - i) + (mIntervalWidth + mUnitWidth) * i
            val baseLine = (mHeight - mUnitWidth / 2).toFloat()
            val top = baseLine - getCurLatticeHeightWithDecibel(i)

            mBufferCanvas!!.drawRect(first.toFloat(), top, tail.toFloat(), baseLine, mAlreadyPaint!!)
            // The oval is one unit wide and 1.5 units tall around the bar top. Sweeping 180°→270°
            // fills its upper-left quarter in the lit colour.
            mSectorOval.left = first.toFloat()
            mSectorOval.top = top - mUnitWidth.toFloat() / 2
            mSectorOval.right = first.toFloat() + mUnitWidth.toInt()
            mSectorOval.bottom = top + mUnitWidth.toFloat()
            mBufferCanvas!!.drawArc(mSectorOval, 180f, 90f, true, mAlreadyPaint!!)

            val rHJXEnd = (mUnitWidth + mIntervalWidth) * i + mUnitWidth
            val rHJLineTop = mHeight - mUnitWidth / 2
            val rHJLineBottom = rHJLineTop - getCurLatticeHeightWithDecibel(i)
            mBufferCanvas!!.drawRect(
                tail.toFloat(), rHJLineBottom.toFloat(), rHJXEnd.toFloat(), rHJLineTop.toFloat(),
                mUnreadPaint!!
            )
            mBufferCanvas!!.drawArc(mSectorOval, 270f, 90f, true, mUnreadPaint!!)
            ++i
        }

        //暗色基准线
        do {
            // A do-while, so this body runs at least once even when every bar was already drawn
            // lit.
            val startX = (mUnitWidth + mIntervalWidth) * i
            val stopX =
                (mUnitWidth + mIntervalWidth) * i + mUnitWidth
            val baseLine = mHeight - mUnitWidth / 2
            val top = baseLine - getCurLatticeHeightWithDecibel(i)

            mBufferCanvas!!.drawRect(
                startX.toFloat(),
                top.toFloat(),
                stopX.toFloat(),
                baseLine.toFloat(),
                mUnreadPaint!!
            )
            mBufferCanvas!!.drawCircle(
                (startX + mUnitWidth / 2).toFloat(),
                top.toFloat(),
                mUnitWidth.toFloat() / 2,
                mUnreadPaint!!
            )
            mBufferCanvas!!.drawCircle(
                (startX + mUnitWidth / 2).toFloat(),
                baseLine.toFloat(),
                mUnitWidth.toFloat() / 2,
                mUnreadPaint!!
            )
            ++i
        } while (i < mWaveformData!!.size)
        // 滑动的时候显示游标
        if (isMoving || isPlaying) {
            // The cursor starts at the right edge of the last fully lit bar. For 2.5, curIndex is
            // 1, and because 1.5 > 1 it moves by one unit plus 0.5 of a gap.
            val curIndex = progressFloatFrame.toInt() - 1
            val endX =
                (mUnitWidth + mIntervalWidth) * curIndex + mUnitWidth
            var cursorX = endX.toDouble()

            // 光标位置
            if (progressFloatFrame - 1 > curIndex) {
                cursorX += mUnitWidth + mIntervalWidth * (progressFloatFrame - 1 - curIndex)
            }

            // A 0.5 dp wide full-height line, topped by a 3.5 dp knob in the lit colour with a
            // white 2.5 dp centre.
            mBufferCanvas!!.drawRect(
                (cursorX - dip2Px(0.25f)).toFloat(), 0f, (cursorX + dip2Px(0.25f)).toFloat(),
                mHeight.toFloat(), mAlreadyPaint!!
            )
            mBufferCanvas!!.drawCircle(cursorX.toFloat(), dip2Px(3.5f), dip2Px(3.5f), mAlreadyPaint!!)
            mBufferCanvas!!.drawCircle(cursorX.toFloat(), dip2Px(3.5f), dip2Px(2.5f), mWitchPaint!!)
        }
        // Everything is drawn to the buffer first, then copied to the screen in one call.
        canvas.drawBitmap(mBufferBitmap!!, 0f, 0f, mAlreadyPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height comes from the normal measure pass, but the width is replaced by mWidth below.
        mHeight = measuredHeight
        if (mMaxFrameHeight == -1) {
            mMaxFrameHeight = mHeight
        }
        setMeasuredDimension(mWidth.toInt(), mHeight)
    }

    fun pause() {
        // Only clears the flag. The pending poll sees it on its next run and stops reposting.
        isPlaying = false
    }

    fun play() {
        // Any queued run is removed first, so only one poll chain is active.
        mReadHandler.removeCallbacks(mReadRunnable)
        isPlaying = true
        mReadHandler.post(mReadRunnable)
    }

    fun progress(progress: Int) {
        // Expects milliseconds. For example, 1500 of 6000 ms with 40 frames gives frame 10. Zero
        // resets to -1.
        mCurrentFrame = (progress / mMediaPlayer!!.duration.toFloat() * mFrameData!!.size).toInt()
        if (progress == 0) {
            mCurrentFrame = -1
        }
        invalidate()
    }

    fun progressCurrentFrame(currentFrame: Int) {
        // Sets the frame without clamping. The outer bar uses this to mirror a drag.
        mCurrentFrame = currentFrame
        invalidate()
    }

    fun setAlreadyColor(@ColorInt alreadyColor: Int) {
        mAlreadyColor = alreadyColor
        mAlreadyPaint!!.color = mAlreadyColor
    }

    fun setMediaPlayer(mediaPlayer: MediaPlayer) {
        mMediaPlayer = mediaPlayer
        // Resetting the cached duration makes the next poll read it from this player.
        mDuration = 0
    }

    fun setOnWaveformListener(listener: OnWaveformListener) {
        mListener = listener
    }

    /**
     * Produces one random value from 0 to 49 per 100 ms, so 1000 ms gives 10 values. Under 100 ms
     * it gives an empty string, which setWaveformData ignores.
     */
    fun setRandomData(duration: Long): String {
        val size = duration / 100
        val data = StringBuilder()
        val random = Random()
        for (i in 0 until size) {
            data.append(random.nextInt(50))
            if (i != size - 1) {
                data.append(",")
            }
        }
        setWaveformData(data.toString())
        return data.toString()
    }

    fun setUnreadColor(@ColorInt unreadColor: Int) {
        mUnreadColor = unreadColor
        mUnreadPaint!!.color = mUnreadColor
    }

    @Synchronized
    fun setWaveformData(data: String) {
        // Empty input leaves all previous data, width and progress unchanged.
        if (!TextUtils.isEmpty(data)) {
            // 得到原频谱数组
            this.data = data
            mDuration = 0
            // Trailing empty tokens from a final comma are dropped. Any token that is not an
            // integer makes toInt throw NumberFormatException.
            val originWaveformDataStr = data.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val originWaveformData =
                originWaveformDataStr.toTypedArray()
            mFrameData = IntArray(originWaveformData.size)
            for (i in mFrameData!!.indices) {
                mFrameData!![i] = originWaveformData[i].toInt()
            }

            // The bar count is the frame count clamped to 40–50. For example, 30 frames gives 40
            // bars and 120 frames gives 50.
            val frameLength = Math.max(
                MIN_LATTICES,
                mFrameData!!.size
            )
            val items =
                Math.min(
                    MAX_LATTICES,
                    frameLength
                )
            mWaveformData =
                WaveUtil.averageArray(
                    mFrameData!!,
                    items
                )
            mSpeed = mWaveformData!!.size / mFrameData!!.size.toFloat()
            // n bars with n − 1 gaps. For example, 40 bars with unit 3.5 and gap 2.5 gives 40 × 6
            // − 2.5 = 237.5 px.
            mWidth = items * (mUnitWidth + mIntervalWidth) - mIntervalWidth
            requestLayout()
            // Re-measures the parent chain at once so that sibling LinearLayouts take the new
            // width.
            measureParent()
            invalidate()
        }
    }

    fun stop() {
        isPlaying = false

        // Removes the pending poll so it cannot move the frame away from -1 after the reset.
        mReadHandler.removeCallbacks(mReadRunnable)

        mCurrentFrame = -1
        invalidate()
    }

    fun touchEvent(event: MotionEvent): Boolean {
        if (mLocation == null) {
            mLocation = intArrayOf(0,0)
            // Only the screen position is kept, because the following call overwrites this result.
            this.getLocationInWindow(mLocation) //获取在当前窗口内的绝对坐标
            this.getLocationOnScreen(mLocation)//获取在整个屏幕内的绝对坐标
        }
        val curTime = System.currentTimeMillis()
        downX = event.x
        mCurrentTouchX = Math.min(event.x - mLocation!![0], mLocation!![0]+ mWidth.toFloat())

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isMoving = false

                mTouchTime = curTime
                mTouchDownX = mCurrentTouchX
                // The numerator is always zero, so a press keeps the frame left by the previous
                // drag, clamped to -1 through n − 1.
                val progress = (mTouchDownX - mTouchDownX) / mWidth.toFloat()
                mCurrentFrame = mTouchDownFrame + (progress * mFrameData!!.size).toInt()
                mCurrentFrame = Math.max(mCurrentFrame, -1)
                mCurrentFrame = Math.min(mCurrentFrame, mFrameData!!.size - 1)
                mTouchDownFrame = mCurrentFrame

                mWaveBar?.progressCurrentFrame(mCurrentFrame)
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging works only during playback, after more than 5 px of travel or once a
                // drag has started, and when sliding is enabled.
                if (!isPlaying || (!isMoved() && !isMoving) || mFixedWidth) {
                    return false
                }

                // The popup opens once per drag, and only if the raw x lies within the view's
                // screen span.
                if (!isShowPop && downX >= mLocation!![0]
                    && downX <= mLocation!![0].toDouble() + mWidth
                    ) {
                    mFocusListener?.onFocusChanged(true)

                    createPopup()
                }
                isMoving = true

                // The offset is a fraction of the width scaled to frames. For example, 50 px on a
                // 200 px bar with 40 frames adds 10 frames.
                val progress = (mCurrentTouchX - mTouchDownX) / mWidth.toFloat()
                mCurrentFrame = mTouchDownFrame + (progress * mFrameData!!.size).toInt()
                mCurrentFrame = Math.max(mCurrentFrame, -1)
                mCurrentFrame = Math.min(mCurrentFrame, mFrameData!!.size - 1)
                mWaveBar?.progressCurrentFrame(mCurrentFrame)
                LogUtils.e("1111111======",
                    ((mCurrentFrame / mFrameData!!.size.toFloat()) * windowDuration).toString())
                // Rounds the seconds up, so frame 9 of 40 with 8 s shows 2 rather than 1.8.
                mDurationView?.text =
                    ceil((mCurrentFrame / mFrameData!!.size.toFloat()).toDouble() * windowDuration.toDouble()).toInt().toString() + this.context.getString(R.string.aurora_symbol_second)
                invalidate()
                return true
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Clears the cached location so the next gesture reads the position again, in case
                // the view has moved.
                mLocation = null
                //判定是否点击了控件，展示长按等菜单
                if (curTime - mTouchTime <= 2000 && !isMoving) {
                    onClick()
                    isMoving = false
                    return true
                }
                if (curTime - mTouchTime > 2000 && !isMoving) {
                    if (mListener != null) {
                        mListener!!.onLongClick()
                    }
                }

                if (isMoving) {
                    //进度回调
                    if (mFrameData != null && mDurationView != null){
                        mDurationView!!.text = ((mCurrentFrame / mFrameData!!.size.toFloat()) * windowDuration).toString() + context.getString(R.string.aurora_symbol_second)
                    }
                    if (mListener != null) {
                        // The seek target is sent in player milliseconds, as frame / n ×
                        // mDuration.
                        val progress = mCurrentFrame / mFrameData!!.size.toFloat() * mDuration
                        mListener!!.onProgressChanged(progress.toInt())
                    }
                }
                isMoving = false
                if (!isPlaying) {
                    invalidate()
                } else {
                    // Polling resumes after 100 ms, because the runnable stopped rescheduling
                    // while isMoving was true.
                    mReadHandler.postDelayed(mReadRunnable, 100)
                }
                if (isShowPop) {
                    mFocusListener?.onFocusChanged(false)
                    mWindowManager?.removeView(mWindowLayout)
                    isShowPop = false
                }

                return true
            }
        }

        return false
    }

    /**
     * 当前触摸点是否位移了足够的距离，以判定是否移动了
     */
    private fun isMoved(): Boolean {
        // Movement must exceed 5 px before it counts as a drag.
        return Math.abs(mTouchDownX - mCurrentTouchX) > 5
    }

    /**
     * 将改变宽度后的父级容器重新测量宽度
     */
    private fun measureParent() {
        // Parent and grandparent are measured with UNSPECIFIED specs. Sibling LinearLayouts are
        // forced to exactly mWidth.
        if (parent != null) {
            val parentView = parent as View
            parentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            if (parentView is LinearLayout) {
                for (i in 0 until parentView.getChildCount()) {
                    val childView = parentView.getChildAt(i)
                    if (childView is LinearLayout) {
                        childView.measure(
                            View.MeasureSpec.makeMeasureSpec(mWidth.toInt(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                    }
                }
            }
            if (parentView.parent != null) {
                (parentView.parent as View).measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }
        }
    }

    /**
     * 在屏幕中测量view的高度
     */
    private fun measureViewHeight(v: View): Int {
        val param = v.layoutParams
        val width = param.width
        // Only positive fixed sizes become EXACTLY. MATCH_PARENT and WRAP_CONTENT, being negative,
        // fall back to UNSPECIFIED.
        val widthSpec: Int = if (width > 0) {
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        }
        val height = param.height
        val heightSpec: Int = if (height > 0) {
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)
        }
        v.measure(widthSpec, heightSpec)
        return v.getMeasuredHeight()
    }

    private fun onClick() {
        // A click toggles playback: the listener gets onPause while playing and onPlay otherwise.
        if (isPlaying ) {
            if (mListener != null) {
                mListener!!.onPause()
            }
        } else {
            if (mListener != null) {
                mListener!!.onPlay()
            }
        }
    }

    /**
     * Receives true when the drag popup opens and false when it closes.
     */
    interface OnFocusListener{
        fun onFocusChanged(flag: Boolean)
    }

    companion object {
        private const val MIN_LATTICES = 40
        /**
         * Upper bound on the bar count, and also the divisor when converting values to bar
         * heights.
         */
        private const val MAX_LATTICES = 50
        private const val UNIT_WIDTH = 1.5f
        private const val INTERVAL_WIDTH = 1.0f
        /**
         * Builds duration/100 values as a random walk. It climbs until reaching 50, then falls
         * until reaching 0, clamping at each bound and reversing direction.
         */
        fun getRandomData(duration: Long): String {
            val size = duration / 100
            val data = StringBuilder()
            val random = Random()
            var add = true
            var i = 0L
            var temp = 0
            while (i < size) {
                if (add) {
                    temp += random.nextInt(50)
                    if (temp >= 50) {
                        temp = 50
                        add = false
                    }
                } else {
                    temp -= random.nextInt(50)
                    if (temp <= 0) {
                        temp = 0
                        add = true
                    }
                }
                data.append(temp)
                if (i != size - 1) {
                    data.append(",")
                }
                ++i
            }
            return data.toString()
        }
    }
}
