/*
 * A reusable row view that inflates a fixed layout into itself and sets up a title, optional hint,
 * info and sub-info texts, a badge text, an arrow, a divider, a current-state button and a
 * progress bar. The constructor reads XML attributes by raw index, applies their colors and pixel
 * sizes, and hides text views that have no content. The setters change the same child views later.
 * The lazy child lookups only work after the inflate at the start of the constructor has run.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.weight.keyboard.DensityUtil

class OrderItemView : FrameLayout {

    /**
     * The id comes from com.ccj.poptabview.R rather than the app's R, so the inflated layout must
     * contain a view with that id.
     */
    private val tvTitle by lazy { findViewById<TextView>(com.ccj.poptabview.R.id.tv_title) }

    private val tvTitleHint by lazy { findViewById<TextView>(R.id.tv_hint) }

    private val arrow by lazy { findViewById<View>(R.id.iv_arrow) }

    private val tvLine by lazy { findViewById<View>(R.id.line) }

    private val tvInfo by lazy { findViewById<TextView>(R.id.tv_info) }

    private val tvSubInfo by lazy { findViewById<TextView>(R.id.tv_sub_info) }

    private val tvCurrent by lazy { findViewById<TextView>(R.id.tv_current) }

    private val tvPao by lazy { findViewById<TextView>(R.id.tv_pao) }

    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }

    private val rrContent by lazy { findViewById<View>(R.id.rr_content) }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Must run first, because every lazy property calls findViewById on this view and would
        // get null before the children are attached.
        LayoutInflater.from(context).inflate(R.layout.common_order_item, this)

        // Indices into R.styleable.OrderItemView
        val array = context.obtainStyledAttributes(attrs, R.styleable.OrderItemView, defStyleAttr, 0)
        // Defaults apply when an attribute is absent: the arrow and line are shown, the current
        // button is hidden, and the text sizes fall back to dp values that DensityUtil converts to
        // pixels.
        val arrowShow = array.getBoolean(5, true)
        val btnShow = array.getBoolean(6, false)
        val lineShow = array.getBoolean(7, true)
        val titleText = array.getString(10)
        val titleHintText: CharSequence? = array.getString(12)
        val titleSize = array.getDimension(13, DensityUtil.dp2px(16f).toFloat())
        val infoText = array.getString(2)
        val infoSize = array.getDimension(1, DensityUtil.dp2px(16f).toFloat())
        val paoText = array.getString(4)
        val titleColor = array.getColor(11, getColor(R.color.color999))
        val infoColor = array.getColor(0, getColor(R.color.color333))
        val subInfoColor = array.getColor(8, getColor(R.color.color999))
        val subInfoSize = array.getDimension(9, DensityUtil.dp2px(12f).toFloat())
        // Zero means unset, so only a positive size replaces the content's minimum height.
        val mh = array.getDimensionPixelSize(3, 0)
        array.recycle()

        mh.apply {
            if(this != 0){
                rrContent.minimumHeight = this
            }
        }

        tvCurrent.setVisible(btnShow)

        tvTitle.apply {
            text = titleText
            setTextColor(titleColor)
            // getDimension already returns pixels, so the PX unit stops the size from being scaled
            // a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }

        tvInfo.apply {
            setTextColor(infoColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSize)
            // The info text is hidden when the attribute is missing or is an empty string;
            // whitespace alone still counts as content.
            if (infoText != null && infoText.isNotEmpty()) {
                text = infoText
                tvInfo.show()
            } else {
                tvInfo.setGone()
            }
        }

        tvTitleHint.apply {
            if(titleHintText != null && titleHintText.isNotEmpty()){
                tvTitleHint.text = titleHintText
                tvTitleHint.show()
            }
            else{
                tvTitleHint.setGone()
            }
        }

        tvSubInfo.apply {
            setTextColor(subInfoColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, subInfoSize)
        }

        arrow.setVisible(arrowShow)

        tvLine.setVisible(lineShow)


        // Only non-blank text shows the badge, so "  " is skipped; otherwise the badge keeps the
        // visibility set in the layout.
        paoText?.takeIf { it.isNotBlank() }?.run{
            tvPao.text = paoText
            tvPao.show()
        }


        // The progress bar starts hidden until showProgress is called.
        progressBar.setGone()
    }

    fun hideProgress() {
        progressBar.setGone()
    }

    fun showProgress() {
        progressBar.show()
    }

    /**
     * color is a resource id and is resolved through getColor. An empty money string hides the
     * info view, for example setInfoText("") leaves it gone.
     */
    fun setInfoText(money: String, @ColorRes color: Int = R.color.color333) {
        tvInfo.text = money
        tvInfo.setTextColor(getColor(color))
        money.run {
            if (length > 0) {
                tvInfo.show()
            } else {
                tvInfo.setGone()
            }
        }
    }

    fun setSubInfo(subInfo: String, @ColorRes color: Int = R.color.color999, size: Float = 16F) {
        tvSubInfo.text = subInfo
        tvSubInfo.setTextColor(getColor(color))
        // This single-argument setTextSize uses sp units, unlike the pixel sizes applied in the
        // constructor.
        tvSubInfo.setTextSize(size)
        subInfo.run {
            if (length > 0) {
                tvSubInfo.show()
            } else {
                tvSubInfo.setGone()
            }
        }
    }

    /**
     * The view is always shown, even when money is empty, so that the hint stays visible.
     */
    fun setInfoWithHint(money: String, hint: String, @ColorRes color: Int = R.color.color333) {
        tvInfo.text = money
        tvInfo.hint = hint
        tvInfo.show()
        tvInfo.setTextColor(getColor(color))
    }

    fun setRrContentBackground() {
        rrContent.setBackgroundResource(R.drawable.shape_item_bg_8dp)
    }


    /**
     * Returns only the current text; if only a hint is showing, the result is "".
     */
    fun getInfoText(): String {
        return tvInfo.text.toString()
    }

    fun getSubInfoText(): String {
        return tvSubInfo.text.toString()
    }

    fun setArrowShow(show: Boolean) {
        arrow.setVisible(show)
    }

    fun setCurrentBtn(show: Boolean) {
        tvCurrent.setVisible(show)
    }

    fun setInfoMaxLines(maxLines: Int) {
        tvInfo.maxLines = maxLines
    }

    fun setLineShow(show: Boolean) {
        tvLine.setVisible(show)
    }

    fun setTitle(title: String, @ColorRes color: Int) {
        tvTitle.text = title
        tvTitle.setTextColor(getColor(color))
    }

    /**
     * Shows the badge even for an empty or blank string, unlike the check in the constructor.
     */
    fun setPaoText(str: String) {
        tvPao.text = str
        tvPao.show()
    }

    /**
     * Changes only the text and keeps the current title color.
     */
    fun setTitleText(title: String) {
        tvTitle.setText(title)
    }

}
