/*
 * Shows an account-cancellation confirmation whose wording depends on step: step 1 fills the
 * title, confirm button and a warning with a red-highlighted span, while any other step replaces
 * only the warning text. Pressing confirm calls the optional listener and then dismisses; the
 * other button only dismisses. A listener set through setSureListen before the tap is the only way
 * the caller learns of the choice.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.gm.clear.flyingshadows.R
import com.ads.ext.click
import com.ads.ext.loadGGNative

class CancelAccountDialog(context: Context, private var step: Int) : BaseDialog(context) {
    var onClickListen: OnClickListen? = null

    override fun init() {
        // The context must be an Activity, or this cast throws ClassCastException.
        val activity = mcontext as Activity
        loadGGNative(activity, findViewById<FrameLayout>(R.id.ycaci_anao), 1)
        // Any step other than 1 keeps the layout's own title and button text.
        if (step == 1) {
            findViewById<TextView>(R.id.gfalwlk).text = "确认注销"
            findViewById<TextView>(R.id.wwvm_jdyr).text = "确认"
            findViewById<TextView>(R.id.poix_stcsnvn).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.poix_stcsnvn).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        click(findViewById<TextView>(R.id.wwvm_jdyr)) {
            onClickListen?.onClickAgree()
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
        fun onClickAgree()
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale() = 0.8f
}
