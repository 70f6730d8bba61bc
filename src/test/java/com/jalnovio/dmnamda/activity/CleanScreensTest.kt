/*
 * Robolectric tests of the junk, phone, cooling and network-scan screens and of the scan result
 * list. Time moves only through advance. RxJava computation timers run on TestSupport's scheduler
 * and Choreographer frames are paused, so animations and countdowns follow the test clock. After
 * each test the Rx hooks are reset and VirusScanRepo's shared list is emptied.
 */
package com.jalnovio.dmnamda.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.util.SpUtils
import com.gm.clear.flyingshadows.App
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport
import com.gm.clear.flyingshadows.TestSupport.advance
import com.gm.clear.flyingshadows.TestSupport.open
import com.lorvono.app.virus.VirusItem
import com.lorvono.app.virus.VirusScanRepo
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class CleanScreensTest {
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Before fun time() {
        TestSupport.useRxTime()
        // Else each animation frame moves the clock on by itself and animations end at once.
        ShadowChoreographer.setPaused(true)
    }

    @After fun reset() {
        RxJavaPlugins.reset()
        VirusScanRepo.scanList = mutableListOf()
    }

    @Test fun junkScanCountsTheCacheAndResultShowsWhatWasCleaned() {
        val junk = App.instance.cacheDir.resolve("junk")
        // 25 shl 20 = 26,214,400 bytes, set as a length without writing; it shows as 25 MB, so MB
        // here is 2^20 bytes.
        RandomAccessFile(junk, "rw").use { it.setLength(25L shl 20) }
        val a = open(R.id.main_rubbish)
        advance(10000)
        assertEquals("25", a.text(R.id.qjrrp_ctaw))
        assertTrue(a.shown(R.id.bhjph))
        a.findViewById<View>(R.id.ogtful).performClick()
        advance(5000)
        // The result screen is built from the intent the junk screen started.
        assertEquals("本次共清理垃圾25MB", TestSupport.startNext(a).text(R.id.zmkkcu))
        assertFalse(junk.exists())
    }

    @Test fun backOrCloseAsksAndLeaveStopsTheWork() {
        val junk = open(R.id.main_rubbish)
        junk.onBackPressed()
        TestSupport.dialog().findViewById<View>(R.id.exit_leave).performClick()
        val phone = open(R.id.main_phone)
        phone.findViewById<View>(R.id.aukghr_dvwh).performClick()
        TestSupport.dialog().findViewById<View>(R.id.exit_leave).performClick()
        advance(10000)
        assertTrue(junk.isFinishing && phone.isFinishing)
        assertEquals("停止", junk.text(R.id.ogtful))
        // The result screen reads from_statu; whatever the phone screen started last lacks it, so
        // no result was opened.
        assertFalse(shadowOf(phone).nextStartedActivity.hasExtra("from_statu"))
    }

    @Test fun phoneCleanOpensBestStateResultAfterTwoSeconds() {
        val a = open(R.id.main_phone)
        advance(2000)
        assertEquals("手机已达到最佳状态", TestSupport.startNext(a).text(R.id.zmkkcu))
    }

    @Test fun coolingCountsCoolsAndANewVisitIsCooledAtOnce() {
        val a = open(R.id.main_cooling)
        advance(2100)
        // The shown temperature ends in " C°" and must lie from 33 to 45.
        assertTrue(a.text(R.id.wzdryid).removeSuffix(" C°").toDouble() in 33.0..45.0)
        assertFalse(a.shown(R.id.iobufr))
        advance(4400)
        assertTrue(a.shown(R.id.iobufr))
        // A second visit at once shows the cooled state, because the first visit stored the
        // cooling start.
        assertTrue(open(R.id.main_cooling).shown(R.id.iobufr))
    }

    @Test fun coolingWindowIsThirtyMinutes() {
        for ((ago, cooled) in listOf(29 to true, 31 to false)) {
            // 29 minutes ago (1,740,000 ms) is inside the 30-minute window, so cooled; 31 minutes
            // is outside.
            SpUtils.set("start_cooling_time", System.currentTimeMillis() - ago * 60_000L)
            assertEquals(cooled, open(R.id.main_cooling).shown(R.id.iobufr))
        }
    }

    @Test fun scanReachesFullThenOpensNetworkResult() {
        val a = open(R.id.main_wifi)
        advance(4200)
        assertEquals("100%", a.text(R.id.edpvzg))
        // Within 4.2 s both the text and the bar reach 100.
        assertEquals(100, a.findViewById<ProgressBar>(R.id.qxsl_jqjdbv).progress)
        assertEquals("网络诊断完成", TestSupport.startNext(a).text(R.id.amysv))
    }

    @Test fun scanTitleAndAnimationFollowFunType() {
        // Each entry gives the scan screen its own title and its own animation view.
        for ((entry, title, anim) in listOf(Triple(R.id.main_wifi, "防蹭网检测", R.id.ohin_jrupj),
                Triple(R.id.main_guard, "防破解", R.id.gdbbc), Triple(R.id.main_diagnose, "网络诊断", R.id.wztcr))) {
            val a = open(entry)
            assertEquals(title, a.text(R.id.gfalwlk))
            assertTrue(a.shown(anim))
        }
    }

    @Test fun scanBackStopsBarAndTimer() {
        val a = open(R.id.main_diagnose)
        advance(1000)
        a.onBackPressed()
        advance(4000)
        // A bar below 100 after 5 s shows that going back halted it.
        assertTrue(a.findViewById<ProgressBar>(R.id.qxsl_jqjdbv).progress < 100)
        assertFalse(shadowOf(a).nextStartedActivity.hasExtra("from_statu"))
    }

    @Test fun virusListShowsFiveAndYrgkShowsAll() {
        fun result(n: Int): Activity {
            VirusScanRepo.scanList = MutableList(n) { VirusItem("v$it") }
            // from_statu 2 builds the result screen for the virus list.
            return Robolectric.buildActivity(ScanResultActivity::class.java, Intent().putExtra("from_statu", 2)).setup().get()
        }
        fun Activity.list() = findViewById<RecyclerView>(R.id.yhthuu_zdoar)
        fun Activity.rows() = list().adapter!!.itemCount
        assertFalse(result(5).shown(R.id.yrgk))
        val r = result(7)
        assertEquals(5, r.rows())
        r.findViewById<View>(R.id.yrgk).performClick()
        assertEquals(7, r.rows())
        assertFalse(r.shown(R.id.yrgk))
        // Gives the RecyclerView time to lay out before its first child is read.
        advance(100)
        assertEquals("v0", (r.list().getChildAt(0) as TextView).text)
    }
}
