/*
 * Home screen that hosts SettingsFragment in main_settings. onEntry maps each tapped view's id to
 * a screen, and passes fun_type 1, 2 or 3 to tell the three ScanProgressActivity entries apart.
 * The timer entry opens a date-time picker whose result is stored as the auto-clean time.
 */
package com.lorvono.app.splash

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import com.app.dialog.DateTimePickerDialog
import com.common.util.SpUtils
import com.common.util.ToastUtils
import com.gm.clear.flyingshadows.R
import com.jalnovio.dmnamda.activity.*
import com.lorvono.app.base.BaseActivity
import com.lorvono.app.netspeed.NetSpeedActivity
import com.main.ui.screen.SettingsFragment
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Start screen: one entry a screen (each calls onEntry from the layout), the settings below them.
 */
class MainActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.main_activity

    override fun initView(savedInstanceState: Bundle?) {
        // This runs only on first creation: after recreation the fragment manager restores
        // SettingsFragment itself, and adding it again would stack a second copy. From API 33 the
        // request asks for READ_MEDIA_AUDIO; older versions ask for READ_EXTERNAL_STORAGE.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.main_settings, SettingsFragment()).commit()
            // Storage, for the audio list.
            ActivityCompat.requestPermissions(this, arrayOf(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        }
    }

    override fun initData() {
    }

    fun onEntry(v: View) {
        when (v.id) {
            R.id.main_rubbish -> startActivity<RubbishCleanActivity>()
            R.id.main_phone -> startActivity<PhoneCleanActivity>()
            R.id.main_audio -> startActivity<AudioCleanActivity>()
            R.id.main_battery -> startActivity<BatteryActivity>()
            R.id.main_cooling -> startActivity<CoolingActivity>()
            R.id.main_torch -> startActivity<TorchActivity>()
            R.id.main_netspeed -> startActivity<NetSpeedActivity>()
            R.id.main_wifi -> startActivity<ScanProgressActivity>("fun_type" to 1)
            R.id.main_guard -> startActivity<ScanProgressActivity>("fun_type" to 2)
            R.id.main_diagnose -> startActivity<ScanProgressActivity>("fun_type" to 3)
            // A new picker is built on each tap, and its listener is attached inside apply before
            // show, so it is in place when the user confirms.
            R.id.main_timer -> DateTimePickerDialog(this).apply {
                // Keeps the chosen time (epoch seconds) as the auto-clean time.
                setOnClickAgree(object : DateTimePickerDialog.OnClickListen {
                    override fun onClickAgree(timeSeconds: Long) {
                        SpUtils.set("autoCleanTime", timeSeconds)
                        // The stored value is in seconds, so it is multiplied by 1000 because Date
                        // takes milliseconds. Only the hour and minute are shown, in the local
                        // time zone.
                        ToastUtils.showShort("定时清理时间：" + SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timeSeconds * 1000)))
                    }
                })
            }.show()
        }
    }
}
