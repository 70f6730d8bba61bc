/*
 * Runs the launch path by hand. The package manager's launch intent names the first activity, and
 * the activity that one starts names the second. Each is built through Robolectric's full
 * lifecycle, with the main looper idled between steps so posted work runs. The decor view is then
 * walked for visible text and drawn into a bitmap at its laid-out size.
 */
package com.gm.clear.flyingshadows

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start (not part of the test run): launches the launcher activity as Android would,
 * lets the splash's 3.5 s pass, lands on the next screen, prints its texts and writes
 * target/main-screen.png. Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-mdpi")
class AppStart {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Null, and so a failure here, when no activity declares the launcher entry.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup() takes the activity through create, start, resume and visible.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch).setup().get()
        println("Started ${splash.javaClass.name}")
        // Moves the main looper's clock past the splash delay; nextStartedActivity is null if
        // nothing was started by then.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS)
        val next: Intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next).setup().get()
        // Runs work posted during the main screen's setup before its texts are read.
        ShadowLooper.idleMainLooper()
        println("Now on ${main.javaClass.name}; splash finishing: ${splash.isFinishing}")
        printTexts(main.window.decorView)
        val root = main.window.decorView
        // createBitmap throws on a zero size, so this relies on setup having laid out the view. At
        // mdpi the 360×800 dp screen gives a 360×800 px bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
    }

    private fun printTexts(view: View) {
        // Returning before the ViewGroup step skips a hidden view's whole subtree; INVISIBLE and
        // GONE are treated alike.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
