package com.common.util

import android.os.SystemClock
import android.view.View

object ClickUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /** Runs onEventClick on a click; a second click on the same view within 500 ms is ignored. */
    fun doubleClick(view: View, onEvent: OnEvent) {
        var last = -500L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= 500) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
