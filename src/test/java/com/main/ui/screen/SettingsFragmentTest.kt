package com.main.ui.screen

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.app.dialog.DeleteUserDialog
import com.app.dialog.VersionDialog
import com.data.store.CacheManager
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import web.WebActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    /**
     * Annotated on the getter because JUnit looks up rules there; tests that need the network call
     * server.start() themselves.
     */
    @get:Rule val server = TestSupport.Server()

    private fun tap(a: Activity, id: Int) {
        TestSupport.advance(500) // past ClickUtils' 500 ms
        a.findViewById<View>(id).performClick()
    }

    /** Publishes [version] in the server's config.json, as a tester would. */
    private fun publish(version: String) = File(server.root, "config.json").writeText("""{"version_message_info": {"status": 1,
        "configValue": "{\"versionId\": \"$version\", \"versionBody\": \"修复\", \"downloadUrl\": \"http://a/b.apk\", \"mustUpdate\": true}"}}""")

    /**
     * Publishing 1.0.1 must count as newer than the installed version, giving a non-cancelable
     * dialog; publishing 1.0.0 must not, giving only a toast.
     */
    @Test fun updateCheckShowsNewerVersionElseLatestToast() {
        server.start()
        val main = TestSupport.main()
        publish("1.0.1")
        tap(main, R.id.qhdrxq_qndkrk)
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is VersionDialog }
        val dialog = TestSupport.dialog()
        assertTrue(dialog.isShowing && !shadowOf(dialog).isCancelable)
        assertEquals("发现新版本 1.0.1", dialog.findViewById<TextView>(R.id.gfalwlk).text.toString())
        for (i in 1..2) { // the same version, then the server down
            if (i == 1) publish("1.0.0") else server.stop()
            tap(main, R.id.qhdrxq_qndkrk)
            // No toast is shown before the loop and each pass adds exactly one, so the count
            // reaches 1 and then 2.
            TestSupport.waitUntil { ShadowToast.shownToastCount() == i }
            assertEquals(if (i == 1) "您已是最新版本" else "检查更新失败，请检查网络", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test fun pushTogglePersists() {
        TestSupport.main().findViewById<View>(R.id.ujmkh_jlpkjy).performClick()
        assertTrue(TestSupport.main().findViewById<View>(R.id.ujmkh_jlpkjy).isSelected)
    }

    /**
     * Push is switched on first so the last check shows that cancelling the account turned it off;
     * the second activity shows every open activity is finished, not only the main one.
     */
    @Test fun cancelAccountClosesEveryActivityAfter3s() {
        CacheManager.getInstance().setPush(true)
        val main = TestSupport.main()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        tap(main, R.id.eevddxn)
        val first = TestSupport.dialog()
        first.findViewById<View>(R.id.wwvm_jdyr).performClick()
        val second = TestSupport.dialog()
        assertEquals("确认注销", second.findViewById<TextView>(R.id.gfalwlk).text.toString())
        second.findViewById<View>(R.id.wwvm_jdyr).performClick()
        // At 2.9 s after the second confirm nothing is finishing yet; 100 ms more reaches the 3 s
        // delay.
        TestSupport.advance(2900)
        assertFalse(main.isFinishing)
        TestSupport.advance(100)
        assertTrue(main.isFinishing && about.isFinishing && !CacheManager.getInstance().push)
    }

    @Test fun eachRowOpensItsScreen() {
        server.start()
        val main = TestSupport.main()
        // Taps the row, then returns the activity that main started next.
        fun open(id: Int) = tap(main, id).let { TestSupport.startNext(main) }
        assertTrue(open(R.id.tiyxh) is AboutActivity && open(R.id.ahhsg_cons) is ThirdPartySdkActivity)
        // A null key means the row loads a remote https page; any other key means a bundled asset
        // page of that name.
        val pages = listOf(R.id.garjg to null, R.id.rpvtrrd to "user_agreement", R.id.hpwzg to "privacy_agreement",
            R.id.ulbbf_bdesg to "sdk_list_agreement", R.id.pylcxrn to "detailed_list_agreement")
        for ((id, key) in pages) {
            val web = open(id) as WebActivity
            val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertTrue(url, if (key == null) url.startsWith("https://") else url == "file:///android_asset/$key.html")
            // Opening the asset throws if that HTML file is absent, so the page must really ship
            // with the app.
            key?.let { web.assets.open("$it.html").close() }
        }
        val feedback = open(R.id.dwoxo)
        feedback.findViewById<EditText>(R.id.settings_feedback_text).setText("好用")
        feedback.findViewById<View>(R.id.settings_feedback_submit).performClick()
        TestSupport.waitUntil { feedback.isFinishing }
        assertEquals("好用\n", File(server.root, "feedback.txt").readText())
        tap(main, R.id.srvjkj)
        assertTrue(TestSupport.dialog() is DeleteUserDialog)
    }
}
