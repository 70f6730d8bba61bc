/*
 * Robolectric tests of the splash countdown and of the screen type a main entry opens.
 */
package com.lorvono.app.splash

import android.widget.TextView
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport.advance
import com.gm.clear.flyingshadows.TestSupport.open
import com.jalnovio.dmnamda.activity.ScanProgressActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashMainTest {
    @Test
    fun splashCountsDownThenOpensMainAndFinishes() {
        ShadowChoreographer.setPaused(true) // animation frames come only as time is moved
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        advance(3000)
        // Nothing is started at 3.0 s, yet by 3.6 s the count shows "0MB" and main is open, so the
        // switch lies between the two.
        assertNull(shadowOf(splash).nextStartedActivity)
        advance(600)
        assertEquals("0MB", splash.findViewById<TextView>(R.id.edpvzg).text.toString())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun entryOpensItsScreenWithItsType() {
        val screen = open(R.id.main_guard)
        assertTrue(screen is ScanProgressActivity)
        // The guard entry passes fun_type 2; 0 here would mean the extra was missing.
        assertEquals(2, screen.intent.getIntExtra("fun_type", 0))
    }
}
