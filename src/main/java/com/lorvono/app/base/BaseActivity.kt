/*
 * Activity template: onCreate registers the activity with PlateInsideActivityUtil, sets the
 * layout, then calls initView and then initData; onDestroy removes it again.
 */
package com.lorvono.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil

abstract class BaseActivity : AppCompatActivity() {
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlateInsideActivityUtil.getInstance().add(this)
        setContentView(setLayoutId())
        // initView gets the saved state, so subclasses can tell first creation from recreation.
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        PlateInsideActivityUtil.getInstance().remove(this)
    }
}
