/*
 * Carries whether a charger is plugged in, as posted by BatteryViewModel.
 */
package com.battery.event

class BatteryConnectEvent(val isConnected: Boolean)
