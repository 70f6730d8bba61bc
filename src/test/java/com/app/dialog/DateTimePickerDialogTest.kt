/*
 * Robolectric tests of the timer dialog opened from the main screen's main_timer entry. Scrolling
 * its two wheels and confirming stores today's date at the chosen time and shows a toast. Its
 * switch icon keeps its state across dismissing and reopening.
 */
package com.app.dialog

import android.view.View
import android.widget.ImageView
import com.common.util.SpUtils
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport
import com.gm.clear.flyingshadows.TestSupport.dialog
import com.widget.wheel.WheelPickerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.ReflectionHelpers.callInstanceMethod
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateTimePickerDialogTest {
    private val main = TestSupport.main()

    private fun show(): DateTimePickerDialog {
        main.findViewById<View>(R.id.main_timer).performClick()
        // Takes the latest dialog shown; the cast fails if the tap opened another kind.
        return dialog() as DateTimePickerDialog
    }

    // As the user scrolling the wheel to index [i] does.
    private fun scroll(d: DateTimePickerDialog, id: Int, i: Int) = callInstanceMethod<Unit>(d.findViewById<WheelPickerView>(id),
        "setValueInternal", from(Int::class.java, i), from(Boolean::class.java, true))

    @Test
    fun confirmKeepsTodayAtTheChosenTime() {
        val d = show()
        scroll(d, R.id.ubdbpk, 7)
        scroll(d, R.id.udphv, 45)
        d.findViewById<View>(R.id.wwvm_jdyr).performClick()
        // Today at 07:45:00.000 in the default time zone, which ties ubdbpk to the hour and udphv
        // to the minute.
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 45); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // The stored value is in seconds since the epoch, hence the division by 1000.
        assertEquals(today.timeInMillis / 1000, SpUtils.getLong("autoCleanTime"))
        assertEquals("定时清理时间：07:45", ShadowToast.getTextOfLatestToast())
        assertFalse(d.isShowing)
    }

    @Test
    fun switchStateSurvivesAReopen() {
        val d = show()
        // One tap flips the switch; show() then builds a new dialog, so the icon must come from
        // stored state.
        d.findViewById<View>(R.id.xyxpvwv_nqdhhgt).performClick()
        d.dismiss()
        val icon = show().findViewById<ImageView>(R.id.xyxpvwv_nqdhhgt).drawable
        val on = main.getDrawable(R.mipmap.krgwwih_rkwwuz)!!
        // Each getDrawable call gives a new Drawable, but loads of the same resource share a
        // constantState.
        assertEquals(on.constantState, icon.constantState)
    }
}
