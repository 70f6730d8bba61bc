/*
 * Offers three sort choices; each tap reports a code to the optional listener and then closes. The
 * codes come from each view's position in the id list built in init, so reordering that list
 * changes them.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.gm.clear.flyingshadows.R

/** The choices name, size and time give onSortType 1, 2 and 3. */
class SortDialog(context: Context) : BaseDialog(context) {
    private var listen: OnSelectorSortListen? = null

    override fun init() {
        listOf(R.id.audio_sort_name, R.id.audio_sort_size, R.id.audio_sort_time).forEachIndexed { i, id ->
            findViewById<TextView>(id).setOnClickListener {
                // forEachIndexed counts from 0, so the size entry at index 1 reports 2; with no
                // listener the tap only closes.
                listen?.onSortType(i + 1)
                dismiss()
            }
        }
    }

    fun setOnSelectorSortListen(listen: OnSelectorSortListen) {
        this.listen = listen
    }

    interface OnSelectorSortListen {
        fun onSortType(type: Int)
    }

    override fun getContentViewId() = R.layout.audio_dialog_sort

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun setWidthScale() = 0.8f
}
