package com.zennorel.core.ext

import android.content.Context
import android.media.RingtoneManager
import com.zennorel.core.util.VibrateUtil
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 播放响铃和震动
 */
fun Context.playRingtoneAndVibrate() {
    // 播放声音通知
    RingtoneManager.getRingtone(
        this,
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    ).play()
    //震动
    VibrateUtil.vibrate(this)
}

/**
 * 网络状态检测，默认会toast网络不可用，如果不需要也可以取消
 * @param showToast Boolean 开启Toast提示网络不可用，默认true
 * @param block Function0<Unit>
 */
fun Context.runIfNetworkConnected(showToast: Boolean = true, block: () -> Unit) {
    // block runs only while connected. Offline it is skipped, with a long toast unless showToast
    // is false.
    if (NetworkUtils.isConnected()) {
        block.invoke()
    } else {
        if (showToast) {
            ToastUtils.showLong(R.string.check_net_work)
        }
    }
}

fun Context.runIfAuthorized(showToast: Boolean = true, block: () -> Unit) = runIfNetworkConnected(showToast, block)

fun Context.runWithLoading(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runSafely(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runGuarded(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runIfLoggedIn(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runOnActivity(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runOnMainThread(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runWhenLoggedIn(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runWhenSafe(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runWithContext(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runWithVerification(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runAction(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runChecked(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runWithCheck(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.runDelayed(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.checkLogin(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.checkAndRun(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.checkNetwork(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.checkVerifyPsw(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.requireLogin(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.execute(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.viewOp(block: () -> Unit) = runIfNetworkConnected(block = block)

fun Context.showLoading(block: () -> Unit) = runIfNetworkConnected(block = block)

@JvmName("runIfNetworkConnectedOf")
fun runIfNetworkConnected(context: Context, showToast: Boolean = true, block: () -> Unit) =
    context.runIfNetworkConnected(showToast, block)
