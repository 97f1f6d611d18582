/*
 * Turns accelerometer updates into a Reactive Streams publisher. Each subscriber gets its own
 * sensor listener, registered at subscribe time and unregistered on cancel. The listener drops
 * updates that arrive within 500 ms of the last one it handled. Before each event is emitted, its
 * x and y values are offset by defaultSpeed and compared with the previous readings.
 */
package com.zennorel.lemapay.ui.chat.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class SensorEventOnSubscribe(val defaultSpeed: Float, private val sensor: Sensor, val sensorManager: SensorManager) : Publisher<SensorEvent> {
    /**
     * These fields live on the publisher, not the listener, so every subscriber shares and
     * overwrites them.
     */
    private var lastTime: Long = 0
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    override fun subscribe(s: Subscriber<in SensorEvent>) {
        val sensorEventListener = object : SensorEventListener {

            override fun onSensorChanged(event: SensorEvent) {
                val currentTime = System.currentTimeMillis()
                //500毫秒内不响应
                if (currentTime - lastTime < 500) {
                    return
                }

                lastTime = currentTime
                // An offset x equal to the last one is overwritten in place to defaultSpeed - 1.
                // For example, with defaultSpeed 8 and x = 10 twice, lastX is 2, the second check
                // gives 0, and x becomes 7.
                if (event.values[0] - defaultSpeed - lastX == 0F) {
                    lastX = event.values[0] - defaultSpeed
                    event.values[0] = defaultSpeed - 1
                } else {
                    lastX = event.values[0] - defaultSpeed
                }
                if (event.values[1] - defaultSpeed - lastY == 0F) {
                    lastY = event.values[1] - defaultSpeed
                    event.values[1] = defaultSpeed - 1
                } else {
                    lastY = event.values[1] - defaultSpeed
                }
                s.onNext(event)
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        // Registration happens before onSubscribe, so events can reach the subscriber as soon as
        // the sensor reports.
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI)

        s.onSubscribe(object : Subscription {
            // Demand is not tracked; events are pushed whatever count is requested.
            override fun request(n: Long) {
            }

            override fun cancel() {
                sensorManager.unregisterListener(sensorEventListener)
            }
        })
    }
}
