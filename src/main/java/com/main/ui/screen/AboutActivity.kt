/*
 * About screen showing the app name from resources and, after a fixed label, the installed version
 * name read through AppInfoUtils.
 */
package com.main.ui.screen

import android.os.Bundle
import android.widget.TextView
import com.common.util.AppInfoUtils
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity

class AboutActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.settings_about

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.settings_about_name).text = getString(R.string.app_name)
        findViewById<TextView>(R.id.settings_about_version).text = "版本 " + AppInfoUtils.getAppVersionName()
    }

    override fun initData() {
    }
}
