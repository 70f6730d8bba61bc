/*
 * Hosts a NetSpeedFragment in R.id.container with a light status bar font set through
 * ImmersionBar. It stores two SpUtils flags as true: "isFirst1" when the view is set up, and
 * "isFirst" each time the activity pauses.
 */
package com.lorvono.app.netspeed

import android.os.Bundle
import com.gm.clear.flyingshadows.R
import com.gyf.immersionbar.ImmersionBar
import com.lorvono.app.base.BaseActivity
import com.common.util.SpUtils

class NetSpeedActivity : BaseActivity() {

    private var netSpeedFragment: NetSpeedFragment? = null

    override fun setLayoutId(): Int {
        return R.layout.dlrr_gpag_rdgdqqw
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only the first one.
        SpUtils.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst1", true)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }

        // A recreated activity gets its fragment back from the saved state, so the add runs only
        // on the first creation.
        if (netSpeedFragment == null) {
            netSpeedFragment = NetSpeedFragment()
        }
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.container, netSpeedFragment!!
        ).commit()
    }

    override fun initData() {

    }
}
