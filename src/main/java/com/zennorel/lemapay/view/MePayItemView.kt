/*
 * Renders one row with an icon, a title, optional info text, an arrow and a divider, configured
 * from MePayItemView XML attributes. The init block inflates the layout into this FrameLayout,
 * reads every attribute, recycles the TypedArray, then applies the values. setContent can later
 * replace the info text.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.otherwise
import com.zennorel.core.ext.yes
import com.zennorel.lemapay.R

class MePayItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups resolve on first use, which in init comes after the inflate call, so the ids
     * exist.
     */
    private val ivIcon by lazy { findViewById<ImageView>(R.id.iv_icon) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvInfo by lazy { findViewById<TextView>(R.id.tv_info) }
    private val arrow by lazy { findViewById<View>(R.id.iv_arrow) }
    private val tvLine by lazy { findViewById<View>(R.id.line) }

    init{
        LayoutInflater.from(context).inflate(R.layout.me_info_item_adapter_layout, this)
        // defStyleAttr serves as the theme attribute for default styling, and no default style
        // resource is given.
        val arr = context.obtainStyledAttributes(attrs,R.styleable.MePayItemView, defStyleAttr, 0)
        val title = arr.getString(R.styleable.MePayItemView_itemTitle)
        // When attributes are absent, the title uses color_292929, the info uses color999, and the
        // arrow and line are shown.
        val titleColor = arr.getColor(R.styleable.MePayItemView_itemTitleColor, getColor(R.color.color_292929))
        val info = arr.getString(R.styleable.MePayItemView_itemInfo)
        val infoColor = arr.getColor(R.styleable.MePayItemView_itemInfoColor, getColor(R.color.color999))
        val isShowArrow = arr.getBoolean(R.styleable.MePayItemView_showArrow, true)
        val isShowLine = arr.getBoolean(R.styleable.MePayItemView_isShowLine , true)
        // -1 means no drawable was given, so the icon keeps whatever the layout sets.
        val drawId = arr.getResourceId(R.styleable.MePayItemView_drawableSrc, -1)
        arr.recycle()
        if (drawId != -1){
            ivIcon.setImageResource(drawId)
        }
        tvTitle.text = title
        tvTitle.setTextColor(titleColor)
        // Null or empty info hides tvInfo and leaves its color unset.
        if (!info.isNullOrEmpty()){
            tvInfo.text = info
            tvInfo.setTextColor(infoColor)
            show(tvInfo)
        }else{
            tvInfo.setInvisible()
        }
        arrow.setVisible(isShowArrow)
        tvLine.setVisible(isShowLine)
    }


    /**
     * infoColor is a color resource id, not a color value. Text and color are set before the
     * emptiness check, so passing "" clears old text and then hides tvInfo.
     */
    fun setContent(content: CharSequence, @ColorRes infoColor:Int = R.color.color999){
        tvInfo.text = content
        tvInfo.setTextColor(getColor(infoColor))
        content.isEmpty().yes {
            tvInfo.setInvisible()
        }.otherwise {
            show(tvInfo)
        }
    }

}
