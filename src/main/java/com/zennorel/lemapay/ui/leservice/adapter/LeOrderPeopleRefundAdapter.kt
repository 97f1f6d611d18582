package com.zennorel.lemapay.ui.leservice.adapter

import android.text.TextUtils
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.RefundBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * @ClassName:      LeOrderPeopleRefundAdapter
 * @Description:    乐服务订单，退款人员列表适配器
 */
class LeOrderPeopleRefundAdapter(list: List<RefundBean>) :BaseQuickAdapter<RefundBean, BaseViewHolder>(R.layout.item_le_order_people_refund,list){
    /**
     * Lists each traveller as first/last, one per line, plus time, status and paid amount.
     */
    override fun convert(helper: BaseViewHolder?, item: RefundBean) {
        helper?.run {
            val buffer  = StringBuffer()
            item.travellers.forEachIndexed { index, bean ->
                if (!TextUtils.isEmpty(bean.first_name)&&!TextUtils.isEmpty(bean.last_name)){
                    // The line break depends on how many names were added, not on the list index.
                    // If the first traveller is skipped, the text still starts without a break.
                    buffer.append((if (buffer.length>0)"\n" else "")+"${bean.first_name}/${bean.last_name}")
                }
            }
            setText(R.id.tv_time,item.show_create_time)
            setText(R.id.tv_status,item.show_status)
            setText(R.id.tv_name,buffer.toString())
            setText(R.id.tv_money,item.pay_money+" "+item.currency)
            // Status 1 shows amber, 2 shows green, and any other value shows red.
            setTextColor(R.id.tv_status,getColor(
                when(item.status){
                1-> R.color.color_d39b00
                2-> R.color.color_1ea91b
                else->R.color.color_red
            }))
        }
    }
}
