/*
 * Base for the app's dialogs: subclasses give the layout, a width share, optional enter and exit
 * animations, and an init hook. init runs after the content view is set, so it can look up views.
 * show starts the enter animation on the content view; dismiss plays the exit animation and closes
 * only when that animation ends.
 */
package com.app.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

abstract class BaseDialog(context: Context) : Dialog(context) {
    val mcontext: Context = context

    abstract fun init()
    abstract fun getContentViewId(): Int
    abstract fun setEnterAnim(): AnimatorSet?
    abstract fun setExitAnim(): AnimatorSet?
    abstract fun setWidthScale(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        // A 1080 px wide screen with scale 0.8 gives an 864 px wide window; the height wraps the
        // content.
        window!!.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.apply {
            setTarget(findViewById<View>(android.R.id.content))
            start()
        }
    }

    override fun dismiss() {
        // With a null exit animation the dialog closes at once.
        val anim = setExitAnim() ?: return super.dismiss()
        anim.setTarget(findViewById<View>(android.R.id.content))
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = super@BaseDialog.dismiss()
        })
        anim.start()
    }
}
