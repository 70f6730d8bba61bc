/*
 * Holds one speed result as strings that all default to empty, serialized into JSON by
 * NetSpeedHistory.
 */
package com.lorvono.app.netspeed

import java.io.Serializable

/**
 * NetSpeedRecord
 * 网速记录
 **/

class NetSpeedRecord : Serializable {
    var wifiName = ""
    var deviceName = ""
    var downSpeed = ""
    var upSpeed = ""
    var nds = ""
    var createTime = ""
}
