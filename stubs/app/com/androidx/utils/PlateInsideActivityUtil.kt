// Stand-in for the outside library's list of open activities: popAllActivity finishes them all.
package com.androidx.utils

import android.app.Activity

object PlateInsideActivityUtil {
    private val activities = mutableListOf<Activity>()

    fun getInstance() = this

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}
