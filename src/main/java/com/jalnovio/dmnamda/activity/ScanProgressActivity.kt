/*
 * Runs a 4-second scan screen whose title, Lottie animation and status text come from the fun_type
 * extra (1, 2 or 3, default 3). It then shows a full-screen ad and opens ScanResultActivity. Three
 * things start together in initView: a CountUpView from 0 to 100%, a ValueAnimator driving the
 * ProgressBar through BigDecimalEvaluator, and an Rx interval whose completion calls toFinish.
 * isStartLoadGG is set while loadFull runs and makes onBackPressed do nothing. Before that, back
 * cancels the animator and the interval so toFinish never runs.
 */
package com.jalnovio.dmnamda.activity

import android.annotation.SuppressLint
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.ads.ext.loadFull
import com.widget.counter.CountUpView
import com.common.util.ClickUtils
import com.common.util.SpUtils
import com.common.util.UiUtils
import com.umeng.analytics.MobclickAgent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.jetbrains.anko.startActivity

/**
 * 扫描进度
 */
class ScanProgressActivity : BaseActivity() {
    /**
     * Selects the title, Lottie view and status text; values other than 1, 2 and 3 match no branch
     * and leave those views as the layout defines them.
     */
    var fun_type = 0
    /**
     * Read only to pass it through to ScanResultActivity in toFinish.
     */
    var ifFromGuidePage = false
    override fun initView(savedInstanceState: Bundle?) {

        SpUtils.set("isFirst", true)
        SpUtils.set("isFirst1", true)
        UiUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.fgeoz))
        UiUtils.darkMode(this, false)
        fun_type = intent.getIntExtra("fun_type", 3)
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        when (fun_type) {
            //1.防蹭网检测
            1 -> {
                findViewById<TextView>(R.id.gfalwlk).text = "防蹭网检测"
                findViewById<LottieAnimationView>(R.id.ohin_jrupj).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dmuo).text = "正在屏蔽蹭网设备…"
                MobclickAgent.onEvent(this,"sjjs_course")
            }
            //2.网络安全
            2 -> {
                findViewById<TextView>(R.id.gfalwlk).text = "防破解"
                findViewById<LottieAnimationView>(R.id.gdbbc).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dmuo).text = "网络安全加固中…"
                MobclickAgent.onEvent(this,"sjjw_course")
            }
            //3.网络诊断
            3 -> {
                findViewById<TextView>(R.id.gfalwlk).text = "网络诊断"
                findViewById<LottieAnimationView>(R.id.wztcr).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dmuo).text = "网络诊断中…"
            }
        }
        findViewById<RelativeLayout>(R.id.fgeoz).apply {
            // The click routes through onBackPressed, so it is ignored while isStartLoadGG is
            // true.
            ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    this@ScanProgressActivity.onBackPressed()
                }
            })
        }
        speedup = Random.nextInt(9) + 3

        // The percentage text counts 0 to 100 over 4000 ms, the same span as the ProgressBar
        // animator and the Rx interval, so all three end at about the same time.
        findViewById<CountUpView>(R.id.edpvzg).setDuration(4000);
        findViewById<CountUpView>(R.id.edpvzg).setNumberString("0","100")
        findViewById<CountUpView>(R.id.edpvzg).setPostfixString("%")
        start()
        startTest()

    }

    private fun start() {
            // The accelerate-decelerate interpolator eases the fraction before BigDecimalEvaluator
            // maps it, so the progress moves slowly at both ends and fastest in the middle.
            animator = ValueAnimator.ofObject(BigDecimalEvaluator(),
                BigDecimal(0), BigDecimal(100))
            animator?.duration = 4000
            animator?.interpolator = AccelerateDecelerateInterpolator()

            animator?.addUpdateListener { animation ->
                val bigdecimal = animation.animatedValue as BigDecimal

                // The evaluated value carries many decimal places, so it is rounded half-up to an
                // int; for example, 42.5 becomes 43.
                findViewById<ProgressBar>(R.id.qxsl_jqjdbv).progress =
                    bigdecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
            }
            animator?.start()
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    private fun startTest() {
        val timer = 4
        // intervalRange(0, 4, 1, 1, SECONDS) emits 0, 1, 2, 3 at 1 s, 2 s, 3 s and 4 s and
        // completes after the last one. toFinish therefore runs on the main thread about 4 s after
        // start; the items themselves are ignored.
        mdDisposable = Flowable.intervalRange(0, timer.toLong(), 1, 1,
            TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }
            .doOnComplete {
                toFinish()
            }
            .subscribe()
    }

    private fun toFinish() {
            // Set before loadFull so that back presses during the ad are ignored; it is cleared in
            // the callback just before finish.
            isStartLoadGG = true
            loadFull(this) {
                startActivity<ScanResultActivity>(
                    "from_statu" to  4, "ifFromGuidePage" to ifFromGuidePage
                )
                isStartLoadGG = false
                finish()
            }
    }

    private var speedup = 0
    private var isStartLoadGG = false
    /**
     * 定时器
     */
    private var mdDisposable: Disposable? = null
    private var animator: ValueAnimator? = null
    override fun onBackPressed() {
        // Cancelling the animator and disposing the interval before finish keeps toFinish from
        // running after the user leaves; super is not called, so back does nothing while the ad
        // loads.
        if (!isStartLoadGG) {
            animator?.cancel()
            mdDisposable?.dispose()
            finish()
        }
    }

    /**
     * Linear interpolation: start + (end - start) * fraction. With 0 and 100 and a fraction of
     * 0.25 this gives 25. BigDecimal(Double) keeps the float's exact binary value, hence the long
     * scale that the update listener rounds away.
     */
    private class BigDecimalEvaluator : TypeEvaluator<Any> {
        @SuppressLint("NewApi")
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
            val startBigDecimal = startValue as BigDecimal
            val endBigDecimal = endValue as BigDecimal
            return endBigDecimal.subtract(startBigDecimal)
                .multiply(BigDecimal(fraction.toDouble()))
                .add(startBigDecimal)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fltimaq_zsxmlf_khrg
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        // Stops both the animation and the interval so that neither updates views nor calls
        // toFinish after destruction.
        mdDisposable?.dispose()
    }
}
