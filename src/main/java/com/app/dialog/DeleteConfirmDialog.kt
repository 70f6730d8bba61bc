/*
 * Asks the user to confirm deleting the number of checked files given by size, and shows that
 * count in the message text. Confirm calls the optional listener and then dismisses; the other
 * button only dismisses.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.gm.clear.flyingshadows.R
import com.ads.ext.click
import com.ads.ext.loadGGNative

/**
 * size defaults to 0 and is read only when init builds the message.
 */
class DeleteConfirmDialog(private val mContext: Context, var size: Int = 0) : BaseDialog(mContext) {
    var onClickListen: OnClickListen? = null

    override fun init() {
        click(findViewById<TextView>(R.id.wwvm_jdyr)) {
            onClickListen?.onClickAgree()
            this.dismiss()
        }
        click(findViewById<TextView>(R.id.giov)) {
            this.dismiss()
        }
        // The context must be an Activity, or this cast throws.
        loadGGNative(mContext as Activity, findViewById<FrameLayout>(R.id.mncje_haold), 1)
        findViewById<TextView>(R.id.poix_stcsnvn).text = "您勾选了${size}个文件，是否确认删除？"

    }

    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId() = R.layout.sbyr_safn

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
