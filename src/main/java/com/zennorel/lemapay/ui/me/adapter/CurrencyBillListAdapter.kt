/*
 * Renders currency bill rows in two layouts. A row with an interest total uses the list layout and
 * shows its interest_list in a nested RecyclerView driven by another CurrencyBillListAdapter. That
 * nested list can be expanded or collapsed according to is_show. Other rows show their title, time
 * and amount. getDefItemViewType and onCreateDefViewHolder choose the layout, and convert fills in
 * whichever one was picked.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.HelpActivity
import com.zennorel.lemapay.ui.me.model.CurrencyListModel
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CurrencyBillListAdapter : BaseQuickAdapter<CurrencyListModel, BaseViewHolder>(R.layout.item_of_currancy_bill) {
    override fun convert(helper: BaseViewHolder?, item: CurrencyListModel) {
        helper?.run {
            setText(R.id.tv_title, item.type_str)
                .setText(R.id.tv_time, item.addTimeStr)
                .setText(R.id.tv_info, item.amount + " " + item.currency_code)
            if (!item.interest_total.isNullOrEmpty()) {
                val rv = getView<RecyclerView>(R.id.rv)
                // A recycled view may already carry a nested adapter. In that case only its data
                // is replaced, and no new adapter is built.
                var adapter =rv.adapter
                if (adapter == null){
                    rv.layoutManager = LinearLayoutManager(mContext)
                    rv.isNestedScrollingEnabled = false
                    val adapter =CurrencyBillListAdapter()
                    adapter.setNewData(item.interest_list)
                    adapter.bindToRecyclerView(rv)
                    adapter.setOnItemClickListener { adapter, view, position ->
                        LogUtils.e("korvin onItemClick 点击了利息1")
                    }
                    adapter.setOnItemChildClickListener { adapter, view, position ->
                        LogUtils.e("korvin onItemClick 点击了利息2")
                    }
                }else{
                    (adapter as CurrencyBillListAdapter).setNewData(item.interest_list)
                }

                // The question icon opens the help screen with the feedback-detail page for this
                // row's bill_id.
                getView<ImageView>(R.id.iv_problem)?.run {
                    setOnClickListener {
                        HelpActivity.start(mContext,getStringResource(R.string.common_problem, mContext),"feedback-detail",item.bill_id)
                    }
                }

                // When is_show is "1" the row is expanded. The amount has the character 共 replaced
                // by "+", the title turns blue, the arrow points up and the nested list is
                // visible. Any other value collapses the row.
                if (item.is_show=="1"){
                    setText(R.id.tv_info,item.amount.replace("共","+"))
                    setTextColor(R.id.tv_title,getColor(R.color.color_2086f9))
                    setImageResource(R.id.iv_arrow,R.drawable.icon_item_up)
                    rv.visibility = View.VISIBLE
                }else{
                    setText(R.id.tv_info,item.amount)
                    setTextColor(R.id.tv_title,getColor(R.color.color_262626))
                    setImageResource(R.id.iv_arrow,R.drawable.icon_item_down_n)
                    rv.visibility = View.GONE
                }
                // This overwrites the time set at the top of convert, so expandable rows show the
                // interest total in the time slot.
                setText(R.id.tv_time, item.interest_total)

            } else if (!TextUtils.isEmpty(item.title)) {
                setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_time, item.add_time)
                        .setText(R.id.tv_info, item.amount)
            }

                // The colour comes from the text the view shows at this point, not from the model.
                // For example, "-20 USD" contains "-" and gets product_color, while "+5 USD" gets
                // color333.
                var t = getView<TextView>(R.id.tv_info).text
                setTextColor(R.id.tv_info,getColor(if (t.trim().contains("-")){
                    R.color.product_color
                }else{
                    R.color.color333
                }))


        }

    }

    // Items that carry an interest total use the expandable list layout
    override fun getDefItemViewType(position: Int): Int {
        // The adapter position counts header views, so the header count is subtracted before
        // looking up the data item.
        val itemData =getItem(position-headerLayoutCount)
        itemData?.let {
            val total = it.interest_total
            if (!total.isNullOrEmpty()){
                return R.layout.item_of_currancy_bill_list
            }
        }
        return super.getDefItemViewType(position)
    }

    /**
     * The list layout is inflated directly. Every other view type falls back to the default layout
     * given in the constructor.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        if (viewType == R.layout.item_of_currancy_bill_list) {
            return createBaseViewHolder(parent, R.layout.item_of_currancy_bill_list)
        } else {
            return super.onCreateDefViewHolder(parent, viewType)
        }
    }

}
