/*
 * Draws a history of volume levels as a row of rounded bars centred on the view's vertical middle.
 * setVolume puts each new level at the front of rectList, so the newest level is drawn at the
 * right edge and older ones move to the left. onMeasure works out how many bar slots fit across
 * the width. Drawing happens only after start() and until reset() clears both the flag and the
 * history. Bar size, spacing and colour come from styleable attributes, with defaults when an
 * attribute is missing.
 */
package com.zennorel.lemapay.ui.leservice.weight.record

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.LogUtils
import kotlin.math.max
import kotlin.math.min

class VoiceWavefromBar : View {

    private var mHeight: Int = 0
    private var mWidth: Int = 0

    private var voiceLineColor = Color.BLACK

    private var paintVoiceLine: Paint? = null


    private var maxVolume = 0
    private var initVolume = 0
    private var rectWidth: Float = 25f
    private var rectSpace: Float = 5f

    private var rectInitHeight: Float = 4f
    /**
     * Adjusted volume levels with the newest level at index 0.
     */
    private var rectList: MutableList<Int> = mutableListOf()
    /**
     * Number of bar slots that fit in the measured width.
     */
    private var mFrameSize: Int = 0
    private var translate: Boolean = true
    private var start: Boolean = false
    private var mRect = RectF()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAtts(context, attrs)
    }

    constructor(context: Context) : super(context) {
        // An instance built in code keeps the default colour and sizes, because no attributes are
        // read.
        paintVoiceLine = Paint().apply { color = voiceLineColor; isAntiAlias = true; strokeCap = Paint.Cap.ROUND; style = Paint.Style.FILL; strokeWidth = 0.5f.toPixelSize().toFloat() }
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAtts(context, attrs)
    }


    private fun initAtts(context: Context, attrs: AttributeSet) {

        val array = context.obtainStyledAttributes(attrs, R.styleable.VoiceWavefromBar)
        voiceLineColor = array.getColor(R.styleable.VoiceWavefromBar_voiceLineColor, Color.BLACK)
        maxVolume = array.getInteger(R.styleable.VoiceWavefromBar_maxVolume, 100)
        initVolume = array.getInteger(R.styleable.VoiceWavefromBar_initVolume, 20)
        rectWidth = array.getDimension(R.styleable.VoiceWavefromBar_rectWidth, 25F)
        rectSpace = array.getDimension(R.styleable.VoiceWavefromBar_rectSpace, 5f)
        rectInitHeight = array.getDimension(R.styleable.VoiceWavefromBar_rectInitHeight, 4f)

        array.recycle()

        // The paint is built only if no paint exists yet, using the colour read just above.
        if (null == paintVoiceLine) {
            paintVoiceLine = Paint()
            paintVoiceLine!!.color = voiceLineColor
            paintVoiceLine!!.isAntiAlias = true
            paintVoiceLine!!.strokeCap = Paint.Cap.ROUND
            paintVoiceLine!!.style = Paint.Style.FILL
            paintVoiceLine!!.strokeWidth = 0.5f.toPixelSize().toFloat()
        }
    }

    private fun initFram() {
        // Example: width 600 with rectWidth 25 and rectSpace 5 gives a stride of 30 and 20 slots.
        mFrameSize = mWidth / (rectWidth + rectSpace).toInt()
    }


    override fun onDraw(canvas: Canvas) {
        if (start)
            drawFrame(canvas)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mHeight = measuredHeight
        mWidth = measuredWidth

        initFram()
    }

    fun reset() {
        translate = false
        start = false
        rectList.clear()
        invalidate()
    }


    fun setVolume(vo: Int) {
        // Levels at or below 50 are stored as 0; for example 80 is stored as 30.
        rectList.add(0, max(0, vo - 50))
        LogUtils.e("1111111", vo.toString())
        invalidate()
    }

    fun start() {
        // run calls this on every tick, so repeat calls return early without another invalidate.
        if (start) {
            return
        }
        translate = true
        start = true
        invalidate()
    }

    fun stop() {
        translate = false
        invalidate()
    }

    private fun drawFrame(canvas: Canvas) {
        val diff: Int = (rectSpace + rectWidth).toInt()

        // newest volume is drawn at the right edge, older ones move to the left
        for (i in 0 until min(rectList.size - 1, mFrameSize)) {
            // The right edge of slot i; with width 600 and a stride of 30, slot 2 ends at 540 and
            // its bar spans 515 to 540.
            val left = (mWidth - diff * i)
            // Levels are capped at 40 and scaled so that 40 fills the full height of
            // 20.toPixelSize(); a level of 20 gives half that height.
            var height = min(40, rectList[i]) / 40.0F * 20.toPixelSize()

            // Bars too short to show are drawn as a flat line across their slot and gap.
            if (height <= 0.5f.toPixelSize())
                canvas.drawLine(
                    left - rectWidth - rectSpace, mHeight / 2f, left.toFloat() + rectSpace,
                    mHeight / 2f, paintVoiceLine
                )
            else {
                // The bar is centred vertically around the view's middle.
                mRect.top = mHeight / 2F - height / 2F
                mRect.bottom = mHeight / 2F + height / 2F
                mRect.left = left - rectWidth
                mRect.right = left.toFloat()
                canvas.drawRoundRect(
                    mRect, rectWidth * 2, rectWidth * 2,
                    paintVoiceLine!!
                )
            }

        }
        if (rectList.size < mFrameSize) {
            val drawCount = mFrameSize - rectList.size + 1
            canvas.drawLine(0f, mHeight / 2f, drawCount * diff.toFloat(), mHeight / 2f, paintVoiceLine)
        }

    }
}
