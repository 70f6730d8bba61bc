/*
 * Shows a splash counter that animates over 3500 ms toward a number from getRandom(400,600) with
 * an "MB" suffix. After the same delay it calls loadReward, and in its callback starts
 * MainActivity and finishes.
 */
package com.lorvono.app.splash

import android.os.Bundle
import android.os.Handler
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.ads.ext.loadReward
import com.common.util.UiUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.febnqs_bkbiws.*
import org.jetbrains.anko.startActivity
import com.ads.ext.getRandom

class SplashActivity : BaseActivity() {
    val handler = Handler()
    var ifFromGuidePage = false

    override fun setLayoutId(): Int {
        return R.layout.febnqs_bkbiws
    }

    override fun initView(savedInstanceState: Bundle?) {
        UiUtils.setPaddingSmart(this, iunz)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initData() {
        if (ifFromGuidePage) {
            MobclickAgent.onEvent(this, "bdcs_course")
        }
        edpvzg.duration = 3500
        edpvzg.setNumberString(getRandom(400,600).toString(),"0")
        edpvzg.setPostfixString("MB")
        // The delay matches the counter duration, so the reward step starts as the animation ends.
        handler.postDelayed({
            loadReward(this) {
                startActivity<MainActivity>()
                finish()
            }
        }, 3500)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the pending delayed task so that loadReward is not started after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

}
