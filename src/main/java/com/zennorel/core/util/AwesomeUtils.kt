package com.zennorel.core.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.zennorel.core.AwesomeQlyApplication
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object AwesomeUtils {

    /**
     * 通过pid获取进程名
     *
     * @param pid pid
     * @return 进程名，如果异常返回null
     */
    fun getProcessNameByPid(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // cmdline holds the name followed by NUL bytes, and all characters up to ' ' are
                // trimmed, so "com.app:push" plus a trailing NUL becomes "com.app:push".
                processName = processName.trim { it <= ' ' }
            }
            // An empty file makes readLine return null, which is passed through; a failure is
            // printed and falls through to the final null.
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

    /**
     * 获取当前进程名
     *
     * @param context context
     * @return 进程名
     */
    fun getCurrentProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()
        val mActivityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // firstOrNull gives null when no running-process entry has this pid.
        return mActivityManager.runningAppProcesses.firstOrNull { it.pid == pid }?.processName
    }


    /**
     * 检查安装包的拆分模块
     *
     * @return true：包含拆分模块或系统低于5.0，false：不包含拆分模块或获取失败
     */
    fun isSingleApk(): Boolean {
        val appContext = AwesomeQlyApplication.getInstance().applicationContext
        var isSingle = false
        try {
            val info =
                appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            // Below API 21 the split check is skipped and the result is true. From 21 on, null or
            // empty splitNames gives false and any split name gives true. An exception from
            // getPackageInfo leaves false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (info.splitNames == null || info.splitNames.isEmpty()) {
                    return isSingle
                }
            }
            isSingle = true
        } catch (e: Exception) {
        }

        return isSingle
    }

    /**
     * Whether an app store is installed that can open a market:// link.
     */
    fun hasAppMarket(): Boolean {
        val context = AwesomeQlyApplication.getInstance()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        // resolveActivity returns null when no installed activity handles the intent.
        return intent.resolveActivity(context.packageManager) != null
    }

}
