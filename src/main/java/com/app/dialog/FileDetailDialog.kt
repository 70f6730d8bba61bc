/*
 * Shows one audio file's name, path, formatted size and modification time in a text view, with an
 * OK button that closes it.
 */
package com.app.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.format.Formatter
import android.widget.TextView
import com.files.adapter.FileListAdapter
import com.gm.clear.flyingshadows.R
import com.media.audio.AudioFile

class FileDetailDialog(context: Context) : BaseDialog(context) {

    override fun init() {
        findViewById<TextView>(R.id.audio_detail_ok).setOnClickListener { dismiss() }
    }

    /** Call after show(), once the views exist. */
    fun setInfo(file: AudioFile) {
        // The size goes through the platform formatter, so 2,500,000 bytes shows as about 2.5 MB,
        // and the time uses FileListAdapter's minute-level format.
        findViewById<TextView>(R.id.audio_detail_info).text =
            "名称：${file.name}\n路径：${file.path}\n大小：${Formatter.formatFileSize(context, file.size)}\n" +
                "修改时间：${FileListAdapter.formatTime(file.updateTime)}"
    }

    override fun getContentViewId() = R.layout.audio_dialog_detail

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun setWidthScale() = 0.8f
}
