/*
 * Supplies the SPUtils instance named message_operation each time it is invoked.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.blankj.utilcode.util.SPUtils

internal object SpUtilsProvider : Function0<SPUtils> {
    override fun invoke(): SPUtils = SPUtils.getInstance("message_operation")
}
