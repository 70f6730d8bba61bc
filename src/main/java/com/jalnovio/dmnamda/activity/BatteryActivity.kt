/*
 * Shows a battery status screen fed by two LiveData streams from BatteryViewModel. Connect events
 * set isConnected and the charging or discharging labels. Change events update the percentage and
 * then, only when it changed, the health rating, the stored charge count, voltage, temperature and
 * live current. The two observers share percent and isConnected, so each observer's text relies on
 * the last value the other one stored. The screen also hands a frame to loadGGNative and closes
 * from a back image.
 */
package com.jalnovio.dmnamda.activity

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.ads.ext.loadGGNative
import com.battery.event.BatteryChangeEvent
import com.battery.event.BatteryConnectEvent
import com.common.util.SpUtils
import com.common.util.UiUtils
import com.viewmodel.battery.BatteryViewModel
import kotlin.math.abs

class BatteryActivity : BaseActivity() {

    /**
     * -1 means no change event has arrived yet; a connect event received first shows "-1%" until
     * the first change event refreshes the text.
     */
    private var percent: Int = -1
    /**
     * Starts false, so change events that arrive before any connect event get the discharging
     * prefix.
     */
    private var isConnected: Boolean = false


    override fun setLayoutId(): Int {
        return R.layout.qfhgylq_mybgqx
    }


    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rootLayout = findViewById<ConstraintLayout>(R.id.iunz)
        UiUtils.setPaddingSmart(this, rootLayout)
        UiUtils.darkMode(this)


        // The model is scoped to this activity, so both observers below read the same LiveData
        // instances.
        val model = ViewModelProviders.of(this).get(BatteryViewModel::class.java)

        model.getBatteryConnectEventMutableLiveData().observe(this, Observer<BatteryConnectEvent> { event ->
            isConnected = event.isConnected
            // The change observer below refreshes this text when the percentage changes later.
            if (isConnected) {
                findViewById<TextView>(R.id.mgnifw).text = "正在充电：$percent%"
                findViewById<TextView>(R.id.yqjy_ngtgvm).text = "充电中"


            } else {
                findViewById<TextView>(R.id.mgnifw).text = "正在放电：$percent%"
                findViewById<TextView>(R.id.yqjy_ngtgvm).text = "放电中"


            }

        })


        model.getBatteryChangeEventMutableLiveData().observe(this, Observer<BatteryChangeEvent> { event ->

            if (percent != event.percent) {
                // Every field below is refreshed only when the percentage differs from the last
                // stored value; a new voltage or temperature arriving with the same percent leaves
                // the screen unchanged.
                percent = event.percent
                // The prefix follows isConnected so this text agrees with the label the connect
                // observer last wrote.
                findViewById<TextView>(R.id.mgnifw).text = (if (isConnected) "正在充电：" else "正在放电：") + "$percent%"
                //电池健康
                if (event.batteryHealth == BatteryManager.BATTERY_HEALTH_GOOD) {
                    findViewById<TextView>(R.id.ubajdy_zhxqkf).text = "优秀"
                    findViewById<TextView>(R.id.wbqow).text = "优秀"
                    findViewById<LinearLayout>(R.id.dbjnylq).setBackgroundResource(R.drawable.hhytkrl_oiag)
                    findViewById<ImageView>(R.id.biclv).setImageResource(R.mipmap.lzzflv_iijfgz)

                } else if (event.batteryHealth == BatteryManager.BATTERY_HEALTH_COLD) {
                    // COLD gets the second rating but reuses the GOOD background and icon.
                    findViewById<TextView>(R.id.ubajdy_zhxqkf).text = "良好"
                    findViewById<TextView>(R.id.wbqow).text = "良好"
                    findViewById<LinearLayout>(R.id.dbjnylq).setBackgroundResource(R.drawable.hhytkrl_oiag)
                    findViewById<ImageView>(R.id.biclv).setImageResource(R.mipmap.lzzflv_iijfgz)
                } else {
                    // Every other health constant, including unknown and overheat, falls here and
                    // gets the poor rating with its own background and icon.
                    findViewById<TextView>(R.id.ubajdy_zhxqkf).text = "较差"
                    findViewById<TextView>(R.id.wbqow).text = "较差"
                    findViewById<LinearLayout>(R.id.dbjnylq).setBackgroundResource(R.drawable.iemvv_krhq_knedku)
                    findViewById<ImageView>(R.id.biclv).setImageResource(R.mipmap.aodrv_frbb)
                }

                //充电次数
                findViewById<TextView>(R.id.ckisl_qfqriz).text =
                    SpUtils.getInt("open_power_charging_count").toString() + "次"

                //电池电压
                findViewById<TextView>(R.id.dtigm).text = event.batteryVoltage

                //电池温度
                findViewById<TextView>(R.id.casn).text = event.batteryTem + "°C"


                //电池当前电流

                val battery =
                    getSystemService(Context.BATTERY_SERVICE) as BatteryManager //电量管理类

                // getLongProperty needs API 21; on older devices the current text keeps whatever
                // the layout provides.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val currentNow =
                        battery.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)

                    // CURRENT_NOW is in microamperes; integer division truncates before abs drops
                    // the sign, e.g. -1,234,567 becomes -1234 and then "1234mA".
                    findViewById<TextView>(R.id.vygkaw_gyjc).text = abs(currentNow / 1000).toString() + "mA"
                }


            }
        })


        loadGGNative(this, findViewById<FrameLayout>(R.id.pykq))

        findViewById<ImageView>(R.id.pplcc).setOnClickListener {
            finish()
        }

    }





}
