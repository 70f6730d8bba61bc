/*
 * Lists the device's audio files so the user can select and delete them. startScan loads the list
 * from AudioRepository on an io thread. On the main thread it then swaps the loading view for the
 * content view and calls loadData, which binds audioFiles to a FileListAdapter and wires up the
 * row clicks. Tapping a row toggles its selection, up to 10 at a time, and refreshCount keeps the
 * selected-count label and the delete button in step. The sort dialog reorders audioFiles in place
 * and redraws the adapter, and mdDisposable is disposed on back press and on destroy.
 */
package com.jalnovio.dmnamda.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.media.audio.AudioFile
import com.media.audio.AudioRepository
import com.gm.clear.flyingshadows.R
import com.github.promeg.pinyinhelper.Pinyin
import com.lorvono.app.base.BaseActivity
import com.files.adapter.FileListAdapter
import com.ads.ext.deleteFileDialog
import com.ads.ext.loadFull
import com.ads.ext.loadInter
import com.common.util.ClickUtils
import com.common.util.SpUtils
import com.common.util.ToastUtils
import com.common.util.UiUtils
import com.app.dialog.DeleteConfirmDialog2
import com.app.dialog.FileDetailDialog
import com.app.dialog.SortDialog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AudioCleanActivity : BaseActivity() {
    /**
     * Null until loadData runs after the scan completes, and the sort methods dereference it with
     * !!, so they expect the scan to have finished.
     */
    var mAdapter: FileListAdapter? = null
    private var mdDisposable: Disposable? = null
    /**
     * The scan replaces this list wholesale rather than filling it, so loadData must read it only
     * after the scan completes.
     */
    var audioFiles: MutableList<AudioFile> = mutableListOf()
    private var fileDetailDialog: FileDetailDialog? = null
    private var sortFileDialog: SortDialog? = null


    override fun onPause() {
        super.onPause()
        // Written on every pause, while initView writes the separate isFirst1 flag.
        SpUtils.set("isFirst", true)
    }

    override fun setLayoutId(): Int {
        return R.layout.jwge_eggjg
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst1", true)
        UiUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.fgeoz))
        UiUtils.darkMode(this, true)
        findViewById<TextView>(R.id.gfalwlk).text = "音频"

        ClickUtils.doubleClick(findViewById<ImageView>(R.id.pplcc), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        ClickUtils.doubleClick(
            findViewById<TextView>(R.id.tdjrmw),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadFull(this@AudioCleanActivity) {
                        // The selection is read inside the loadFull block, so it reflects the rows
                        // selected when the block runs. The dialog gets their count (0 when there
                        // is no adapter), and its callback passes the same list to deleteAudio.
                        val list = mAdapter?.data?.filter { it.isSelect }
                        deleteFileDialog(this@AudioCleanActivity, list?.size ?: 0) {
                            deleteAudio(list)
                        }
                    }
                }
            })

        startScan()

        ClickUtils.doubleClick(
            findViewById<TextView>(R.id.zuydpzs),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    loadInter(this@AudioCleanActivity) {
                        if (sortFileDialog == null) {
                            sortFileDialog = SortDialog(this@AudioCleanActivity)
                        }
                        sortFileDialog!!.show()
                        sortFileDialog!!.setOnSelectorSortListen(object :
                            SortDialog.OnSelectorSortListen {
                            override fun onSortType(type: Int) {
                                // Types 1, 2 and 3 pick name, size and time sorting, and any other
                                // value leaves the order unchanged.
                                when (type) {
                                    1 -> sortName()
                                    2 -> sortSize()
                                    3 -> sortTime()
                                }
                            }
                        })
                    }
                }
            })
    }

    fun sortName() {
        // Sorts ascending by the pinyin of the name's first character. sortBy is stable, so names
        // with equal keys keep their previous relative order.
        audioFiles.sortBy { Pinyin.toPinyin(it.name[0]) }
        // The list being sorted is audioFiles, the same list handed to setNewInstance.
        mAdapter!!.notifyDataSetChanged()
    }

    fun sortSize() {
        // Sorts ascending, so the smallest file comes first.
        audioFiles.sortBy { it.size }
        mAdapter!!.notifyDataSetChanged()
    }

    fun sortTime() {
        // Sorts ascending by updateTime, so the oldest entry comes first.
        audioFiles.sortBy { it.updateTime }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun initData() {}

    fun deleteAudio(list: List<AudioFile>?) {
        // Null or empty input returns before any refresh or confirmation dialog.
        if (list.isNullOrEmpty()){
            return
        }
        list.forEach {
            // Only files the repository reports as deleted leave the adapter data, so a file that
            // fails to delete stays listed and selected.
            if(AudioRepository.getInstance(this@AudioCleanActivity).deleteAudio(it)){
                mAdapter?.data?.remove(it)
            }
        }
        // One full refresh runs after the loop, then refreshCount recomputes the label and button
        // from whatever is still selected.
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteConfirmDialog2(this).show()
    }

    private fun startScan() {
        mdDisposable =
            Flowable.create<AudioFile>({ emitter ->
                audioFiles = AudioRepository.getInstance(this@AudioCleanActivity).musics
                emitter.onComplete()
            }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Runs on the main thread after completion, hiding the loading layout and
                    // showing the content before the adapter is built.
                    findViewById<RelativeLayout>(R.id.fjhl).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mzteuqb_vrnp).visibility =
                        View.VISIBLE
                    loadData()
                }
                .subscribe()

    }

    private fun loadData() {
        mAdapter = FileListAdapter()
        findViewById<RecyclerView>(R.id.taqy).adapter = mAdapter!!
        mAdapter!!.setEmptyView(R.layout.rvmskm_ngrb)
        mAdapter!!.setNewInstance(audioFiles)

        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i] as AudioFile
            val selectSize = mAdapter?.data?.filter { it.isSelect }?.size
            // The toggle is allowed while fewer than 10 rows are selected, or when the tapped row
            // is already selected, so a selection can always be cleared. For example, with 10
            // selected, tapping an unselected row shows the limit toast, while tapping a selected
            // row drops the count to 9.
            if (selectSize == null || (selectSize < 10 || item.isSelect)) {
                item.isSelect = !item.isSelect
                adapter.notifyItemChanged(i)
                refreshCount()
            } else {
                ToastUtils.showShort("一次最多删除10个文件")
            }

        }
        mAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.ijpuwqn_iaxxwx) {
                loadInter(this) {
                    if (fileDetailDialog == null) fileDetailDialog = FileDetailDialog(this)
                    fileDetailDialog!!.show()
                    // The detail dialog gets the entry at the same index in audioFiles.
                    fileDetailDialog!!.setInfo(audioFiles[i])
                }
            }
        }
        // Syncs the label and the delete button with the freshly bound list.
        refreshCount()
    }

    private fun refreshCount() {
        val selectSize = mAdapter?.data?.filter { it.isSelect }?.size
        // A missing adapter and zero selected rows both show a count of zero and disable the
        // delete button.
        if (selectSize == null || selectSize <= 0) {
            findViewById<TextView>(R.id.nvml).text = "已选择0个"
            findViewById<TextView>(R.id.tdjrmw).isEnabled = false
        } else {
            findViewById<TextView>(R.id.nvml).text = "已选择" + selectSize + "个"
            findViewById<TextView>(R.id.tdjrmw).isEnabled = true
        }
    }

    override fun onBackPressed() {
        // Disposing here stops a scan still in progress, so its completion handler does not touch
        // the views. onDestroy disposes again, which has no further effect.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }
}
