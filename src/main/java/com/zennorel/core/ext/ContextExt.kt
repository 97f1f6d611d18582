/*
 * Context helpers. One plays the default notification sound and then vibrates. The other runs a
 * block only while the network is connected; otherwise it can show a long toast.
 */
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
    if (NetworkUtils.isConnected()) {
        block.invoke()
    } else {
        // With showToast false, a disconnected call does nothing at all.
        if (showToast) {
            ToastUtils.showLong(R.string.check_net_work)
        }
    }
}

/**
 * JvmName keeps this Java-visible name apart from the extension's identical static signature.
 */
@JvmName("runIfNetworkConnectedOf")
fun runIfNetworkConnected(context: Context, showToast: Boolean = true, block: () -> Unit) =
    context.runIfNetworkConnected(showToast, block)
