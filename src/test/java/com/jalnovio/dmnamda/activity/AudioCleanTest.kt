/*
 * Robolectric tests of the audio-clean screen reached from main_audio. open() writes a real file
 * per name under filesDir and serves the files as MediaStore audio rows through a RoboCursor. It
 * runs RxJava io work at once on the trampoline, so the list is filled before a test reads it. The
 * tests cover picking and deleting through two dialogs, a ten-file pick limit, and sorting by
 * name.
 */
package com.jalnovio.dmnamda.activity

import android.app.Activity
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.dialog.DeleteConfirmDialog
import com.app.dialog.DeleteConfirmDialog2
import com.files.adapter.FileListAdapter
import com.gm.clear.flyingshadows.R
import com.gm.clear.flyingshadows.TestSupport
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AudioCleanTest {
    /**
     * Clears the trampoline io handler so it does not carry into other tests.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    /** Puts audio files named [names] on the device, as MediaStore lists them, and opens 音频清理. */
    private fun open(vararg names: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Each row is name, path, then two longs; each file holds its own name, so it exists and
        // is not empty.
        val rows = names.map { arrayOf<Any>(it, File(app.filesDir, it).apply { writeText(it) }.path, 1L, 1L) }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null) // MediaStore answers with the cursor below
        shadowOf(app.contentResolver).setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, RoboCursor().apply { setResults(rows.toTypedArray()) })
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Runs work the screen posted while opening, so rows are bound before taps.
        return TestSupport.open(R.id.main_audio).also { ShadowLooper.idleMainLooper() }
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.taqy)

    private fun Activity.names() = (list().adapter as FileListAdapter).data.map { it.name }

    /**
     * findViewHolderForAdapterPosition is null for a row not laid out; the h2000dp screen keeps
     * all eleven rows bound.
     */
    private fun Activity.tap(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    @Test
    fun deletesPickedFiles() {
        val screen = open("a.mp3", "b.mp3", "c.mp3")
        assertEquals(listOf("a.mp3", "b.mp3", "c.mp3"), screen.names())
        // Paths are taken before deleting, since the adapter's data shrinks afterwards.
        val files = (screen.list().adapter as FileListAdapter).data.map { File(it.path) }
        screen.tap(0)
        screen.tap(2)
        assertEquals("已选择2个", screen.findViewById<TextView>(R.id.nvml).text)
        screen.findViewById<View>(R.id.tdjrmw).performClick()
        val ask = TestSupport.dialog() as DeleteConfirmDialog
        assertEquals("您勾选了2个文件，是否确认删除？", ask.findViewById<TextView>(R.id.poix_stcsnvn).text)
        ask.findViewById<View>(R.id.wwvm_jdyr).performClick()
        assertTrue(TestSupport.dialog() is DeleteConfirmDialog2)
        // Rows 0 and 2 were picked, so a.mp3 and c.mp3 are gone and only b.mp3 is left.
        assertEquals(listOf(false, true, false), files.map { it.exists() })
        assertEquals(listOf("b.mp3"), screen.names())
    }

    @Test
    fun selectsAtMostTen() {
        val screen = open(*Array(11) { "$it.mp3" })
        // The eleventh tap is refused with a toast, and the count stays at ten.
        repeat(11) { screen.tap(it) }
        assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择10个", screen.findViewById<TextView>(R.id.nvml).text)
    }

    @Test
    fun sortsByPinyinOfFirstCharacter() {
        // Pinyin a, mao, zhang gives an order different from the one the files are given in.
        val screen = open("猫.mp3", "阿.mp3", "张.mp3")
        screen.findViewById<View>(R.id.zuydpzs).performClick()
        TestSupport.dialog().findViewById<View>(R.id.audio_sort_name).performClick()
        assertEquals(listOf("阿.mp3", "猫.mp3", "张.mp3"), screen.names())
    }
}
