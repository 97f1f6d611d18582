/*
 * Binds history-bill month rows in two layouts chosen by item type: type 0 shows only the month,
 * and type 1 also shows a coloured status and a nested MyHistoryAmountAdapter list of currency
 * amounts. The nested list starts with at most previewCount entries, and a footer reveals the
 * rest. Tapping any amount row calls the block given to the constructor with the whole month item.
 */
package com.zennorel.lemapay.ui.me.adapter

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.MyHistoryItemModel
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.widget.TextView

/**
 * 我历史账单父 adapter
 */
class MyHistoryListAdapter(val block: (MyHistoryItemModel) -> Unit) : BaseMultiItemQuickAdapter<MyHistoryItemModel, BaseViewHolder>(null){

    init {
        addItemType(0,R.layout.item_of_history_bill_nopay)
        addItemType(1,R.layout.item_of_history_bill)
    }

    /**
     * Amount rows shown before the footer is tapped; with 5 currencies, rows 0 and 1 show and the
     * footer stays visible.
     */
    private val previewCount = 2
    override fun convert(holder: BaseViewHolder?, item: MyHistoryItemModel) {
        holder?.let {
            if(it.itemViewType == 0){
                it.setText(R.id.tv_month,item.builder)
            }else{
                it.setText(R.id.tv_month,item.builder)
                    .setText(R.id.tv_status,item.status_str)
                it.setTextColor(
                    R.id.tv_status,
                    when(item.status){
                        1 -> R.color.color_00b386
                        -2 -> R.color.color_ef5a5a
                        else -> R.color.color_211_115_0
                    }.getColor())
                val recyclerView = it.getView<RecyclerView>(R.id.item_recycler_view)
                recyclerView.setLinearLayoutWithDivider(context = mContext)
                // A fresh nested adapter is attached on every bind, so amounts and the click
                // listener from a recycled row never carry over.
                val adapter = MyHistoryAmountAdapter()
                recyclerView.adapter = adapter
                adapter.setOnItemClickListener { adapter, view, position ->
                    block(item)
                }
                // With exactly previewCount amounts, the else branch shows all of them and the
                // footer stays hidden.
                if (item.amount_currency.size > previewCount) {
                    recyclerView.adapter.let { adapter ->
                        adapter as MyHistoryAmountAdapter
                        val amountModels = item.amount_currency.subList(0, previewCount)
                        adapter.replaceData(amountModels)
                    }
                } else
                    recyclerView.adapter.let { adapter ->
                        adapter as MyHistoryAmountAdapter
                        adapter.replaceData(item.amount_currency)
                    }
                val tv = it.getView<TextView>(R.id.tv_footer)
                tv.setVisible(item.amount_currency.size > previewCount)
                // Tapping the footer swaps in the full amount list and then hides the footer, so
                // it can be used once per bind.
                tv.setOnClickListener {
                    recyclerView.adapter.let { adapter ->
                        adapter as MyHistoryAmountAdapter
                        adapter.replaceData(item.amount_currency) //点击之后替换数据
                    }
                    tv.setInvisible()
                }
            }

        }
    }
}
