/*
 * Shows one detail row per LeOrderDetailBean, with up to two title lines, a content line, an
 * optional sub-content line and an urgent tag. Rows with maskNumber get a fold toggle; its open
 * state is kept in bean.isOpen so a recycled view is restored correctly. maskPosition chooses
 * whether a content line is highlighted and, for positions 1 and 2, makes it dial the number it
 * shows.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.dialPhone
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.LeOrderDetailBean

/**
 * The row count comes from the list size when the adapter is built, and position indexes straight
 * into that list.
 */
class LeOrderDetailAdapter(mContext: Context, private val list: List<LeOrderDetailBean>) : SimpleVLayoutAdapter(mContext, list.size, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_le_order_detail
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.itemView?.let {
            val bean = list[position]
            val tv1 = it.findViewById<TextView>(R.id.tv_title1)
            tv1?.run {
                val tv2 = it.findViewById<TextView>(R.id.tv_title2)
                val tv3 = it.findViewById<TextView>(R.id.tv_content1)
                val tv4 = it.findViewById<TextView>(R.id.tv_content2)
                val tv5 = it.findViewById<TextView>(R.id.tv_expedited)//加急
                val cb = it.findViewById<CheckBox>(R.id.cb_look)

                val tvSpace = it.findViewById<View>(R.id.v_space)//top space
                // Top spacing, bottom divider and the fold toggle each depend on their own bean
                // flag and use GONE, so a hidden one takes no space.
                tvSpace.visibility = if (bean.isTopSpace) View.VISIBLE else View.GONE

                it.findViewById<View>(R.id.v_line).visibility = if (bean.isBottomLine) View.VISIBLE else View.GONE

                cb.visibility = if (bean.maskNumber) View.VISIBLE else View.GONE

                //第一行
                if (TextUtils.isEmpty(bean.title)) {
                    tv1.setInvisible()
                } else {
                    tv1.text = bean.title
                    tv1.show()
                }

                //第二行
                if (TextUtils.isEmpty(bean.title2)) {
                    if (TextUtils.isEmpty(bean.subContent)) {
                        tv2.setInvisible()
                    } else {
                        tv2.setInvisible()
                    }
                } else {
                    tv2.text = bean.title2
                    tv2.show()
                }

                //第三行
                tv3.text = if (TextUtils.isEmpty(bean.content)) "-" else bean.content
                tv5.visibility = if (bean.isUrgency) View.VISIBLE else View.GONE
                //第四行
                if (TextUtils.isEmpty(bean.subContent)) {
                    tv4.setInvisible()
                } else {
                    tv4.text = bean.subContent
                    // For foldable rows, the content2 view's visibility and the toggle's text follow
                    // bean.isOpen here and are changed by the fold listener below.
                    if (bean.maskNumber) {
                        // The old listener is removed before isChecked is restored, so the restore
                        // does not fire a listener left over from another bean bound to this
                        // recycled view.
                        cb.setOnCheckedChangeListener(null)
                        cb.isChecked = bean.isOpen
                        if (bean.isOpen) {
                            cb.text = getFormattedString(R.string.order_collapse)
                            tv4.show()
                        } else {
                            cb.text = getFormattedString(R.string.le_look_document_info)
                            tv4.setGone()
                        }
                        cb.show()
                    } else {
                        cb.setInvisible()
                        tv4.show()
                    }
                }

                //字体高亮问题
                tv3.setOnClickListener(null)
                tv4.setOnClickListener(null)
                tv3.setTextColor(getColor(R.color.c_292929))
                tv4.setTextColor(getColor(R.color.c_292929))
                // Position 1 highlights content1 and dials it, 2 does the same for content2, and 3
                // only greys content2; any other value keeps the default color.
                when (bean.maskPosition) {
                    1 -> {
                        tv3.setTextColor(getColor(R.color.colorPrimary))//可拨打号码
                        tv3.setOnClickListener { v ->
                            if (!TextUtils.isEmpty(bean.content)) {
                                // The number dialed is the content string exactly as shown, read
                                // when the tap happens.
                                bean.content!!.dialPhone(mContext)
                            }
                        }
                    }
                    2 -> {
                        tv4.setTextColor(getColor(R.color.colorPrimary))
                        tv4.setOnClickListener { v ->
                            if (!TextUtils.isEmpty(bean.subContent)) {
                                bean.subContent!!.dialPhone(mContext)
                            }
                        }
                    }
                    3 -> {
                        tv4.setTextColor(getColor(R.color.color999))
                    }
                    else -> {
                        tv3.setTextColor(getColor(R.color.c_292929))
                        tv4.setTextColor(getColor(R.color.c_292929))
                    }
                }
                //折叠
                if (bean.maskNumber) {
                    // The listener is attached only after isChecked has been restored, and it
                    // ignores changes that already match bean.isOpen, so only user toggles update
                    // the model, the toggle text and content2's visibility.
                    cb.setOnCheckedChangeListener { buttonView, isChecked ->
                        //如果状态和model一样则不处理
                        if (bean.isOpen != isChecked) {
                            bean.isOpen = isChecked
                            if (isChecked) {
                                //打开
                                cb.text = getFormattedString(R.string.order_collapse)
                                tv4.show()
                            } else {
                                //收起
                                cb.text = getFormattedString(R.string.le_look_document_info)
                                tv4.setInvisible()
                            }
                        }
                    }
                }

            }

        }

    }


}
