/*
 * Status bar helpers on ImmersionBar. setPaddingSmart adds the bar height to the top padding on
 * every call, and darkMode sets dark bar text by default.
 */
package com.common.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object UiUtils {
    fun setPaddingSmart(activity: Activity, view: View) = view.setPadding(view.paddingLeft,
        view.paddingTop + ImmersionBar.getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)

    fun darkMode(activity: Activity, dark: Boolean = true) = ImmersionBar.with(activity).statusBarDarkFont(dark).init()
}
