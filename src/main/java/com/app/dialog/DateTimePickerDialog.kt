/*
 * Lets the user pick an hour and minute on two wheels, and on confirm reports the epoch seconds
 * for the stored date at that time, then dismisses. datePickerSetting seeds the five mCurrent
 * fields from the current clock, and the wheel callbacks overwrite only hour and minute, so the
 * date stays fixed at the moment the dialog was set up. The dialog also shows an on/off icon whose
 * state is read from and written back to SpUtils under autoCleanIsOpen.
 */
package com.app.dialog

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.gm.clear.flyingshadows.R
import com.ads.ext.click
import com.ads.ext.loadGGNative
import com.ads.ext.loadInter
import com.widget.wheel.WheelPickerView
import com.common.util.SpUtils
import java.util.Calendar

@SuppressLint("SetTextI18n", "WrongConstant")
class DateTimePickerDialog(private val mContext: Context) : BaseDialog(mContext) {
    /**
     * Receives the value from getDateSeconds, which is in seconds. When it is null, confirm only
     * dismisses the dialog.
     */
    var onClickListen: OnClickListen? = null

    /**
     * Year, month and day are set once in datePickerSetting and are never changed by the wheels.
     */
    private var mCurrentYear: Int = 0

    private var mCurrentMonth: Int = 0

    private var mCurrentDay: Int = 0

    private var mCurrentHour: Int = 0

    private var mCurrentMinute: Int = 0

    override fun init() {
        loadGGNative(mContext as Activity, findViewById<FrameLayout>(R.id.hbstwv_uqycvgr), 1)
        click(findViewById<AppCompatTextView>(R.id.wwvm_jdyr)) {
            onClickListen?.onClickAgree(getDateSeconds(mCurrentYear, mCurrentMonth, mCurrentDay, mCurrentHour, mCurrentMinute))
            dismiss()
        }
        // This local var is captured by the click lambda below, so each toggle flips the value
        // last written rather than rereading SpUtils.
        var isOpen = SpUtils.getBoolean("autoCleanIsOpen")
        findViewById<AppCompatImageView>(R.id.xyxpvwv_nqdhhgt).setImageResource(if (isOpen) R.mipmap.krgwwih_rkwwuz else R.mipmap.zdqhwtw_nyucj_rnehm)
        println("当前的开关是否开启${isOpen}")
        click(findViewById<AppCompatImageView>(R.id.xyxpvwv_nqdhhgt)) {
            // The flip, icon swap and save happen only if loadInter runs this block.
            loadInter(mContext as Activity) {
                isOpen = !isOpen
                findViewById<AppCompatImageView>(R.id.xyxpvwv_nqdhhgt).setImageResource(if (isOpen) R.mipmap.krgwwih_rkwwuz else R.mipmap.zdqhwtw_nyucj_rnehm)
                SpUtils.set("autoCleanIsOpen", isOpen)
            }
        }
        datePickerSetting()
    }

    @SuppressLint("CheckResult")
    fun datePickerSetting() {
        val calendar = Calendar.getInstance()
        mCurrentYear = calendar.get(Calendar.YEAR)
        // Stored 1-based; getDateSeconds subtracts one again.
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH)

        mCurrentHour = calendar.get(Calendar.HOUR_OF_DAY)
        // The hour wheel lists "00" to "23" and starts on the current hour in the same two-digit
        // form, so the selection matches an item.
        findViewById<WheelPickerView>(R.id.ubdbpk).setItems(getDateItems(24, 0))
        findViewById<WheelPickerView>(R.id.ubdbpk).setSelectedItem(getDateForShow(mCurrentHour, 2))
        mCurrentMinute = calendar.get(Calendar.MINUTE)
        findViewById<WheelPickerView>(R.id.udphv).setItems(getDateItems(60, 0))
        findViewById<WheelPickerView>(R.id.udphv).setSelectedItem(getDateForShow(mCurrentMinute, 2))

        // Wheel items are zero-padded numbers, so "07".toInt() gives 7; index is unused.
        findViewById<WheelPickerView>(R.id.ubdbpk).setOnSelect { index, data ->
            mCurrentHour = data.toInt()
        }

        findViewById<WheelPickerView>(R.id.udphv).setOnSelect { index, data ->
            mCurrentMinute = data.toInt()
        }

    }

    /**
     * Builds size strings from add up to add+size-1, each padded to two digits; for example (60,
     * 0) gives "00" to "59".
     */
    private fun getDateItems(size: Int, add: Int) = arrayListOf<String>()
        .also {
            for (value in 0 until size) {
                it.add(getDateForShow(value + add, 2))
            }
        }

    /**
     * Left-pads with zeros up to length; a longer number, such as 123 with length 2, comes back
     * unchanged.
     */
    private fun getDateForShow(num: Int, length: Int): String {
        var numStr = num.toString()
        while (numStr.length < length) {
            numStr = "0$numStr"
        }
        return numStr
    }


    // Returns epoch seconds; fields left null keep their cleared defaults.
    private fun getDateSeconds(year: Int? = null, month: Int? = null, day: Int? = null, hour: Int? = null, minute: Int? = null): Long {
        // clear() zeroes every field, so seconds and milliseconds stay 0; for example, hour 14 and
        // minute 5 give the epoch second of 14:05:00 on the stored date.
        val cl = Calendar.getInstance()
        cl.clear()
        year?.let { cl.set(Calendar.YEAR, it) }
        month?.let { cl.set(Calendar.MONTH, it - 1) }
        day?.let { cl.set(Calendar.DAY_OF_MONTH, it) }
        hour?.let { cl.set(Calendar.HOUR_OF_DAY, it) }
        minute?.let { cl.set(Calendar.MINUTE, it) }
        return cl.timeInMillis / 1000
    }

    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId() = R.layout.dhndrw_uglhj

    interface OnClickListen {
        fun onClickAgree(timeSeconds: Long)
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale() = 0.8f
}
