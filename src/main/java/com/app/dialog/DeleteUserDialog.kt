/*
 * Fills the shared layout's title, message and confirm texts in init, then wires both buttons
 * through the debounced click helper: confirm notifies the listener before closing, and the other
 * button only closes.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.ads.ext.click
import com.gm.clear.flyingshadows.R

/** Confirms revoking the agreement; shares CancelAccountDialog's layout. */
class DeleteUserDialog(context: Context) : BaseDialog(context) {
    var onClickListen: OnClickListen? = null

    override fun init() {
        findViewById<TextView>(R.id.gfalwlk).text = "撤销协议"
        findViewById<TextView>(R.id.poix_stcsnvn).text = "撤销后将退出应用，不再收集您的信息，是否确认撤销？"
        findViewById<TextView>(R.id.wwvm_jdyr).text = "确认撤销"
        click(findViewById<TextView>(R.id.wwvm_jdyr)) {
            // The listener is optional; with none set, confirm only closes the dialog, so set it
            // before the user can tap.
            onClickListen?.onClickSure()
            dismiss()
        }
        click(findViewById<TextView>(R.id.giov)) {
            dismiss()
        }
    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId() = R.layout.rcura_vvmbfb_thag

    interface OnClickListen {
        fun onClickSure()
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale() = 0.8f
}
