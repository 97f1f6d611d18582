/*
 * Holds one user's status record, pairing an integer flow_status with display text and a styled
 * span. isNormalType checks that status against the FlowStatusType codes, where negative codes
 * mark failure states.
 */
package com.zennorel.lemapay.ui.home.model

import android.text.SpannableString

data class LeBeiUserModel(
        var uid: String,
        var flow_status: Int,
        var str: String,
        var highlight_str: String? = "",
        var spannableString: SpannableString
) {
    object FlowStatusType {
        val LE_BEI_CUSTOMER = 0
        val LE_BEI_ERROR = -1 //-1 故障
        val LE_BEI_STOP = -2 //-2停用
        val LE_BEI_NOT = -3 //-3未开启
        val LE_BEI_NOT_QUOTA = -4 //-4客户没有额度
        val LE_BEI_ON_LINE_NOT = -5 //-5线上未开通

        val LE_BEI_OPEN = 1 //1已开通
        val LE_BEI_APPLYING = 4 //4申请中
    }

    /**
     * True only for status 0 or 1, so 4 (applying) or any negative code gives false.
     */
    fun isNormalType(): Boolean {
        return this.flow_status == FlowStatusType.LE_BEI_CUSTOMER ||
                this.flow_status == FlowStatusType.LE_BEI_OPEN
    }
}
