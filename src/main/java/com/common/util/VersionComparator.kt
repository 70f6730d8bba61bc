package com.common.util

object VersionComparator {
    /** True when remote is newer, comparing the dotted parts as numbers: "1.10.0" is newer than "1.9.3". */
    fun hasUpdate(current: String, remote: String): Boolean {
        val c = current.split(".").map { it.toInt() }
        val r = remote.split(".").map { it.toInt() }
        for (i in 0 until maxOf(c.size, r.size)) {
            val d = r.getOrElse(i) { 0 } - c.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }
}
