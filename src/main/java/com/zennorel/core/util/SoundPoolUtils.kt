package com.zennorel.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.RingtoneManager

/**
 * Plays the short message alert in the app: the notification sound and a vibration, each only
 * when its setting is on.
 */
class SoundPoolUtils private constructor(private val context: Context) {

    fun play(vibrateMillis: Long, sound: Boolean, vibrate: Boolean) {
        if (sound) {
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
        }
        if (vibrate) {
            VibrateUtil.vibrate(context, vibrateMillis)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: SoundPoolUtils? = null

        @JvmStatic
        fun getInstance(context: Context): SoundPoolUtils {
            return instance ?: SoundPoolUtils(context.applicationContext).also { instance = it }
        }
    }
}
