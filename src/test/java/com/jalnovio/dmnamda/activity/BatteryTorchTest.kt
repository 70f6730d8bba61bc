/*
 * Robolectric tests of the battery and torch screens. Battery state arrives as
 * ACTION_BATTERY_CHANGED broadcasts, and power connect and disconnect broadcasts switch the charge
 * labels. Health codes choose the rating text and art. The torch test adds camera "0" and checks
 * that each tap flips both its torch mode and the light view.
 */
package com.jalnovio.dmnamda.activity

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.BatteryManager
import android.os.BatteryManager.*
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BatteryTorchTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        // Lets receivers' work on the main looper finish before anything is asserted.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Level over a scale of 200 gives the percent, e.g. 160 → 80%. Voltage 4200 mV shows as 4.2V,
     * and temperature 315 tenths as 31.5°C.
     */
    private fun changed(level: Int, health: Int) = send(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 200).putExtra(EXTRA_HEALTH, health)
            .putExtra(EXTRA_VOLTAGE, 4200).putExtra(EXTRA_TEMPERATURE, 315).putExtra(EXTRA_PLUGGED, 1)
    )

    private fun Activity.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    @Test
    fun showsBatteryAndChargeState() {
        // The current is −1,250,600 µA, expected as 1250mA: the sign is dropped and the .6 of
        // 1250.6 is not rounded up.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setLongProperty(BATTERY_PROPERTY_CURRENT_NOW, -1_250_600)
        // Android keeps the battery state as a sticky intent, delivered while the screen registers.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, 55).putExtra(EXTRA_SCALE, 100))
        val screen = TestSupport.open(R.id.main_battery)
        // The sticky 55/100 is read on opening; with no power broadcast yet the screen shows
        // discharging.
        assertEquals("正在放电：55%", screen.texts(R.id.mgnifw).single())
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        changed(160, 2)
        assertEquals(
            listOf("正在充电：80%", "充电中", "1次", "4.2V", "31.5°C", "1250mA"),
            screen.texts(R.id.mgnifw, R.id.yqjy_ngtgvm, R.id.ckisl_qfqriz, R.id.dtigm, R.id.casn, R.id.vygkaw_gyjc)
        )
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))
        // Disconnecting changes only the labels; the percent stays at the last broadcast's 80.
        assertEquals(listOf("正在放电：80%", "放电中"), screen.texts(R.id.mgnifw, R.id.yqjy_ngtgvm))
    }

    @Test
    fun chargeTextTakesThePercentThatChangedWhileAway() {
        val main = TestSupport.main()
        main.findViewById<View>(R.id.main_battery).performClick()
        // Built from the started intent by hand to keep the controller for stepping the lifecycle.
        val screen = Robolectric.buildActivity(BatteryActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        changed(100, 2)
        screen.pause().stop()
        // 120/200 = 60% arrives while the screen is stopped and must show once it resumes.
        changed(120, 2)
        screen.restart().start().resume()
        assertEquals("正在充电：60%", screen.get().texts(R.id.mgnifw).single())
    }

    @Test
    fun ratesHealthByCode() {
        val screen = TestSupport.open(R.id.main_battery)
        val good = R.mipmap.lzzflv_iijfgz
        for ((health, text, art) in listOf(Triple(2, "优秀", good), Triple(7, "良好", good), Triple(3, "较差", R.mipmap.aodrv_frbb))) {
            // Codes 2 and 7 share the good art while 3 uses another; the level changes too, e.g.
            // 70/200 → 35%.
            changed(health * 10, health)
            assertEquals(listOf(text, text), screen.texts(R.id.ubajdy_zhxqkf, R.id.wbqow))
            // Compares resource ids rather than Drawable objects.
            assertEquals(art, shadowOf(screen.findViewById<ImageView>(R.id.biclv).drawable).createdFromResId)
        }
    }

    @Test
    fun torchOnThenOff() {
        val cameras = shadowOf(app.getSystemService(CameraManager::class.java))
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val screen = TestSupport.open(R.id.main_torch)
        val (box, light) = listOf(R.id.vhtgwt, R.id.dkcj).map { screen.findViewById<View>(it) }
        box.performClick()
        assertEquals(true to View.VISIBLE, cameras.getTorchMode("0") to light.visibility)
        TestSupport.advance(500)
        box.performClick()
        assertEquals(false to View.GONE, cameras.getTorchMode("0") to light.visibility)
    }
}
