/*
 * Shows the end screen of a phone task, picking its title, images and texts from the integer
 * intent extra "from_statu", then wires the close button and loads a native ad into mncje_haold.
 * Values 2, 3 and 5 also call showVirus, which reads VirusScanRepo.scanList and fills a list that
 * shows at most five items until yrgk is tapped. Value 4 instead writes a timestamp to SpUtils.
 * The fields lists and alllists hold what the adapter shows before and after that tap.
 */
package com.jalnovio.dmnamda.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.lorvono.app.virus.VirusItem
import com.lorvono.app.virus.VirusScanRepo
import com.scan.adapter.ScanResultAdapter
import com.ads.ext.loadGGNative
import com.data.store.CacheManager
import com.common.util.ClickUtils
import com.common.util.SpUtils
import com.common.util.UiUtils
import kotlinx.android.synthetic.main.gkhkggv_eivapy_xsrfzd.*
import java.util.Date

class ScanResultActivity : BaseActivity() {

    /**
     * Either becomes the repo list itself, when it has five or fewer items, or gets its first five
     * items appended.
     */
    private var lists = mutableListOf<VirusItem>()
    /**
     * Set to the full repo list only when it has more than five items, and given to the adapter
     * after the yrgk tap.
     */
    var alllists = mutableListOf<VirusItem>()

    override fun setLayoutId(): Int {
        return R.layout.gkhkggv_eivapy_xsrfzd
    }


    override fun initView(savedInstanceState: Bundle?) {
        UiUtils.setPaddingSmart(this, aalos)
        UiUtils.darkMode(this, false)
        // A missing extra yields 1, the generic title; any value outside 1 to 8 falls into the
        // else branch.
        val fromStatus = intent.getIntExtra("from_statu", 1)
        // These defaults stand for branches that never touch the two views (1, 6, 7, 8 and else).
        mrabjo.visibility = View.VISIBLE
        yyxutn_glwdx.visibility = View.GONE
        when (fromStatus) {
            1 -> {
                amysv.text = "手机优化完成"
            }
            //一键加速
            3 -> {
                amysv.text = "加速完成"
                mrabjo.visibility = View.VISIBLE
                mrabjo.setImageResource(R.mipmap.luhbwtv_cuvhjiv)
                yyxutn_glwdx.visibility = View.GONE
                zjdt.visibility = View.GONE
                zmkkcu.text = "手机已达到最佳状态"
                zjdt.setImageResource(R.mipmap.edsnr_ntxiwp_dwek)
                kvfm_yctla.text = "快来体验更多炫酷功能吧"
                showVirus()
            }
            //微信专清
            5 -> {
                mrabjo.visibility = View.GONE
                yyxutn_glwdx.visibility = View.VISIBLE
                amysv.text = "微信专清完成"
                mrabjo.setImageResource(R.mipmap.lbuh_vlsuw)
                zmkkcu.text = "清理完成"
                kvfm_yctla.visibility = View.GONE
                likdlzo_xnsddyx.visibility = View.VISIBLE
                // The size is appended with an "MB" suffix exactly as CacheManager returns it,
                // with no rounding or unit conversion.
                val size = CacheManager.getInstance().wxSize.toString()
                vxurb_krnebfg.text = "${size}MB"
                showVirus()
            }
            7 -> {
                amysv.text = "防蹭网检测"
            }
            6 -> {
                amysv.text = "信号增强"
            }
            8 -> {
                amysv.text = "WiFi保镖"
            }
            //垃圾清理
            2 -> {
                amysv.text = "清理垃圾"
                mrabjo.visibility = View.GONE
                yyxutn_glwdx.visibility = View.GONE
                zjdt.visibility = View.VISIBLE
                // With no "cleanSize" extra, the texts fall back to the same "best state" wording
                // used by value 3.
                var cleanSize = intent.getStringExtra("cleanSize")
                if (cleanSize != null) {
                    zmkkcu.text = "本次共清理垃圾$cleanSize"
                    // Shrunk to 12dp because the clean size string is appended to the sentence.
                    zmkkcu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                    zjdt.setImageResource(R.mipmap.unkr_cjhyokl_qivhmc)
                    kvfm_yctla.visibility = View.GONE
                } else {
                    zmkkcu.text = "手机已达到最佳状态"
                    zjdt.setImageResource(R.mipmap.edsnr_ntxiwp_dwek)
                    kvfm_yctla.text = "快来体验更多炫酷功能吧"
                }
                showVirus()
            }
            4 -> {
                mrabjo.visibility = View.VISIBLE
                mrabjo.setImageResource(R.mipmap.ieunnfw_egjold)
                amysv.text = "网络诊断完成"
                zmkkcu.text = "网络诊断完毕"
                kvfm_yctla.text = "当前网络综合评估：一般"
                val curTime = Date().time
                //网络诊断时间的记录
                val sinceLastDiagnosis = curTime - SpUtils.getLong("guide_wlzd_time")
                if (sinceLastDiagnosis >= 30 * 60 * 1000L) {
                    SpUtils.set("guide_wlzd_time", System.currentTimeMillis())
                }
            }
            else -> {
                amysv.text = "电池修复完成"
            }
        }

        flud.setOnClickListener {
            finish()
        }

        loadGGNative(mncje_haold)

    }

    /**
     * A null or empty scan list hides the whole flyaw_dtrgcs block, and the adapter is never
     * created.
     */
    private fun showVirus() {
        val currentVirus = VirusScanRepo.scanList
        if (currentVirus.isNullOrEmpty()) {
            flyaw_dtrgcs.visibility = View.GONE
        } else {
            flyaw_dtrgcs.visibility = View.VISIBLE
            loadVirusUi(currentVirus)
        }
    }

    /**
     * For example, 7 items shows "7个", the first five rows and yrgk. Tapping yrgk swaps the
     * adapter to all seven and hides it. With 3 items, lists is the repo list itself and yrgk
     * stays hidden.
     */
    private fun loadVirusUi(currentVirus: MutableList<VirusItem>) {
        znidz.text = currentVirus.size.toString() + "个"
        if (currentVirus.size <= 5) {
            lists = currentVirus
            yrgk.visibility = View.GONE
        } else {
            lists.add(currentVirus[0])
            lists.add(currentVirus[1])
            lists.add(currentVirus[2])
            lists.add(currentVirus[3])
            lists.add(currentVirus[4])
            alllists = currentVirus
            yrgk.visibility = View.VISIBLE
        }
        val scanResultAdapter = ScanResultAdapter(this)
        yhthuu_zdoar.layoutManager = LinearLayoutManager(this)
        yhthuu_zdoar.adapter = scanResultAdapter
        scanResultAdapter.setNewInstance(lists)
        // The adapter captured here is the one the tap handler swaps to alllists.
        ClickUtils.doubleClick(yrgk, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                scanResultAdapter.setNewInstance(alllists)
                yrgk.visibility = View.GONE
            }
        })
    }

    override fun initData() {

    }


}
