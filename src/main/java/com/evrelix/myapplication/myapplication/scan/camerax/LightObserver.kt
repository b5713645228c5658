/*
 * Tracks ambient light from the device's light sensor while the activity is visible and exposes
 * the latest reading in lightLevel for subclasses. onResume looks up and registers the sensor
 * listener; onStop unregisters it and clears the sensor, so the next resume registers again.
 */
package com.evrelix.myapplication.myapplication.scan.camerax

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evrelix.myapplication.myapplication.scan.CaptureActivity

abstract class LightObserver(
    private val captureActivity: CaptureActivity
) : DefaultLifecycleObserver {
    enum class LIGHT_STATE { LIGHT, BLINK, DARK }

    private var lightSensor: Sensor? = null
    /**
     * Holds values[0] of the last light event in lux; it keeps its last value after onStop and
     * stays 0 on devices without a sensor.
     */
    @JvmField var lightLevel: Float = 0F  //光照强度

    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_LIGHT) {
                lightLevel = event.values[0]
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Without a light sensor nothing is registered and lightSensor stays null, which also
        // makes onStop skip unregistering.
        val sensorManager = captureActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        if (lightSensor != null) {
            sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // Only unregisters when onResume actually registered, pairing each registration with one
        // removal.
        if (lightSensor != null) {
            val sensorManager = captureActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager.unregisterListener(sensorListener)
            lightSensor = null
        }
    }
}
