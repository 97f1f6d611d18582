/*
 * Drives a single-cell vlayout section holding a start time field, an end time field, a no-data
 * label and an inquire button. User actions are reported through block. Code 1 means the start
 * field was tapped and code 2 means the end field was tapped. Code 0 means inquire, and passes
 * both time texts. The host picks a time and calls setStartTime or setEndTime, which store it and
 * trigger a rebind.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

//自定义查询条件
class TraderCustomQueryTimeAdapter(
    mContext: Context,
    val block: (Int, String?, String?) -> Unit
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    /**
     * These view references stay null until the first onBindViewHolder, so the time setters throw
     * if called before binding.
     */
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var noDataView: TextView? = null
    /**
     * The stored strings let a rebind restore both fields. Empty means that time has not been
     * chosen yet.
     */
    private var startTime = ""
    private var endTime = ""

    fun getEndTimeView() = endTimeView
    fun getStartTimeView() = startTimeView

    /**
     * notifyDataSetChanged rebinds the cell, which recomputes whether the inquire button is
     * enabled.
     */
    fun setStartTime(time:String){
        startTime = time
        startTimeView!!.text = time
        notifyDataSetChanged()
    }
    fun setEndTime(time:String){
        endTime = time
        endTimeView!!.text = time
        notifyDataSetChanged()
    }

    /**
     * The safe calls make this a no-op before the first bind.
     */
    fun setNoDataVisible(isVisible:Boolean){
        if (isVisible){
            noDataView?.show()
        }else{
            noDataView?.setInvisible()
        }
        notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int = R.layout.item_trader_custom_query_time

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView?.let {
            startTimeView = it.findViewById(R.id.tv_start_time_title)
            endTimeView = it.findViewById(R.id.tv_end_time)
            noDataView = it.findViewById(R.id.tv_no_data)
            val inquireButton: Button = it.findViewById<RoundedButton>(R.id.btn_inquire)
            startTimeView!!.text = startTime
            endTimeView!!.text = endTime
            // With a start time set and the end time still empty, the button stays disabled until
            // both are non-empty.
            inquireButton.isEnabled = startTime.isNotEmpty() && endTime.isNotEmpty()

            startTimeView!!.setOnClickListener {
                block(1, null, null)
            }
            endTimeView!!.setOnClickListener {
                block(2, null, null)
            }
            inquireButton.setOnClickListener {
                // The times are read from the views' text. The setters write the same value to the
                // field and the view together.
                block(0, getStartTimeView()!!.text.toString(), getEndTimeView()!!.text.toString())
            }
        }
    }
}
