/*
 * Shows a short toast through the application context from App.instance.
 */
package com.common.util

import android.widget.Toast
import com.gm.clear.flyingshadows.App

object ToastUtils {
    fun showShort(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()
}
