/*
 * Renders one fee item (name, unit price, amount, title, subsidy and refund or new tags) as a
 * single-row list adapter, and lets the user attach query reasons to it. When queryMode is on, the
 * selection icon toggles a list of four checkboxes; each check change rebuilds a comma-separated
 * code string such as "1,3" into bean.tem_distrust_reason. When it is off, a stored
 * distrust_reason is turned back into readable text and the checkboxes are cleared.
 * onBindViewHolder saves the views it finds into fields, and onCheckedChanged and onClick then
 * work on those fields, so they only affect the most recently bound row.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.PayItemBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

//费用项
class LeOrderCostItemsAdapter(context: Context, private val bean: PayItemBean) : SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()),
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Read only during binding; setQueryMode changes it and forces a rebind so the new mode is
     * drawn.
     */
    private var queryMode = false
    /**
     * Set on each bind from the current holder; onClick flips its selected state to open or close
     * queryList, and getSelectIcon exposes the same view.
     */
    private var selectIcon: View? = null
    private var checkIcon1: ImageView? = null
    private var checkIcon2: ImageView? = null
    private var checkIcon3: ImageView? = null
    private var checkIcon4: ImageView? = null
    /**
     * The four checkboxes map in order to reason codes "1" to "4"; onCheckedChanged reads their
     * isSelected state to build the code string.
     */
    private var checkBox1: CheckBox? = null
    private var checkBox2: CheckBox? = null
    private var checkBox3: CheckBox? = null
    private var checkBox4: CheckBox? = null
    private var queryList: View? = null


    fun getPayItem() = bean

    fun setQueryMode(mode: Boolean) {
        queryMode = mode
        notifyDataSetChanged()
    }

    fun getSelectIcon() = selectIcon

    /**
     * Every position returns the same constant, so all rows of this adapter share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 132
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_order_cost_item

    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Every view lookup below goes through the freshly bound itemView, and the fields are
        // overwritten so the listeners act on the views now on screen.
        bean?.run {
            holder.itemView.findViewById<TextView>(R.id.tv_pay_name).text = this.pay_item_name //收费项目
            holder.itemView.findViewById<TextView>(R.id.tv_unit_price).text = this.show_real_unit_price//单价
            holder.itemView.findViewById<TextView>(R.id.tv_payable_money).text = this.show_real_payable_money//费用
            checkBox1 = holder.itemView.findViewById(R.id.cb_select_1)
            checkBox2 = holder.itemView.findViewById(R.id.cb_select_2)
            checkBox3 = holder.itemView.findViewById(R.id.cb_select_3)
            checkBox4 = holder.itemView.findViewById(R.id.cb_select_4)
            checkIcon1 = holder.itemView.findViewById(R.id.iv_select_1)
            checkIcon2 = holder.itemView.findViewById(R.id.iv_select_2)
            checkIcon3 = holder.itemView.findViewById(R.id.iv_select_3)
            checkIcon4 = holder.itemView.findViewById(R.id.iv_select_4)

            // Listeners are attached before the checkboxes are reset below, so unchecking there
            // also runs onCheckedChanged.
            checkBox1?.let {
                it.setOnCheckedChangeListener(this@LeOrderCostItemsAdapter)
            }
            checkBox2?.setOnCheckedChangeListener(this@LeOrderCostItemsAdapter)
            checkBox3?.setOnCheckedChangeListener(this@LeOrderCostItemsAdapter)
            checkBox4?.setOnCheckedChangeListener(this@LeOrderCostItemsAdapter)

            val query = holder.itemView.findViewById<View>(R.id.llt_query)

            queryList = holder.itemView.findViewById<View>(R.id.llt_query_list)
            val tvReason = holder.itemView.findViewById<TextView>(R.id.tv_reason)//申请质疑结果

            //质疑选择
            selectIcon = holder.itemView.findViewById<View>(R.id.iv_selec)
            selectIcon?.setOnClickListener(this@LeOrderCostItemsAdapter)

            val tvDistrust = holder.itemView.findViewById<View>(R.id.tv_distrust)//已质疑
            // The "already queried" tag depends only on whether a stored reason exists, whatever
            // the mode.
            if (!TextUtils.isEmpty(bean.distrust_reason)) {
                tvDistrust.show()
            } else {
                tvDistrust.setInvisible()
            }
            // In query mode the reason text is hidden and the selector is shown; queryList keeps
            // whatever visibility onClick last gave it.
            if (queryMode) {
                selectIcon?.show()
                query.show()
                tvReason.setInvisible()
            } else {
                //结果显示
                if (!TextUtils.isEmpty(bean.distrust_reason)) {
                    // 非质疑模式
                    val buffer = StringBuffer()
                    // Each code maps to its string resource. For example "1,3" gives the
                    // order_query_list_1 text, a comma, then the order_query_list_3 text. A code
                    // outside 1 to 4 adds no text, but it still gets a separator.
                    val reasonArr = bean.distrust_reason.split(",")
                    reasonArr.forEachIndexed { index, s ->
                        when (s) {
                            "1" -> buffer.append(getFormattedString(R.string.order_query_list_1))
                            "2" -> buffer.append(getFormattedString(R.string.order_query_list_2))
                            "3" -> buffer.append(getFormattedString(R.string.order_query_list_3))
                            "4" -> buffer.append(getFormattedString(R.string.order_query_list_4))
                        }
                        if (index != reasonArr.size - 1) {
                            buffer.append(",")
                        }
                    }
                    tvReason.text = buffer
                    queryList?.setInvisible()
                    tvReason.show()
                    query.show()
                } else {
                    tvReason.setInvisible()
                    // Clearing isChecked fires onCheckedChanged for any box that was checked, and
                    // that rewrites tem_distrust_reason from whatever is still selected.
                    checkBox1?.isChecked = false
                    checkBox2?.isChecked = false
                    checkBox3?.isChecked = false
                    checkBox4?.isChecked = false

                    // isSelected is reset as well, because onCheckedChanged reads isSelected, not
                    // isChecked, when it builds the code string.
                    checkBox1?.isSelected = false
                    checkBox2?.isSelected = false
                    checkBox3?.isSelected = false
                    checkBox4?.isSelected = false
                    query.setInvisible()
                }
                queryList?.setInvisible()
                selectIcon?.setInvisible()
                // Deselecting the icon means the next click in query mode opens the list instead
                // of closing it.
                selectIcon?.isSelected = false
            }

            val title = holder.itemView.findViewById<TextView>(R.id.tv_cost_title)
            if (!TextUtils.isEmpty(bean.pay_item_title)) {
                title.text = bean.pay_item_title
                title.show()
            } else {
                title.setInvisible()
            }
            val subsidy = holder.itemView.findViewById<TextView>(R.id.tv_subsidy)//补贴金额
            val subsidyIcon = holder.itemView.findViewById<TextView>(R.id.tv_subsidy_icon)//补贴的左侧"补贴"标签
            // Only a positive subsidy shows the amount and its label; zero or a negative value
            // hides both.
            if (this.subsidy > 0) {
                subsidy.text = this.show_subsidy
                subsidy.show()
                subsidyIcon.show()
            } else {
                subsidy.setInvisible()
                subsidyIcon.setInvisible()
            }

            val refund = holder.itemView.findViewById<View>(R.id.tv_refund)
            val new = holder.itemView.findViewById<View>(R.id.tv_new)
            // Action 0 hides both tags, 1 shows the refund tag and 2 shows the new tag; any other
            // value leaves both views as the recycled row had them.
            when (action) {
                0 -> {
                    refund.setInvisible()
                    new.setInvisible()
                }
                1 -> {
                    refund.show()
                    new.setInvisible()
                }
                2 -> {
                    refund.setInvisible()
                    new.show()
                }
            }
        }

    }

    /**
     * The changed box's isChecked is copied into isSelected first, so the scan below sees the new
     * state. Codes are always written in box order, so checking box 3 and then box 1 gives "1,3",
     * and no selection gives an empty string.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val buffer = StringBuffer()
        buttonView.isSelected = isChecked
        checkBox1?.run {
            if (isSelected) {
                buffer.append("1")
                WithData(buffer)
            } else {
                Otherwise
            }
        }

        checkBox2?.run {
            if (isSelected) {
                // A comma is added only when an earlier code is already in the buffer, so the
                // string never starts with a separator.
                if (buffer.isNotEmpty()) {
                    buffer.append(",")
                }
                buffer.append("2")
                WithData(buffer)
            } else {
                Otherwise
            }
        }

        checkBox3?.run {
            if (isSelected) {
                if (buffer.isNotEmpty()) {
                    buffer.append(",")
                }
                buffer.append("3")
                WithData(buffer)
            } else {
                Otherwise
            }
        }

        checkBox4?.run {
            if (isSelected) {
                if (buffer.isNotEmpty()) {
                    buffer.append(",")
                }
                buffer.append("4")
                WithData(buffer)
            } else {
                Otherwise
            }
        }

        // Only the icon paired with the box that changed is updated; the other icons keep their
        // state.
        when (buttonView.id) {
            R.id.cb_select_1 -> {
                checkIcon1?.let {
                    if (isChecked) {
                        it.show()
                    } else {
                        it.setInvisible()
                    }
                }
            }

            R.id.cb_select_2 -> {
                checkIcon2?.let {
                    if (isChecked) {
                        it.show()
                    } else {
                        it.setInvisible()
                    }
                }
            }

            R.id.cb_select_3 -> {
                checkIcon3?.let {
                    if (isChecked) {
                        it.show()
                    } else {
                        it.setInvisible()
                    }
                }
            }

            R.id.cb_select_4 -> {
                checkIcon4?.let {
                    if (isChecked) {
                        it.show()
                    } else {
                        it.setInvisible()
                    }
                }
            }
        }

        // The draft selection goes only into tem_distrust_reason; distrust_reason, which binding
        // displays, is left unchanged.
        bean.tem_distrust_reason = buffer.toString()

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each tap flips the icon's selected state, and the reason list is shown while the
            // icon is selected and hidden otherwise.
            R.id.iv_selec -> {
                selectIcon?.let { selectIcon ->
                    selectIcon.isSelected = !selectIcon.isSelected
                    if (selectIcon.isSelected) {
                        //打开
                        queryList?.show()
                    } else {
                        //收起
                        queryList?.setInvisible()
                    }
                }
            }
        }
    }

}
