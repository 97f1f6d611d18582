/*
 * Chained setters each return this helper and collect settings, then show posts the notification.
 * On Android O and later, show first creates a high-importance channel under channelId, with sound
 * off when asked and vibration set as asked. The system keeps the settings of a channel that
 * already exists, which is why each settings combination needs its own id.
 */
package com.zennorel.core.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Builds and posts one system notification. Callers put their sound and vibration settings into
 * the channel id, so each combination gets a channel of its own.
 */
class NotificationHelper(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var channelId = "default"
    /**
     * 0 means no large icon, and show skips it.
     */
    private var largeIcon = 0
    private var smallIcon = 0
    private var intent: Intent? = null
    private var content: CharSequence = ""
    private var title: CharSequence = ""
    /**
     * This id, together with tag, identifies the posted notification. It is also the PendingIntent
     * request code.
     */
    private var notifyId = 0
    private var autoCancel = true
    private var tag: String? = null

    fun setChannelId(channelId: String) = apply { this.channelId = channelId }

    fun setLargeIcon(largeIcon: Int) = apply { this.largeIcon = largeIcon }

    fun setSmallIcon(smallIcon: Int) = apply { this.smallIcon = smallIcon }

    fun setIntent(intent: Intent?) = apply { this.intent = intent }

    fun setContent(content: CharSequence) = apply { this.content = content }

    fun setTitle(title: CharSequence) = apply { this.title = title }

    fun setNotifyId(notifyId: Int) = apply { this.notifyId = notifyId }

    fun setAutoCancel(autoCancel: Boolean) = apply { this.autoCancel = autoCancel }

    fun setTag(tag: String) = apply { this.tag = tag }

    /**
     * With notify false nothing is posted and only the alert plays; with showDetail false the
     * message text is left out and only the title shows.
     */
    fun show(sound: Boolean, vibrate: Boolean, showDetail: Boolean, notify: Boolean) {
        if (!notify) {
            playSoundAndVibrate(sound, vibrate)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The title also becomes the channel's name in system settings.
            val channel = NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH)
            if (!sound) {
                // Without this, the channel keeps the default notification sound.
                channel.setSound(null, null)
            }
            channel.enableVibration(vibrate)
            manager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setAutoCancel(autoCancel)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        if (showDetail) {
            builder.setContentText(content)
        }
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIcon))
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with the same
        // request code, so a repeated notifyId opens the newest intent.
        intent?.let {
            builder.setContentIntent(
                PendingIntent.getActivity(context, notifyId, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        // The same tag and notifyId replace an earlier notification rather than adding another.
        manager.notify(tag, notifyId, builder.build())
    }

    fun cancel(notifyId: Int) {
        // This uses the helper's current tag, so it only matches notifications posted under that
        // tag.
        manager.cancel(tag, notifyId)
    }

    fun playSoundAndVibrate(sound: Boolean, vibrate: Boolean) {
        // 200 is the vibration length in milliseconds.
        SoundPoolUtils.getInstance(context).play(200, sound, vibrate)
    }
}
