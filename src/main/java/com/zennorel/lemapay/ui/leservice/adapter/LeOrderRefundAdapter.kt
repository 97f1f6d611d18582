/*
 * Shows the refund total of an AllRefundBean as amount and currency. When isShow is true, a
 * checkbox shows or hides the container, and the list of refund people inside it is filled by
 * LeOrderPeopleRefundAdapter from bean.data. The checkbox text size and top padding depend on
 * type.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.AllRefundBean

/**
 *
 * @ClassName:      LeOrderRefundAdapter
 * @Description:    乐服务发起退款，退款人员列表适配器
 */
class LeOrderRefundAdapter(mContext: Context, val bean: AllRefundBean, private val isShow: Boolean, val type:Int =0) : SimpleVLayoutAdapter(mContext,1,
    SingleLayoutHelper()
){
    override fun getLayoutResource() = R.layout.item_le_order_refund

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder,position)
        val cb = holder.itemView.findViewById<CheckBox>(R.id.cb_refund)
        val ll = holder.itemView.findViewById<ConstraintLayout>(R.id.clt_item_main)
        holder.itemView.findViewById<TextView>(R.id.tv_money).text =bean.amount
        holder.itemView.findViewById<TextView>(R.id.tv_currency).text =bean.currency
        // With isShow false, both the checkbox and the container are set invisible and no list
        // adapter is attached.
        if (isShow){
            val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.rv_list)
            recyclerView.setLinearLayoutWithDivider(mContext)
            // A new LeOrderPeopleRefundAdapter is created on every bind.
            recyclerView.adapter = LeOrderPeopleRefundAdapter(bean.data)
            // The listener only reacts to later changes. The check below applies the state the
            // checkbox already has at bind time, which the listener does not report.
            cb.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked){
                    ll.show()
                }else{
                    ll.setInvisible()
                }
            }
            cb.show()
            if (cb.isChecked){
                ll.show()
            }else{
                ll.setInvisible()
            }
        }else{
            cb.setInvisible()
            ll.setInvisible()
        }
        // Type 1 gives 14f, while type 2 and any other value give 12f. In the padding below, left
        // and right are 15 and the top is 10 for types 1 and 2 and 0 otherwise, with each nonzero
        // value passed through toPixelSize.
        if (type==1){
            cb.textSize = 14f
        }else if (type==2){
            cb.textSize = 12f
        }else{
            cb.textSize = 12f
        }
        cb.setPadding(15.toPixelSize(),if (type==1) 10.toPixelSize() else if (type==2) 10.toPixelSize()else 0,15.toPixelSize(),0)
    }


}
