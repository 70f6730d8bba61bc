package com.widget.counter

import android.widget.TextView
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport.advance
import com.gm.clear.flyingshadows.TestSupport.open
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class CountUpViewTest {
    // Cooling counts "1.00" up to a random end such as "38.7" with " C°", then its listener goes on.
    @Test
    fun coolingCountEndsOnTheEndStringThenCallsTheListener() {
        ShadowChoreographer.setPaused(true) // animation frames come only as time is moved
        val cooling = open(R.id.main_cooling)
        advance(1000)
        assertNotEquals("正在冷却下来…", cooling.findViewById<TextView>(R.id.ybzpop).text)
        advance(1500)
        val shown = cooling.findViewById<TextView>(R.id.wzdryid).text.toString()
        assertTrue(shown, Regex("\\d\\d\\.\\d C°").matches(shown))
        assertEquals("正在冷却下来…", cooling.findViewById<TextView>(R.id.ybzpop).text)
    }
}
