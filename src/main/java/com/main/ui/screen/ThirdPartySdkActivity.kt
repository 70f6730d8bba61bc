/*
 * Lists the third-party SDK entries from a string array resource in one text view, with a blank
 * line between entries.
 */
package com.main.ui.screen

import android.os.Bundle
import android.widget.TextView
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity

class ThirdPartySdkActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.settings_sdk

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.settings_sdk_text).text =
            resources.getStringArray(R.array.settings_sdk_list).joinToString("\n\n")
    }

    override fun initData() {
    }
}
