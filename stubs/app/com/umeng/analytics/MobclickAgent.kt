// Stand-in for the analytics SDK: events are logged, not sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, id: String) {
        Log.i("MobclickAgent", id)
    }
}
