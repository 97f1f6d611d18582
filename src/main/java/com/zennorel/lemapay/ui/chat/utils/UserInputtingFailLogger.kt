/*
 * Function object that writes a debug log line with the ApiException message when the
 * user-inputting step fails.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.core.error.ApiException
import com.blankj.utilcode.util.LogUtils

internal object UserInputtingFailLogger : (ApiException) -> Unit {
    override fun invoke(it: ApiException) {
        LogUtils.d("helper", "userInputtingMessage fail =" + it.message)
    }
}
