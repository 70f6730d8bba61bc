/*
 * Keeps up to 20 NetSpeedRecord entries, newest first, as one Gson JSON string under
 * "net_speed_history_list". Each add reads, edits and rewrites the whole list.
 */
package com.lorvono.app.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.common.util.SpUtils

object NetSpeedHistory {

    //加入限制，保存最近的20条网速记录
    fun addNetSpeed(bean: NetSpeedRecord) {
        val historyList = getHistoryList()
        // With 20 stored, the last and oldest entry is dropped before inserting at index 0, so the
        // size stays at 20.
        if (historyList.size >= 20) {
            //删除最后一条，添加新记录
            historyList.removeAt(historyList.size - 1)
            historyList.add(0, bean)
        } else {
            historyList.add(0, bean)
        }
        SpUtils.set("net_speed_history_list", Gson().toJson(historyList))
    }

    fun getHistoryList(): MutableList<NetSpeedRecord> {
        val string = SpUtils.getString("net_speed_history_list")
        // The empty string written by removeAll reads back as a new empty list.
        if (string.isNullOrEmpty()) {
            return mutableListOf()
        }
        val pointTpyeList =
            Gson().fromJson<MutableList<NetSpeedRecord>>(
                string,
                object : TypeToken<MutableList<NetSpeedRecord>>() {
                }.type
            )
        // A parse that yields null or an empty list also returns a fresh empty list.
        return if (pointTpyeList.isNullOrEmpty()) {
            arrayListOf()
        } else {
            pointTpyeList
        }
    }

    fun removeAll() {
        SpUtils.set("net_speed_history_list", "")
    }

}
