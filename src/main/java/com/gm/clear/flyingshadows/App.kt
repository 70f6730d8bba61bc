/*
 * Publishes the running Application as App.instance once onCreate runs; reading it earlier throws.
 */
package com.gm.clear.flyingshadows

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
    }
}
