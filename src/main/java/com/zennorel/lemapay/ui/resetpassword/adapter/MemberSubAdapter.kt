/*
 * Binds each OperationalModel to an item_member_sub row. The row shows the name, a formatted
 * string built from num, a status label and a level icon. The status label comes from
 * getStatusText, which maps the model's status code to a string resource.
 */
package com.zennorel.lemapay.ui.resetpassword.adapter

import android.widget.ImageView
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MemberSubAdapter : BaseQuickAdapter<OperationalModel, BaseViewHolder>(R.layout.item_member_sub) {


    /**
     * Skips all binding when helper is null. The text setters chain because each one returns the
     * holder.
     */
    override fun convert(helper: BaseViewHolder?, item: OperationalModel) {
        helper?.let {
            it.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_frequency, getFormattedString(R.string.off_out_of_time, mContext, item.num))
                .setText(R.id.tv_status, getStatusText(item.status))
            item.level_icon.loadImage(it.getView<ImageView>(R.id.iv_level))
        }
    }

    /**
     * Maps "1", "-1" and "-2" to their string resources. Any other code, for example "0", yields
     * an empty label.
     */
    private fun getStatusText(status: String): String {
        return when (status) {
            "1" -> getStringResource(R.string.pay_off, mContext)
            "-1" -> getStringResource(R.string.no_pay_off, mContext)
            "-2" -> getStringResource(R.string.overdue_no_repayment, mContext)
            else -> ""
        }
    }

}
