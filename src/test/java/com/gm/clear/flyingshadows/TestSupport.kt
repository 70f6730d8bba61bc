package com.gm.clear.flyingshadows

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.lorvono.app.splash.MainActivity
import com.sun.net.httpserver.HttpServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertTrue
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import stubs.server.StandInServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Shared steps of the tests: the app's main screen, the screens it opens, and time. */
object TestSupport {
    /** RxJava's timers run on this scheduler, moved by [advance]. */
    val rxTime = TestScheduler()

    fun useRxTime() = RxJavaPlugins.setComputationSchedulerHandler { rxTime }

    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Taps the main screen's entry [entryId] and starts the screen it asks for. */
    fun open(entryId: Int): Activity {
        val main = main()
        main.findViewById<android.view.View>(entryId).performClick()
        return startNext(main)
    }

    /** Starts, as Android would, the activity [from] asked for last. */
    fun startNext(from: Activity): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Moves the main looper's clock and RxJava's timers on by [ms]. */
    fun advance(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100)
            rxTime.advanceTimeBy(step, TimeUnit.MILLISECONDS)
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            left -= step
        }
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Idles the main looper until [done] holds (work on other threads), failing after 20 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** A data dir (config.json: {}) and, once started, stubs.server.StandInServer on api_base_url's port. */
    class Server : TemporaryFolder() {
        private var http: HttpServer? = null

        fun start() {
            File(root, "config.json").writeText("{}")
            http = StandInServer.start(8089, root)
        }

        fun stop() {
            http?.stop(0)
            http = null
        }

        override fun after() {
            stop()
            super.after()
        }
    }
}
