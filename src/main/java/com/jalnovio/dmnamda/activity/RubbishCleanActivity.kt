/*
 * Runs a two-phase screen: a timed scan that counts a CountUpView up to CacheManager's
 * rubbish_size while six rows swap spinners for icons, then, on a button tap, a timed clean that
 * sets rubbish_size to 0 and opens ScanResultActivity. Both phases are RxJava interval timers
 * observed on the main thread, and their Disposable is kept in mdDisposable, so starting the clean
 * replaces the scan's handle. The state string decides what the bottom button does. isStartLoadGG
 * blocks the exit dialog while a full-screen ad loads before the clean.
 */
package com.jalnovio.dmnamda.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.androidx.basis.BasisTask
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.ads.ext.loadFull
import com.ads.ext.loadGGNative
import com.widget.counter.CountUpView
import com.data.store.CacheManager
import com.app.dialog.ExitDialog
import com.common.util.ClickUtils
import com.common.util.SpUtils
import com.common.util.UiUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RubbishCleanActivity : BaseActivity() {
    private var mdDisposable: Disposable? = null
    /**
     * One tenth of rubbish_size by integer division, used as the unit for the scan's counter
     * segments; e.g. 1234 gives 123, so the counter runs 0→123, 123→246, 246→492, 492→738, 738→984
     * and finally 984→1234.
     */
    private var rubbishStep: Int = 0
    private var animator: ValueAnimator? = null
    /**
     * True only between requesting the full-screen ad and its callback, and onBackPressed ignores
     * back while it is set.
     */
    var isStartLoadGG = false
    /**
     * Holds "停止" until the scan completes, then "立即清理"; the button's click handler compares
     * against these exact strings.
     */
    private var state = "停止"
    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.lmkpv_uhohjf_gyxibh
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst1",true)
        //加上沉浸式头部
        UiUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.fgeoz))
        UiUtils.darkMode(this, false)
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.pplcc), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        ClickUtils.doubleClick(findViewById<TextView>(R.id.ogtful), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Before the scan finishes, the button behaves like back and shows the exit
                // dialog.
                if (state == "停止") {
                    onBackPressed()
                } else if (state == "立即清理") {//清理
                    // Hiding the button removes it from view, so the clean cannot be started a
                    // second time.
                    findViewById<LinearLayout>(R.id.xylztm).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mzteuqb_vrnp).visibility = View.GONE
                    findViewById<TextView>(R.id.ogtful).visibility = View.GONE
                    findViewById<TextView>(R.id.ryinq).text = "垃圾清理中…"

                    // The ad is requested only when both BasisTask checks return true; startClear
                    // then runs from loadFull's callback, otherwise it runs at once.
                    if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                        isStartLoadGG = true
                        loadFull(this@RubbishCleanActivity) { //马上加载全屏广告
                            isStartLoadGG = false
                            startClear()
                        }
                    } else {
                        //不开启广告白嫖
                        startClear()
                    }
                }
            }
        })
        rubbishStep = CacheManager.getInstance().rubbish_size / 10
        findViewById<CountUpView>(R.id.qjrrp_ctaw).setDuration(1600)
        // This first segment runs while the scan timer waits for tick 1 at 1600 ms, which matches
        // the 1600 ms duration.
        findViewById<CountUpView>(R.id.qjrrp_ctaw).setNumberString("0", rubbishStep.toString())
        startTest()
        val adContainer=findViewById<FrameLayout>(R.id.mncje_haold)
        loadGGNative(this, adContainer)
    }

    fun startClear() {
        // Emits 0 to 5, the first at once and the rest each second, so completion comes about 5
        // seconds later; only doOnComplete acts. The scan timer has already completed, because the
        // button shows "立即清理" only after that.
        mdDisposable = Flowable.intervalRange(
                0,  //开始数
                6,  //次数
                0,
                1000,
                TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {

                }
                .doOnComplete {
                    //设置为0
                    CacheManager.getInstance().rubbish_size = 0
                    // rubbish_size is already 0 here, which is why toFinish reads the size from
                    // the counter's text.
                    toFinish()

                }
                .subscribe()

    }

    /**
     * Resets all six rows to the spinner state, then ticks 0 to 11 every 800 ms, starting after
     * 800 ms. Each odd tick (1, 3, 5, 7, 9) is 1600 ms after the last, flips one row to its icon
     * and starts the next 1600 ms count segment. Completion follows tick 11, at about 9.6 s, and
     * flips the sixth row.
     */
    private fun startTest() {
        findViewById<ImageView>(R.id.whqp_dubua).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.fuvxq_ihazt).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.vihej).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.rxmyze_naacvcd).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.wnsei).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.bhjph).setVisibility(View.GONE)
        findViewById<ProgressBar>(R.id.tfwf_igcz).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.jtbit).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.oznsvyz).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.jpyhu).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.wpohm_qqewbka).setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(R.id.xamymx_kiinkzr).setVisibility(View.VISIBLE)
        //开始
        mdDisposable = Flowable.intervalRange(
                0,  //开始数
                12,  //次数
                800,
                800,
                TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong ->
                    if (aLong == 1L) {
                        findViewById<ImageView>(R.id.whqp_dubua).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.tfwf_igcz).setVisibility(View.GONE)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setDuration(1600)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setNumberString(rubbishStep.toString(), (rubbishStep * 2).toString())
                    } else if (aLong == 3L) {
                        findViewById<ImageView>(R.id.fuvxq_ihazt).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.jtbit).setVisibility(View.GONE)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setDuration(1600)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setNumberString((rubbishStep * 2).toString(), (rubbishStep * 4).toString())
                    } else if (aLong == 5L) {
                        findViewById<ImageView>(R.id.vihej).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.oznsvyz).setVisibility(View.GONE)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setDuration(1600)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setNumberString((rubbishStep * 4).toString(), (rubbishStep * 6).toString())
                    } else if (aLong == 7L) {
                        findViewById<ImageView>(R.id.rxmyze_naacvcd).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.jpyhu).setVisibility(View.GONE)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setDuration(1600)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setNumberString((rubbishStep * 6).toString(), (rubbishStep * 8).toString())
                    } else if (aLong == 9L) {
                        findViewById<ImageView>(R.id.wnsei).setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.wpohm_qqewbka).setVisibility(View.GONE)
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setDuration(1600)
                        // The last step ends at the real total, not rubbishStep * 10, so the
                        // shown number matches the cache size.
                        findViewById<CountUpView>(R.id.qjrrp_ctaw).setNumberString((rubbishStep * 8).toString(), CacheManager.getInstance().rubbish_size.toString())
                    }
                }
                .doOnComplete {
                    findViewById<ImageView>(R.id.bhjph).setVisibility(View.VISIBLE)
                    findViewById<ProgressBar>(R.id.xamymx_kiinkzr).setVisibility(View.GONE)
                    // From now on the button starts the clean instead of going back.
                    state = "立即清理"
                    findViewById<TextView>(R.id.ryinq).text = "扫描完成"
                    findViewById<TextView>(R.id.ogtful).text = state
                }
                .subscribe()
    }

    private fun toFinish() {
        var i = Intent(this, ScanResultActivity::class.java)
        i.putExtra("from_statu", 2)
        // The cache size was reset to 0 before this call, so this sends what the scan's counter
        // ended on (that size), with its unit.
        i.putExtra("cleanSize", "${findViewById<CountUpView>(R.id.qjrrp_ctaw).text}MB")
        startActivity(i)
        finish()
    }

    override fun onBackPressed() {
        // While the ad is loading, back presses are dropped and no dialog appears.
        if (!isStartLoadGG) {
            val exitDialog = ExitDialog(this)
            exitDialog.setOnClickAgree(object : ExitDialog.OnClickListen {
                override fun onClickAgree() {
                }

                override fun onCancel() {
                    // Disposing the running timer stops its doOnComplete, so a cancelled scan or
                    // clean won't change the button or open the result screen after finish.
                    mdDisposable?.dispose()
                    finish()
                }
            })
            exitDialog.show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops any running timer so its main-thread callbacks don't touch this destroyed
        // activity's views.
        mdDisposable?.dispose()
        isStartLoadGG = false
    }
    override fun onPause() {
        super.onPause()
        // Sets the "isFirst" flag on every pause, which is a different key from the "isFirst1" set
        // in initView.
        SpUtils.set("isFirst",true)
    }

}
