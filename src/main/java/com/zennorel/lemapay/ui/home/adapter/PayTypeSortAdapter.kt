/*
 * Shows pay types as rows whose label is coloured by usability and which carry a trailing sign
 * icon. Tapping a usable row hands the item to the block callback.
 */
package com.zennorel.lemapay.ui.home.adapter

import android.view.View
import android.widget.ImageView

import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.pay.model.PayTypeInterface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PayTypeSortAdapter(var block:(PayTypeInterface)->Unit):
        BaseQuickAdapter<PayTypeInterface, BaseViewHolder>(R.layout.item_pay_type_sort){

    override fun convert(helper: BaseViewHolder?, item: PayTypeInterface) {
       helper?.apply {
           setText(R.id.tv_pay_lewallet,item.getKeyTypeText())
           setTextColor(R.id.tv_pay_lewallet,getColor(if (item.isTypeUsable()) R.color.color333 else R.color.color_cccccc))

           val ivSign:ImageView=itemView.findViewById(R.id.iv_sign)

           // Selected is checked first, so a selected item shows the tick even if it is unusable.
           // Unusable items hide the icon, and the rest show an arrow.
           if (item.isTypeSelect){
               ivSign.setImageResource(R.drawable.icon_currency_selected)
               ivSign.setVisible(true)
           }else if (!item.isTypeUsable()){
               ivSign.setGone()
           }else{
               ivSign.setImageResource(R.drawable.ic_item_arrow_right)
               ivSign.setVisible(true)
           }
           // The listener is set on every row, but usability is checked at click time, so taps on
           // unusable rows do nothing.
           itemView.findViewById<View>(R.id.rlt_item_main).setOnClickListener{
               if (item.isTypeUsable())
                   block.invoke(item)
           }

       }

    }
}
