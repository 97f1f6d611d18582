/*
 * Moves playback audio between earpiece and speaker as the proximity sensor changes while the
 * given MediaPlayer plays. register attaches to the default proximity sensor only if the device
 * has one. onSensorChanged acts only while the player is playing, and only when the near or away
 * state changes; it sets the AudioManager mode and speakerphone and tells the optional listener.
 * onDestroy unregisters and puts the mode back to MODE_NORMAL.
 */
package com.zennorel.lemapay.util

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer

/**
 * While a voice message plays, the proximity sensor moves the sound to the earpiece when the phone
 * is held to the ear and back to the speaker when taken away.
 */
class AudioSensorBinder(activity: Activity, private val mediaPlayer: MediaPlayer?) : SensorEventListener {

    interface OnPlayVoiceListener {
        fun onAway()
        fun onNear()
    }

    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: OnPlayVoiceListener? = null
    /**
     * The last state acted on; it starts as away, so an away reading while playing changes
     * nothing.
     */
    private var near = false

    fun setOnPlayVoiceListener(listener: OnPlayVoiceListener) {
        this.listener = listener
    }

    fun register() {
        sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun onDestroy() {
        sensorManager.unregisterListener(this)
        // Put back even if no sensor change was ever handled.
        audioManager.mode = AudioManager.MODE_NORMAL
        listener = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (mediaPlayer?.isPlaying != true) return
        // A reading below the sensor's maximum range counts as near: with a 5 cm maximum, 0 is
        // near and 5 is away.
        val isNear = event.values[0] < event.sensor.maximumRange
        if (isNear == near) return
        near = isNear
        if (isNear) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = false
            listener?.onNear()
        } else {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
            listener?.onAway()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
