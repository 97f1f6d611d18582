/*
 * Lists problems to choose from and marks up to three chosen ones. The first choice gets a visible
 * check mark and blue text, while the second and third choices are greyed and disabled so they
 * cannot be picked again here. setSelectedProblems records the choices by position and redraws,
 * and convert compares each row against them by content.
 */
package com.zennorel.lemapay.ui.setting.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.ProblemListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectProblemAdapter : BaseQuickAdapter<ProblemListBean, BaseViewHolder>(R.layout.item_select_problem) {

    /**
     * Selections are matched by content text, not by reference or position, so two items with
     * equal content are marked together.
     */
    private var selectedFirst: ProblemListBean? = null
    private var selectedSecond: ProblemListBean? = null
    private var selectedThird: ProblemListBean? = null

    /**
     * Positions are read against the current data, so call this after the list is loaded; a
     * position that getItem does not resolve leaves that selection null, and convert skips it.
     */
    fun setSelectedProblems(position1: Int, position2: Int, position3: Int) {
        selectedFirst = getItem(position1)
        selectedSecond = getItem(position2)
        selectedThird = getItem(position3)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: ProblemListBean?) {
        val tvProblem = helper!!.getView<TextView>(R.id.tv_problem)
        val linearLayout = helper.getView<LinearLayout>(R.id.ll_select)
        // Re-enabled on every bind so that a recycled row disabled for an earlier item becomes
        // selectable again.
        linearLayout.isEnabled = true
        helper.setText(R.id.tv_problem, item!!.content)
        // When a first choice exists, every row gets either blue or the default dark color, and
        // the check icon is shown only on the row whose content matches it.
        selectedFirst?.let {
            helper.getView<ImageView>(R.id.iv_select).setVisible(item.content == it.content)
            tvProblem.setTextColor(getColor(if (item.content == it.content) R.color.p_blue else R.color.color_262626))
        }
        // Runs after the first-choice block, so an item matching both the first and the second
        // choice ends with grey text, not blue.
        selectedSecond?.let {
            if (item.content == it.content) {
                tvProblem.setTextColor(getColor(R.color.p_hint))
                linearLayout.isEnabled = false
            }
        }
        selectedThird?.let {
            if (item.content == it.content) {
                tvProblem.setTextColor(getColor(R.color.p_hint))
                linearLayout.isEnabled = false
            }
        }
    }

}
