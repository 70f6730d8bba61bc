/*
 * Typed get and set wrappers over one private preferences file named app_sp, reached through
 * App.instance. Setters write in the background with apply. Getters return null, false or 0 for
 * missing keys.
 */
package com.common.util

import android.content.Context
import com.gm.clear.flyingshadows.App

object SpUtils {
    private val sp get() = App.instance.getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    @JvmStatic fun set(key: String, value: String) = sp.edit().putString(key, value).apply()
    @JvmStatic fun set(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    @JvmStatic fun set(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    @JvmStatic fun set(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    @JvmStatic fun getString(key: String): String? = sp.getString(key, null)
    @JvmStatic fun getBoolean(key: String) = sp.getBoolean(key, false)
    @JvmStatic fun getInt(key: String) = sp.getInt(key, 0)
    @JvmStatic fun getLong(key: String) = sp.getLong(key, 0)
}
