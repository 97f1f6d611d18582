/*
 * Detects shakes from the default accelerometer and invokes a callback. The threshold comes from
 * the sensor's range times a sensitivity factor. It is clamped and stored in a companion field
 * that all instances share. Sensor events pass a magnitude filter and are grouped into pairs
 * within 3 s, and each complete pair fires the callback, at most once a second. startListening and
 * stopListening manage the one subscription.
 */
package com.zennorel.lemapay.ui.chat.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager

import com.blankj.utilcode.util.LogUtils

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class ShakeListener(private val mContext: Context, val callback: (() -> Unit)?) {
    private var disposable: Disposable? = null
    private lateinit var sensorManager: SensorManager
    private lateinit var sensor: Sensor
    private lateinit var sensorFlowable: Flowable<List<SensorEvent>>

    enum class SPEED {
        weight,
        middle,
        light,
        light_plus
    }

    /**
     * The reported maximum range is capped at 40.
     */
    private val maxSensorRange: Float
        get() {
            val range = sensor.maximumRange
            return if (range > 40) {
                40f
            } else {
                range
            }
        }

    fun setSpeed(speed: SPEED) {
        var percent = 0.5F
        when (speed) {
            SPEED.weight -> percent = 0.85F
            SPEED.middle -> percent = 0.7F
            SPEED.light -> percent = 0.2F
            SPEED.light_plus -> percent = 0.3F
        }

        // With range 40 and light, 40 × 0.2 = 8 becomes the threshold.
        updateThreshold(maxSensorRange * percent)
    }

    private fun updateThreshold(speed: Float) {
        var speed = speed
        // Values under 8 are raised to 8, and values over 18 are set to 13. For example, weight
        // gives 40 × 0.85 = 34, which becomes 13.
        if (speed < 8)
            speed = 8F
        if (speed > 18)
            speed = 13F
        LogUtils.d("shake", "设置后的speed=${speed}")
        threshold = speed
    }

    /**
     * Because it is static, the last setSpeed call on any instance decides the threshold for all
     * of them.
     */
    companion object {
        /**
         * 摇一摇触发阈值，由传感器最大范围乘以灵敏度比例得到
         */
        private var threshold: Float = -1F
    }

    init {
        initSensor()
    }

    private fun initSensor() {
        sensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        setSpeed(SPEED.light)

        // The publisher keeps the threshold value from this moment, while the filter below reads
        // the current shared value on each event.
        sensorFlowable = Flowable.fromPublisher(SensorEventOnSubscribe(threshold, sensor, sensorManager))
                .filter {
                    val values = it.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    val speed: Float = threshold
                    LogUtils.d("shake", "DEFAULT_SPEED=${threshold} " + "x=" + Math.abs(x) + " " + " y=" + Math.abs(y) + "     " + (speed < Math.abs(x) || speed < Math.abs(y)))
                    speed < Math.abs(x) || speed < Math.abs(y)
                }
                .buffer(3000, TimeUnit.MILLISECONDS, 2)
                .filter { sensorEvents ->
                    LogUtils.d("shake", "sensorEvents.size==" + sensorEvents.size)
                    sensorEvents.size == 2
                }
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
    }

    fun startListening() {
        // Returns early while a subscription is active, so repeated calls do not register extra
        // sensor listeners.
        if (disposable != null && !disposable!!.isDisposed) {
            return
        }
        disposable = sensorFlowable.subscribe(
                Consumer { t ->
                    LogUtils.d("shake", "accept==" + t?.size)
                    if (t?.size == 2) {
                        callback?.invoke()
                    }
                }
        )
    }

    fun stopListening() {
        // Disposing cancels the subscription, which unregisters the sensor listener; clearing the
        // field lets startListening subscribe again.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
            disposable = null
        }
    }
}
