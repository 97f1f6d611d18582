/*
 * Renders a group of record rows as one vlayout linear section, one row per RecordBean, that can
 * be folded away as a block. Rows whose isShow is false go through setGone on their outer
 * container. Shown rows get a title and content, plus a background and padding chosen by index, so
 * the group reads as a single rounded card. The isLast flag given at construction applies to every
 * row and controls the divider line.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.RecordBean

class RecordItemAdapter(mContext: Context, private val records: List<RecordBean>, private val isLast: Boolean) :
    SimpleVLayoutAdapter(mContext, records.size, LinearLayoutHelper()){

    /**
     * Every row reports view type 11, whatever its index.
     */
    override fun getItemViewType(index: Int): Int = 11
        override fun getLayoutResource(): Int = R.layout.item_le_order_change_record

        override fun onBindViewHolder(holder: HomeViewHolder, index: Int) {
            super.onBindViewHolder(holder, index)
            val itemView = holder.itemView
            val record = records[index]
            val llt_main = itemView.findViewById<LinearLayout>(R.id.llt_main)
            when (record.isShow) {
                false -> llt_main.setGone()
                true -> {
                    llt_main.show()
                    val llt_item_main= itemView.findViewById<LinearLayout>(R.id.llt_item_main)
                    val v_line= itemView.findViewById<View>(R.id.v_line)
                    val tv_title= itemView.findViewById<TextView>(com.ccj.poptabview.R.id.tv_title)
                    val tv_content= itemView.findViewById<TextView>(R.id.tv_content)
                    // isLast is one value for the whole adapter, so either every row in this group
                    // drops its divider or none does.
                    v_line.visibility= if (isLast) View.GONE else View.VISIBLE
                    // With three records, index 0 gets the top-rounded shape with smaller bottom
                    // padding, index 1 a plain white fill, and index 2 the bottom-rounded shape.
                    // With two, index 1 equals records.size-1 and becomes the bottom.
                    if (records.size>1){
                        // Background and padding are set in every branch, so a recycled view never
                        // keeps the shape of another position.
                        when (index) {
                            0 -> {
                                llt_item_main.setBackgroundResource(R.drawable.bg_circle_white_up_15)
                                llt_item_main.setPadding(toPixelSize(15),  toPixelSize(15),  toPixelSize(15),  toPixelSize(5))
                            }
                            records.size-1 -> {
                                llt_item_main.setBackgroundResource(R.drawable.bg_circle_white_down_15)
                                llt_item_main.setPadding(toPixelSize(15),  toPixelSize(5),  toPixelSize(15),  toPixelSize(15))
                            }
                            else -> {
                                llt_item_main.setBackgroundColor(getColor(R.color.white))
                                llt_item_main.setPadding(toPixelSize(15),  toPixelSize(5),  toPixelSize(15),  toPixelSize(5))
                            }
                        }
                    }else{
                        // A lone record gets the fully rounded shape with toPixelSize(15) padding
                        // on every side.
                        llt_item_main.setBackgroundResource(R.drawable.bg_circle_white_15)
                        llt_item_main.setPadding(toPixelSize(15),  toPixelSize(15),  toPixelSize(15),  toPixelSize(15))
                    }

                    tv_title.text=record.title
                    tv_content.text=record.content
                }
            }
        }
}
