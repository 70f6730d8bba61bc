/*
 * Toggles the flashlight of the first camera id that CameraManager reports. On a double click the
 * toggle runs inside the callback given to loadInter, and it flips torchOn, sets the torch mode,
 * and swaps the switch icon and the visibility of the dkcj image to match. The screen writes two
 * SpUtils flags: "isFirst1" when the view is built and "isFirst" on every pause.
 */
package com.jalnovio.dmnamda.activity

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.ads.ext.loadInter
import com.common.util.ClickUtils
import com.common.util.SpUtils
import com.common.util.UiUtils

class TorchActivity : BaseActivity() {
    /**
     * Tracks only what this screen last requested; it starts false whatever the real torch state
     * is.
     */
    var torchOn:Boolean =false
    override fun setLayoutId(): Int {
        return R.layout.utiq_cbbm
    }


    override fun initData() {
    }

    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst",true)
    }
    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("isFirst1",true)
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Index 0 is used with no check, so a device reporting no cameras throws here.
        val cameraId = cameraManager.cameraIdList[0]
        val relativeLayout=findViewById<RelativeLayout>(R.id.fgeoz)
        UiUtils.setPaddingSmart(this, relativeLayout)
        val torchSwitch = findViewById<ImageView>(R.id.vhtgwt)

        // 双击后先展示插屏广告，再切换手电筒开关
        ClickUtils.doubleClick(torchSwitch,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@TorchActivity){
                    // The state flips only when loadInter runs this block, so a click whose
                    // callback never runs leaves the torch unchanged.
                    torchOn =!torchOn
                    cameraManager.setTorchMode(cameraId, torchOn)
                    if (torchOn) {
                        findViewById<ImageView>(R.id.dkcj).visibility= View.VISIBLE
                        findViewById<ImageView>(R.id.vhtgwt).setImageResource(R.mipmap.urrazan_hruci_diilly)
                    } else {
                        findViewById<ImageView>(R.id.dkcj).visibility= View.GONE
                        findViewById<ImageView>(R.id.vhtgwt).setImageResource(R.mipmap.dpdq_oxakmr)
                    }
                }

            }
        })

        findViewById<ImageView>(R.id.pplcc).setOnClickListener {
            finish()
        }

    }

}
