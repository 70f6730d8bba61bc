/*
 * Kotlin helpers for clicks, random numbers and the delete confirmation. Both click forms go
 * through ClickUtils.doubleClick, so a rapid repeat tap is dropped, and deleteFileDialog attaches
 * block as the agree callback before showing the dialog.
 */
package com.ads.ext

import android.app.Activity
import android.view.View
import com.app.dialog.DeleteConfirmDialog
import com.common.util.ClickUtils
import kotlin.random.Random

fun click(view: View, block: () -> Unit) = view.click(block)

@JvmName("clickView")
fun View.click(block: () -> Unit) = ClickUtils.doubleClick(this, object : ClickUtils.OnEvent {
    override fun onEventClick() = block()
})

/** A random Int from min to max, both included. */
fun getRandom(min: Int, max: Int) = Random.nextInt(min, max + 1)

fun deleteFileDialog(activity: Activity, count: Int, block: () -> Unit) = DeleteConfirmDialog(activity, count).run {
    setOnClickAgree(object : DeleteConfirmDialog.OnClickListen {
        override fun onClickAgree() = block()
    })
    show()
}
