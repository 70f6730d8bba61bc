/*
 * An update prompt that reuses the shared layout and fills the title, body and button texts from
 * the constructor values. The confirm button opens downloadUrl in whichever app handles
 * ACTION_VIEW and leaves the dialog open; the second button only closes it.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.ads.ext.click
import com.gm.clear.flyingshadows.R

/** Shows a newer version; shares CancelAccountDialog's layout. With mustUpdate it can't be closed. */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {

    override fun init() {
        // Back presses and outside touches close the dialog only when the update is optional.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.gfalwlk).text = "发现新版本 $versionId"
        findViewById<TextView>(R.id.poix_stcsnvn).text = versionBody
        findViewById<TextView>(R.id.wwvm_jdyr).text = "立即更新"
        val close = findViewById<TextView>(R.id.giov)
        close.text = "以后再说"
        if (mustUpdate) {
            close.visibility = View.GONE
        }
        click(findViewById<TextView>(R.id.wwvm_jdyr)) {
            // The dialog stays up after this, so a forced update is still showing when the user
            // returns.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        click(close) {
            dismiss()
        }
    }

    override fun getContentViewId() = R.layout.rcura_vvmbfb_thag

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale() = 0.8f
}
