package com.zennorel.lemapay.ui.leservice.fragment

import android.text.TextUtils
import android.view.View
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.PayItemBean
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

class LeOrderCostDetailInitViewClick4<T>(

        private val view: View,
        private val fragment: LeOrderCostDetailFragment) : Consumer<Any> {

    /**
     * Accepts only when some item is both selected and has a distrust reason; if none does, the
     * flags hold the last item's state. An empty list shows the cost-type toast.
     */
    override fun accept(t: Any) {
        var isCheckIcon = false
        var isCheckReason = false

        val arrayList = ArrayList<PayItemBean>()
        val layoutManagers = fragment.costItemsOf
        for (index in layoutManagers) {
            val itemAdapter = index
            val item = itemAdapter.getPayItem()
            arrayList.add(item)
            // once an item is both selected and has a reason, the rest are only collected
            if (isCheckIcon && isCheckReason) {
                continue
            }
            val selectIconView = itemAdapter.getSelectIcon()
            isCheckIcon = selectIconView != null && selectIconView.isSelected
            isCheckReason = !TextUtils.isEmpty(itemAdapter.getPayItem().tem_distrust_reason)
        }

        when {
            !isCheckIcon -> {
                ToastUtils.showShort(getStringResource(R.string.choose_cost_type, fragment.requireActivity()))
                return
            }
            !isCheckReason -> {
                ToastUtils.showShort(getStringResource(R.string.choose_distrust_reason, fragment.requireActivity()))
                return
            }
            else -> {
                // Sends every item, selected or not, not only the checked one.
                fragment.mPresenter.submitCostItems(
                        fragment.orderIdOf, fragment.changeLogIdOf,
                        fragment.msgIdOf, arrayList)
            }
        }
    }

}
