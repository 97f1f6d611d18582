/*
 * Event carrying a pid, a list of SwitchAccountModel and two boolean options, the add flag and the
 * ban-operation flag. The companion post() builds one from its arguments and sends it through
 * EventBusCompat.
 */
package com.zennorel.lemapay.ui.splash.event

import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.util.EventBusCompat

/**
 *@description :登录账户变化
 */
class SwitchAccountChangeEvent(
    val pid: String,
    val list: List<SwitchAccountModel>,
    val add: Boolean, //是否添加
    val banOpt: Boolean //是否屏蔽操作
) {
    companion object {
        fun post(
            pid: String,
            list: List<SwitchAccountModel>,
            add: Boolean,
            banOpt: Boolean
        ) {
            EventBusCompat.postEvent(SwitchAccountChangeEvent(pid, list, add, banOpt))
        }
    }
}
