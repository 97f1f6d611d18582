/*
 * Builds the result of an auth or pay request and sends it back to the calling app. Callers chain
 * the setters on a fresh instance from create(), then call launchBackToThirdApp. That call packs
 * the fields into a Bundle, starts the caller's entry activity and finishes the given activity,
 * whether or not the start succeeds.
 */
package com.zennorel.lemapay.plugin.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.LogUtils

class ThirdPluginUtil private constructor() {

    private var thirdType = 0
    private var thirdPackageName = ""
    private var code = ""
    private var state = ""
    private var errStr = ""
    private var data = ""
    /**
     * Defaults to the cancel code, so a result sent without setErrorCode reads as a user cancel
     * and gets the localized cancel text.
     */
    private var errorCode: Int = PayErrCode.errUserCancel

    fun setErrorCode(errorCode: Int): ThirdPluginUtil {
        this.errorCode = errorCode
        return this
    }

    fun setState(state: String): ThirdPluginUtil {
        this.state = state
        return this
    }

    fun launchBackToThirdApp(context: Activity) {
        // The package name and thirdType are both required; if either is missing, this throws
        // before any log, intent or finish happens.
        if (thirdPackageName.isEmpty()) {
            throw IllegalStateException("thirdPackageName must not be null")
        }
        if (thirdType == 0) {
            throw IllegalStateException("thirdType must setting")
        }
        if (errorCode == PayErrCode.errUserCancel && errStr.isEmpty()) {
            errStr = context.getString(R.string.third_user_cancel)
        }
        // the auth code is a credential, so only its presence is logged
        val loggedCode = if (code.isEmpty()) "" else "***"
        LogUtils.d("jdoe", "errorCode=$errorCode, errStr=$errStr, state=$state, code=$loggedCode, thirdType=$thirdType,thirdPackageName=$thirdPackageName")
        val bundle = Bundle()
        bundle.putInt("_lmapi_baseresp_errcode", errorCode)
        bundle.putString("_lmapi_baseresp_errstr", errStr)
        bundle.putString("_lmapi_baseresp_data", data)
        bundle.putInt("_lmapi_command_type", thirdType)
        // The token and state are attached only when a code was set, so state alone is never sent.
        if (code.isNotEmpty()) {
            bundle.putString("_lmapi_sendauth_resp_token", code)
            bundle.putString("_lmapi_sendauth_resp_state", state)
        }
        // thirdType 1 targets LmEntryActivity in the caller's lmapi package, and any other
        // non-zero type targets LmEntryPayActivity; for example, package a.b with type 2 gives
        // a.b.lmapi.LmEntryPayActivity.
        val entryClz = if (thirdType == 1) {
            "$thirdPackageName.lmapi.LmEntryActivity"
        } else {
            "$thirdPackageName.lmapi.LmEntryPayActivity"
        }

        // A failed start, such as a missing target activity, is only logged, and finally still
        // closes the current activity.
        try {
            val intent = Intent().apply {
                putExtras(bundle)
                component = ComponentName(thirdPackageName, entryClz)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.d("jdoe", "launchBack2ThirdApp,Exception=${e.message}")
        } finally {
            context.finish()
        }


    }


    fun setThirdType(thirdType: Int): ThirdPluginUtil {
        this.thirdType = thirdType
        return this
    }

    fun setErrStr(errStr: String): ThirdPluginUtil {
        this.errStr = errStr
        return this
    }

    fun setData(data: String): ThirdPluginUtil {
        this.data = data
        return this
    }

    fun setCode(code: String): ThirdPluginUtil {
        this.code = code
        return this
    }

    fun setPackageName(packageName: String): ThirdPluginUtil {
        thirdPackageName = packageName
        return this
    }

    companion object {
        fun create(): ThirdPluginUtil {
            return ThirdPluginUtil()
        }
    }
}
