/*
 * Renders a vertical list of rows from MeInfoModel entries, each with an icon, title, info text
 * and divider, and reports a tapped row's model through block. setInfoMessage changes info text in
 * place, using each model's drawableRes as its key, then rebinds all rows. The models are mutated
 * directly, so callers sharing this list see the new info values.
 */
package com.zennorel.lemapay.ui.home.adapter.me

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.home.model.MeInfoModel

/**
 * 我的信息item
 */
class MeInfoItemAdapter(
    mContext: Context,
    var list: List<MeInfoModel>,
    var block: ((MeInfoModel) -> Unit)
) : SimpleVLayoutAdapter(mContext, list.size, LinearLayoutHelper()) {

    /**
     * The lookup runs at click time, so it reads whatever list holds then.
     */
    init {
        setOnItemClickLisnter { i, _ ->
            this.block(this.list[i])
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = list[position]
        val iv_icon = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
        val tv_title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val tv_info = holder.itemView.findViewById<TextView>(R.id.tv_info)
        val line = holder.itemView.findViewById<View>(R.id.line)
        iv_icon.setImageResource(model.drawableRes)
        tv_title.setText(model.title)
        tv_info.setText(model.info)
        // The info color is set on every bind so a recycled row never keeps an earlier color.
        tv_info.setTextColor(getColor(R.color.color999))
        // The divider is shown or hidden per row by showLine.
        line.setVisible(model.showLine)
    }

    override fun getLayoutResource(): Int {
        return R.layout.me_info_item_adapter_layout
    }

    /**
     * Keys are drawable resource ids. For example, {R.drawable.a to "3"} sets info "3" on every
     * row whose icon is R.drawable.a. Rows with duplicate icons all get the same text, and rows
     * whose icon has no key keep their text.
     */
    fun setInfoMessage(mapText: Map<Int, CharSequence>) {
        mapText.keys.forEach {
            list.forEach { info ->
                if (info.drawableRes == it) {
                    info.info = mapText[it] ?: ""
                }
            }
        }
        // A full refresh is used because any number of rows may have changed.
        notifyDataSetChanged()
    }

}
