/*
 * A two-button leave-or-stay dialog with no animations. The one listener set through
 * setOnClickAgree receives both answers, and with no listener either button simply closes.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import com.gm.clear.flyingshadows.R

/**
 * Asks whether to stop and leave: leaving calls onCancel(), staying calls onClickAgree(). Both
 * dismiss first.
 */
class ExitDialog(context: Context) : BaseDialog(context) {
    private var onClickListen: OnClickListen? = null

    override fun init() {
        findViewById<View>(R.id.exit_leave).setOnClickListener {
            // There is no exit animation, so the dialog is already closed when the listener runs.
            dismiss()
            onClickListen?.onCancel()
        }
        findViewById<View>(R.id.exit_stay).setOnClickListener {
            dismiss()
            onClickListen?.onClickAgree()
        }
    }

    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId() = R.layout.exit_dialog

    interface OnClickListen {
        fun onCancel()
        fun onClickAgree()
    }

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun setWidthScale() = 0.8f
}
