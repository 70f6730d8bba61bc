/*
 * Binds AudioFile items to rows showing the name, formatted size, date and a checkbox that mirrors
 * isSelect. Taps on the ijpuwqn_iaxxwx child view go to the adapter's child-click listener.
 */
package com.files.adapter

import android.text.format.Formatter
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.flyingshadows.R
import com.media.audio.AudioFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileListAdapter : BaseQuickAdapter<AudioFile, BaseViewHolder>(R.layout.audio_item_file) {
    init {
        addChildClickViewIds(R.id.ijpuwqn_iaxxwx)
    }

    override fun convert(holder: BaseViewHolder, item: AudioFile) {
        holder.setText(R.id.audio_item_name, item.name)
            .setText(R.id.audio_item_size, Formatter.formatFileSize(context, item.size))
            .setText(R.id.audio_item_date, formatTime(item.updateTime))
        holder.getView<CheckBox>(R.id.audio_item_check).isChecked = item.isSelect
    }

    companion object {
        /**
         * Takes epoch milliseconds and renders them to the minute in the default locale and time
         * zone; FileDetailDialog uses it too.
         */
        fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }
}
