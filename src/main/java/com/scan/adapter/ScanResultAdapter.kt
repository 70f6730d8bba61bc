/*
 * Binds each VirusItem's name into a scan_result_item row; the adapter keeps no other state.
 */
package com.scan.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.clear.flyingshadows.R
import com.lorvono.app.virus.VirusItem

/** Lists risk items by name. */
class ScanResultAdapter(context: Context) : BaseQuickAdapter<VirusItem, BaseViewHolder>(R.layout.scan_result_item) {
    override fun convert(holder: BaseViewHolder, item: VirusItem) {
        holder.setText(R.id.scan_result_name, item.name)
    }
}
