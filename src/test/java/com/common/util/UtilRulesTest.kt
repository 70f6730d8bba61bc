/*
 * Robolectric tests of two utilities. ClickUtils.doubleClick drops a second tap 100 ms after the
 * first and passes one after a further 1000 ms. VersionComparator.hasUpdate compares dotted parts
 * as numbers.
 */
package com.common.util

import android.view.View
import com.gm.clear.flyingshadows.TestSupport.advance
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilRulesTest {
    @Test
    fun doubleClickIgnoresTheSecondTapWithinTheInterval() {
        var runs = 0
        val view = View(RuntimeEnvironment.getApplication())
        ClickUtils.doubleClick(view, object : ClickUtils.OnEvent {
            override fun onEventClick() { runs++ }
        })
        view.performClick()
        advance(100)
        view.performClick()
        assertEquals(1, runs)
        advance(1000)
        view.performClick()
        assertEquals(2, runs)
    }

    @Test
    fun hasUpdateComparesPartsAsNumbers() {
        // As text, "1.9.3" sorts after "1.10.0"; as numbers, 9 < 10 makes it an update.
        assertTrue(VersionComparator.hasUpdate("1.9.3", "1.10.0"))
        assertFalse(VersionComparator.hasUpdate("1.10.0", "1.10.0"))
        assertFalse(VersionComparator.hasUpdate("1.10.0", "1.9.3"))
    }
}
