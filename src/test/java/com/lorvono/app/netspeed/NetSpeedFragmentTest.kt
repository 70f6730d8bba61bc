/*
 * Robolectric tests of the speed-test screen against a local HTTP server from the Server rule,
 * started only where a test needs one. measure() taps start and spins the main looper until start
 * is enabled again, which ends a run whether it worked or failed. The tests cover the speed
 * format, a history capped at twenty with the newest first, clearing, one fragment after
 * re-creation, and the failure path.
 */
package com.lorvono.app.netspeed

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetSpeedFragmentTest {
    /**
     * The rule stops the server and deletes its folder after each test.
     */
    @get:Rule val server = TestSupport.Server()

    /** Opens the screen from the main entry, taps start and waits for the measuring to end. */
    private fun measure(): Activity {
        val screen = TestSupport.open(R.id.main_netspeed)
        val start = screen.findViewById<View>(R.id.netspeed_start)
        start.performClick()
        TestSupport.waitUntil { start.isEnabled }
        return screen
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(a: Activity) = (a.findViewById<RecyclerView>(R.id.netspeed_list).adapter as BaseQuickAdapter<NetSpeedRecord, *>).data

    @Test fun measuresRecordsKeepsTwentyAndClears() {
        server.start()
        // createTime "0" to "19" fills the cap before measuring, so the new row drops "0".
        for (i in 0..19) NetSpeedHistory.addNetSpeed(NetSpeedRecord().apply { createTime = "$i" })
        val screen = measure()
        val shown = "${screen.findViewById<TextView>(R.id.netspeed_down).text}${screen.findViewById<TextView>(R.id.netspeed_up).text}"
        // The actual text is the failure message; each speed has two decimals in KB/s or MB/s.
        assertTrue(shown, shown.matches(Regex("下载速度：\\d+\\.\\d\\d [KM]B/s上传速度：\\d+\\.\\d\\d [KM]B/s")))
        val rows = rows(screen)
        // The new row first, the oldest ("0") dropped.
        assertEquals(listOf(20, shown, "19", "1"),
            listOf(rows.size, "下载速度：${rows[0].downSpeed}上传速度：${rows[0].upSpeed}", rows[1].createTime, rows[19].createTime))
        screen.findViewById<View>(R.id.netspeed_clear).performClick()
        assertTrue(rows(screen).isEmpty() && NetSpeedHistory.getHistoryList().isEmpty())
    }

    @Test fun recreatedScreenHoldsOneSpeedTest() {
        val main = TestSupport.main()
        main.findViewById<View>(R.id.main_netspeed).performClick()
        // recreate() rebuilds the activity; the fragment manager restores the saved fragment
        // itself, so exactly one must be found.
        val screen = Robolectric.buildActivity(NetSpeedActivity::class.java, shadowOf(main).nextStartedActivity).setup().recreate().get()
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is NetSpeedFragment })
    }

    @Test fun unreachableServerShowsMessageAndRecordsNothing() {
        // The server is not started here, so the measuring requests fail.
        val screen = measure()
        assertEquals("测速失败，请检查网络", ShadowToast.getTextOfLatestToast())
        assertTrue(rows(screen).isEmpty() && NetSpeedHistory.getHistoryList().isEmpty())
    }
}
