/*
 * Shows a phone-cooling screen that switches between a running state and a finished state, based
 * on a timestamp saved through SpUtils. Each onResume compares the current time with
 * "start_cooling_time". Within 30 minutes it shows the finished layout and a native ad. Otherwise
 * it counts a random temperature up, and startTimer then waits 4 s and calls loadFull. The
 * loadFull callback shows the finished layout and stores the new timestamp. cdTimer is cancelled
 * before each restart and in onDestroy.
 */
package com.jalnovio.dmnamda.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.ads.ext.loadFull
import com.ads.ext.loadGGNative
import com.widget.counter.CountUpView
import com.common.util.ClickUtils
import com.common.util.SpUtils
import com.common.util.UiUtils
import java.math.BigDecimal
import java.util.Date
import kotlin.random.Random

/**
 * 手机降温页面
 */
class CoolingActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.hrvx_maqtrm

    /**
     * Sets the shared "isFirst" flag on every pause; ScanProgressActivity writes the same key.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
    }

    /**
     * Holds the 4-second wait that follows the count-up, so that startTimer and onDestroy can
     * cancel it.
     */
    private var cdTimer: CountDownTimer? = null
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        SpUtils.set("isFirst1", true)
        UiUtils.setPaddingSmart(this, findViewById(R.id.lsnpa))
        ClickUtils.doubleClick(findViewById(R.id.pplcc), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        val currentTimeMillis = Date().time
        val lastTime = SpUtils.getLong("start_cooling_time")

        // Both times are epoch milliseconds (Date().time here, System.currentTimeMillis() when
        // saved), so the difference is elapsed time; 30 * 60 * 1000 = 1,800,000 ms.
        if (currentTimeMillis - lastTime < 30 * 60 * 1000) {//30分钟内已降温过
            findViewById<LinearLayout>(R.id.ondjqu_olyjhwj).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.lsnpa).setBackgroundResource(R.color.rorzaf_qsnxyx)
            findViewById<LinearLayout>(R.id.iobufr).visibility = View.VISIBLE
        loadGGNative(this,findViewById(R.id.ymkmbde_auvc))
        } else {

            findViewById<LinearLayout>(R.id.ondjqu_olyjhwj).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.lsnpa).setBackgroundResource(R.drawable.fqdxjc_znvtxlv_ontdve)
            findViewById<LinearLayout>(R.id.iobufr).visibility = View.GONE

            // Random.nextInt(330, 451) yields 330..450, so after scaling by 0.1 the end value is
            // 33.0 to 45.0; for example, 387 gives 38.7 and the string "38.7".
            val end = BigDecimal(Random.nextInt(330, 451)).multiply(BigDecimal("0.1"))
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .toDouble()
                .toString()
            findViewById<CountUpView>(R.id.wzdryid).setNumberString("1.00",end)
            findViewById<CountUpView>(R.id.wzdryid).setDuration(2000)
            findViewById<CountUpView>(R.id.wzdryid).setPostfixString(" C°")

            // onResume registers this again on each resume outside the 30-minute window, which is
            // why startTimer cancels any earlier timer before creating a new one.
            findViewById<CountUpView>(R.id.wzdryid).setOnEndListener {
                findViewById<TextView>(R.id.ybzpop).text = "正在冷却下来…"
                startTimer()
            }
        }
    }

    private fun startTimer() {
        // Runs 4000 ms with 1000 ms ticks. Only onFinish does work. A timer left from an earlier
        // visit is cancelled first.
        cdTimer?.cancel()
        cdTimer = object : CountDownTimer(4000, 1000) {
            override fun onTick(p0: Long) {
            }
            override fun onFinish() {
              // The finished layout and the new timestamp are applied only inside loadFull's
              // callback, so the 30-minute window starts when that callback runs, not when the
              // timer ends.
              loadFull(this@CoolingActivity) {
                findViewById<LottieAnimationView>(R.id.qgobc).cancelAnimation()
                findViewById<LinearLayout>(R.id.ondjqu_olyjhwj).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.lsnpa).setBackgroundResource(R.color.rorzaf_qsnxyx)
                findViewById<LinearLayout>(R.id.iobufr).visibility = View.VISIBLE
                SpUtils.set("start_cooling_time",System.currentTimeMillis())
              }
            }
        }
        cdTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending timer so that onFinish does not call loadFull for a destroyed page.
        cdTimer?.cancel()
    }

}
