/*
 * Lists service contacts, each showing a name and an "area code, space, tel" line, and dials the
 * number when the call icon is tapped. Dialing depends on two steps: init registers the adapter as
 * its own child-click listener, and convert registers iv_call_service as a child-click view.
 */
package com.zennorel.lemapay.ui.home.adapter

import android.view.View

import com.zennorel.core.ext.dialPhone
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.ServerContactBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ServiceContactAdapter :
        BaseQuickAdapter<ServerContactBean.ListBean, BaseViewHolder>(R.layout.item_call_service),
        BaseQuickAdapter.OnItemChildClickListener {

    init {
        setOnItemChildClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ServerContactBean.ListBean) {
        helper.setText(R.id.tv_service_name, item.name).setText(R.id.tv_service_contract, "${item.area_code} ${item.tel}")
                .addOnClickListener(R.id.iv_call_service)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        if (view.id == R.id.iv_call_service) {
            // getItem can return null for a position outside the data, in which case nothing is
            // dialed.
            val item = getItem(position)
            item?.let {
                // The dialed string joins area code and number with no space, unlike the displayed
                // text. For example, "+1" and "5550100" become "+15550100".
                val phoneCode = it.area_code + it.tel
                phoneCode.dialPhone(UIUtil.getContext())
            }
        }
    }

}
