/*
 * A plain dialog, 80% of screen width with no animations, whose single wired button,
 * audio_done_ok, only closes it; it takes no listener.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.gm.clear.flyingshadows.R

/** Tells that the deletion is done. */
class DeleteConfirmDialog2(context: Context) : BaseDialog(context) {

    override fun init() {
        findViewById<TextView>(R.id.audio_done_ok).setOnClickListener { dismiss() }
    }

    override fun getContentViewId() = R.layout.audio_dialog_done

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun setWidthScale() = 0.8f
}
