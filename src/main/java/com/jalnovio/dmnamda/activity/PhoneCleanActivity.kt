/*
 * Shows a cleaning screen with a native ad and, about 2 s later, hands off to ScanResultActivity
 * with from_statu 2 and the cleanSize extra it received. The hand-off goes through handler message
 * 1, which acts only while isStop is false. onStart queues the message again if none is pending,
 * so coming back to the page resumes the wait. Back and the top view both open an ExitDialog whose
 * cancel path drops pending messages and closes the page instead.
 */
package com.jalnovio.dmnamda.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.app.dialog.ExitDialog
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.ads.ext.loadGGNative
import com.common.util.ClickUtils
import com.common.util.UiUtils
import org.jetbrains.anko.startActivity

/**
 * 手机清理
 */
class PhoneCleanActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        UiUtils.setPaddingSmart(this, findViewById(R.id.llyp_hvucqey))
        UiUtils.darkMode(this, true)
        cleanSize = intent.getStringExtra("cleanSize")
        ClickUtils.doubleClick(findViewById(R.id.aukghr_dvwh), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                showPhoneCleanDialog()
            }

        })
    }

    /**
     * Passed on unchanged to ScanResultActivity; it stays null when the extra is absent.
     */
    var cleanSize: String? = null

    private var phoneCleanDialog: ExitDialog? = null
    /**
     * Only what == 1 is handled; the isStop check keeps ScanResultActivity from being started
     * while the page is not visible.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                if (!isStop) {
                    startActivity<ScanResultActivity>("from_statu" to 2,"cleanSize" to cleanSize)
                    finish()
                }
            }

        }
    }

    private var isStop: Boolean = false

    /**
     * The hasMessages check keeps onStart from queuing a second message while one, such as the one
     * sent from initData, is still pending.
     */
    override fun onStart() {
        super.onStart()
        isStop = false
        // A message that came while this page was stopped opened nothing, so the delay runs again.
        if (!handler.hasMessages(1)) handler.sendEmptyMessageDelayed(1, 2000)
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending message 1 so the handler cannot start ScanResultActivity or call
        // finish after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun initData() {
        loadGGNative(this,findViewById(R.id.gtliko_ujjn))
        handler.sendEmptyMessageDelayed(1,2000)
    }

    /**
     * Does not call super, so back never closes the page directly; it only opens the dialog.
     */
    override fun onBackPressed() {
        showPhoneCleanDialog()
    }

    private fun showPhoneCleanDialog() {
        if (phoneCleanDialog == null) {
            phoneCleanDialog = ExitDialog(this)
        }
        // The listener is set again on every call, replacing the one on the reused dialog;
        // onCancel clears the pending hand-off before finishing, so ScanResultActivity is not
        // opened.
        phoneCleanDialog!!.setOnClickAgree(object : ExitDialog.OnClickListen {
            override fun onCancel() {
                handler.removeCallbacksAndMessages(null)
                finish()
            }

            override fun onClickAgree() {

            }
        })
        // The dialog is not shown once the page is finishing.
        if (!isFinishing) {
            phoneCleanDialog!!.show()
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.npscepl_qkrqz
    }
}
