/*
 * Binds each AmountListBean to a row holding a title and a nested list of its amounts. A positive
 * orderType hands the raw amount list to AmountRechangeAdapter. Any other orderType shows the
 * bean's txt as the title and turns each amount into a CostBean line for AmountAdapter. isFlight
 * decides when a quantity suffix is added. Each bind replaces the nested adapter, so recycled rows
 * never keep another item's lines.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.AmountListBean
import com.zennorel.lemapay.im.chat.CostBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AmountTxtListAdapter(list: List<AmountListBean>,private val isFlight:Boolean,private val orderType:Int) :
    BaseQuickAdapter<AmountListBean, BaseViewHolder>(R.layout.item_amount_list, list) {

    override fun convert(helper: BaseViewHolder?, item: AmountListBean) {
        helper?.apply {
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
            val rvList = itemView.findViewById<RecyclerView>(R.id.rv_list)
            rvList.setLinearLayoutWithDivider(
                mContext
            )
            // Any orderType above zero takes the recharge branch; zero and negative values use the
            // formatted cost lines below.
            if(orderType>0){
                //充值订单
                rvList.adapter = null
                item.amount?.let {
                    val amountAdapter = AmountRechangeAdapter(it,isFlight)
                    amountAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                    rvList.adapter = amountAdapter
                }
            }else{
                if (item.txt.isNotEmpty()) {
                    tvTitle.text = item.txt
                    tvTitle.show()
                } else {
                    tvTitle.setGone()
                }
                val newList = mutableListOf<CostBean>()
                item.amount?.forEach {
                    // For price "12.00", currency "USD" and num 1, a flight gives "12.00 USD x 1"
                    // and any other order gives "12.00 USD"; num 3 gives " x 3" in both cases, and
                    // num 0 never adds a suffix.
                    newList.add(
                        CostBean(
                            it.price_type_txt,
                            "${it.price} ${it.currency}${if (isFlight){
                                if (it.num >= 1) " x ${it.num}" else ""
                            }else{
                                if (it.num > 1) " x ${it.num}" else ""
                            }}"
                        )
                    )
                }
                val amountAdapter = AmountAdapter(newList)
                amountAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                rvList.adapter = amountAdapter
            }
        }
    }
}
