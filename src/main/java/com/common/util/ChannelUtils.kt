/*
 * Reads the CHANNEL entry from the manifest meta-data, and throws when that entry or the meta-data
 * is absent.
 */
package com.common.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {
    fun getChannel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("CHANNEL")!!
}
