package com.zennorel.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 三方应用应用
 *
 */
object ThirdPartUtil {


    /**
     * 检测是否安装支付宝
     *
     * @param context
     * @return true 安装，false 未安装
     */
    fun isAlipayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    fun isAnyPackageInstalled(context: Context, vararg anotherString: String): Boolean {
        val pinfo = context.packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            val size = pinfo.size
            // Returns on the first installed package that matches any given name; an empty vararg
            // always gives false.
            for (i in 0 until size) {

                val packageName = pinfo[i].packageName
                for (found in anotherString) {
                    if (packageName.equals(found, ignoreCase = true)) {
                        return true
                    }
                }

            }
        }
        return false
    }

    fun isPotatoMessengerInstalled(context: Context): Boolean {
        return isAnyPackageInstalled(
            context,
            "org.potato.messenger")
    }

    fun isNorrarenVersionValid(context: Context): Boolean {
        val pinfo = context.packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            val size = pinfo.size
            for (i in 0 until size) {

                if (pinfo[i].packageName.equals(
                        "com.norraren.huionenew",
                        ignoreCase = true
                    )
                ) {
                    LogUtils.d("devuser", "pinfo[i]=${pinfo[i].versionCode}===${pinfo[i].versionName}")
                    // The threshold is strict: versionCode 33 passes and 32 fails.
                    return if (pinfo[i].versionCode > 32) {
                        true
                    } else {
                        ToastUtils.showShort("当前汇旺App版本较低，请升级后再操作！")
                        false
                    }
                }

            }
        }
        // Reached when the list is null or the package is not installed, and that case counts as
        // valid.
        return true
    }

}
