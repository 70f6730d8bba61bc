package com.battery.event

/** batteryHealth is a BatteryManager.BATTERY_HEALTH_* code; batteryVoltage e.g. "4.2V"; batteryTem in °C e.g. "31.5". */
class BatteryChangeEvent(val percent: Int, val batteryHealth: Int, val batteryVoltage: String, val batteryTem: String)
