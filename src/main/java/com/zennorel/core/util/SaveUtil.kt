package com.zennorel.core.util

import android.content.Context
import android.content.pm.PackageManager
import java.io.File

/**
 * Payment safety check made before the app starts: a rooted device (an su binary on one of the
 * usual paths) or an installed Xposed-style hooking framework makes the environment unsafe.
 */
object SaveUtil {

    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
        "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    private val hookPackages = arrayOf(
        "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager"
    )

    @JvmStatic
    fun isUnsafeEnvironment(context: Context): Boolean {
        return suPaths.any { File(it).exists() } || hookPackages.any { isInstalled(context, it) }
    }

    private fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
