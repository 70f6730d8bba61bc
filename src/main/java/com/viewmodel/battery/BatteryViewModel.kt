/*
 * Turns battery broadcasts into two LiveData streams: one with level, health, voltage and
 * temperature, one with whether power is plugged in. The receiver is registered on the application
 * in init and unregistered in onCleared, so it lives as long as the view model. Each
 * power-connected broadcast also adds one to a charging counter in SpUtils.
 */
package com.viewmodel.battery

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.battery.event.BatteryChangeEvent
import com.battery.event.BatteryConnectEvent
import com.common.util.SpUtils

class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    private val changeEvent = MutableLiveData<BatteryChangeEvent>()
    private val connectEvent = MutableLiveData<BatteryConnectEvent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    // Scale defaults to 100. For example, level 45 on scale 50 gives 45 × 100 / 50
                    // = 90 percent, and integer division drops any fraction.
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                    // Voltage comes in mV, temperature in tenths of °C. The change goes out before
                    // the plug state, so the charge text shows the new percentage. Both are posted,
                    // so a sticky intent delivered while registering also reaches the screen in
                    // this order once its observers are active.
                    changeEvent.postValue(BatteryChangeEvent(
                        level * 100 / scale,
                        intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0),
                        "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0}V",
                        "${intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0}"
                    ))
                    // Any nonzero plugged code (AC, USB or wireless) counts as connected.
                    connectEvent.postValue(BatteryConnectEvent(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0))
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    SpUtils.set("open_power_charging_count", SpUtils.getInt("open_power_charging_count") + 1)
                    // Plug broadcasts set the value directly, because a receiver registered
                    // without a handler runs on the main thread.
                    connectEvent.value = BatteryConnectEvent(true)
                }
                Intent.ACTION_POWER_DISCONNECTED -> connectEvent.value = BatteryConnectEvent(false)
            }
        }
    }

    init {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // ACTION_BATTERY_CHANGED reaches only receivers registered at runtime, so registration is
        // done in code rather than in the manifest.
        application.registerReceiver(receiver, filter)
    }

    /**
     * Returns the MutableLiveData itself, not a read-only view.
     */
    fun getBatteryChangeEventMutableLiveData() = changeEvent

    fun getBatteryConnectEventMutableLiveData() = connectEvent

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
