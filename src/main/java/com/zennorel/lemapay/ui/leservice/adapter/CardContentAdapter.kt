/*
 * Renders an order card's text lines as rows in a vlayout linear section and binds the click
 * actions for the card. The row count is contentList.size, taken when the adapter is built. Each
 * row's style is picked from markers inside its string. Chat rows open the journey screen for the
 * order's queue_id. Tapping the row's root opens the order detail screen.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.JourneyActivity
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity

class CardContentAdapter(
    mContext: Context,
    private val contentList: MutableList<String>,val orderInfo: OrderInfoBean) :
    SimpleVLayoutAdapter(mContext, contentList.size, LinearLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_le_order_list_card_content
    }

    /**
     * Every row reports the same view type, 5, whatever its position.
     */
    override fun getItemViewType(position: Int): Int {
        return 5
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.apply {
            val fltRoot: View? = findViewById(R.id.flt_item_main)
            // When the inflated view has no flt_item_main, nothing in the row is bound.
            if (fltRoot != null) {
                val tvContent = findViewById<TextView>(R.id.tv_content)
                // The first row gets a larger top padding (8 through toPixelSize) than later rows
                // (2), which sets the card's first line apart from the card's top edge. All rows
                // share a left padding of 30 and a bottom padding of 2.
                if (position == 0){
                    tvContent?.apply {
                        val leftDp = 30.toPixelSize()
                        val topDp = 8.toPixelSize()
                        val rightDp = 0
                        val bottomDp = 2.toPixelSize()
                        setPadding(leftDp,topDp,rightDp,bottomDp)

                    }
                } else {
                    tvContent?.apply {
                        val leftDp = 30.toPixelSize()
                        val topDp = 2.toPixelSize()
                        val rightDp = 0
                        val bottomDp = 2.toPixelSize()
                        setPadding(leftDp,topDp,rightDp,bottomDp)
                    }
                }

                // The "~tips" and "~chat" markers choose the style and are removed before display.
                // An empty entry clears the text, style and icon so the row shows blank.
                if (!TextUtils.isEmpty(contentList[position])) {
                    // "~tips" is checked before "~chat". An entry holding both markers gets the
                    // tips style, and only "~tips" is removed from its text. For example,
                    // "Arrived~tips" shows as "Arrived" on two lines in color_d39b00.
                    if (contentList[position].contains("~tips")){
                        val tips = contentList[position].replace("~tips","")
                        tvContent?.maxLines = 2
                        tvContent?.text = tips
                        tvContent?.setTextColor(getColor(R.color.color_d39b00))
                        tvContent?.setCompoundDrawables(null,null,null,null)
                        tvContent.isClickable = false
                    } else if (contentList[position].contains("~chat")){
                        val content = contentList[position].replace("~chat","")
                        tvContent?.text = content
                        tvContent?.setTextColor(getColor(R.color.color_2086f9))
                        tvContent?.maxLines = 1

                        val drawable = mContext.resources.getDrawable(R.drawable.ic_order_chat_type)
                        // setCompoundDrawables draws only a drawable whose bounds are set, so the
                        // bounds are set here to the drawable's minimum size.
                        drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)//前面的2个参数为距离左边的长度和上边的高度，后面则为右边和底部距离左边的长度
                        tvContent?.setCompoundDrawables(drawable,null,null,null)
                        tvContent.isClickable = true

                        // A chat row opens JourneyActivity with the order's queue_id turned into a
                        // string.
                        tvContent?.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(view: View?) {
                                JourneyActivity.start(
                                    mContext,
                                    orderInfo.queue_id.toString()
                                )
                            }
                        })
                    } else {
                        tvContent?.maxLines = 2
                        tvContent?.text = contentList[position]
                        tvContent?.setTextColor(getColor(R.color.color_292929))
                        tvContent?.setCompoundDrawables(null,null,null,null)
                        tvContent.isClickable = false
                    }
                } else {
                    tvContent?.maxLines = 2
                    tvContent?.text = ""
                    tvContent?.setTextColor(getColor(R.color.color_292929))
                    tvContent?.setCompoundDrawables(null,null,null,null)
                    tvContent?.isClickable = false
                }
                // Set again on every bind, so the whole card opens the order detail for order_id
                // and change_log_id.
                fltRoot.setOnClickListener{
                    LeServiceOrderDetailActivity.start(
                        mContext,
                        orderInfo.order_id.toString(),
                        orderInfo.change_log_id
                    )
                }
            }
        }
    }

    companion object
}
