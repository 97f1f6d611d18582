/*
 * Shows one merchant's opening hours, address, distance and call button as a vlayout section,
 * passing 1 and a LinearLayoutHelper to SimpleVLayoutAdapter. The adapter itself performs no
 * actions and only forwards through three callbacks. copy receives text that is long-pressed on
 * the hours or the address. blockMap receives shop_id when the address row is tapped. blockCall
 * receives the contact value when the call text is tapped. Every value comes from the model passed
 * in at construction.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

class MerchantInfoAdapter(
    private val context: Context,
    val model:MerchantModel,
    private val copy:(String)->Unit,
    private val blockMap:(String)->Unit,
    private val blockCall:(String)->Unit
): SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
       return R.layout.item_merchant_info
    }

    /**
     * View type 0 marks this section, while the other merchant sections here return 1, 6, 7 and 8.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
        tvTime.text = model.opening_hours
        // Long-press copies the text currently shown, not a fresh read of the model. Returning
        // false leaves the event unconsumed, so the view's own long-click handling can still run.
        tvTime.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                tvTime.text?.let { copy.invoke(it.toString()) }
                return false
            }

        })
        val llAddr = holder.itemView.findViewById<View>(R.id.llt_addr)
        llAddr.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                blockMap(model.shop_id)
            }
        })
        val tvAddr = holder.itemView.findViewById<TextView>(R.id.tv_addr)
        tvAddr.text = model.address

        val tvDistance = holder.itemView.findViewById<TextView>(R.id.tv_distance)
        // The distance is appended to the merchant_distance label. When distance is empty, the
        // view is hidden with INVISIBLE, which keeps its space in the layout, unlike GONE.
        tvDistance.text = R.string.merchant_distance.getStringResource(context) + model.distance
        tvDistance.visibility = if (TextUtils.isEmpty(model.distance)){
            View.INVISIBLE
        }else{
            View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_call).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                blockCall.invoke(model.contact)
            }

        })
        // Long-pressing anywhere on the address row copies tvAddr's text. As with the hours, it
        // returns false so the event is not consumed.
        llAddr.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                tvAddr.text?.let { copy.invoke(it.toString()) }
                return false
            }
        })
    }
}
