/*
 * Reads this app's installed version name from the package manager.
 */
package com.common.util

import com.gm.clear.flyingshadows.App

object AppInfoUtils {
    fun getAppVersionName(): String = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName
}
