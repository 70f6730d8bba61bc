/*
 * Feedback form. Submit trims the text, rejects empty input with a toast, and posts the text to
 * the feedback endpoint in a main-thread coroutine. Only a reply with code 200 shows thanks and
 * closes the screen; any other code or an exception falls through to the failure toast.
 */
package com.main.ui.screen

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.common.util.ToastUtils
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity
import com.net.api.ApiClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.settings_feedback

    override fun initView(savedInstanceState: Bundle?) {
        val edit = findViewById<EditText>(R.id.settings_feedback_text)
        findViewById<View>(R.id.settings_feedback_submit).setOnClickListener {
            val text = edit.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Retrofit runs a suspend call off the main thread by itself, so no IO
                    // dispatcher is needed here.
                    if (ApiClientFactory(2).getService().feedback(mapOf("content" to text)).code == 200) {
                        ToastUtils.showShort("提交成功，感谢您的反馈")
                        finish()
                        return@launch
                    }
                } catch (e: Exception) {
                }
                ToastUtils.showShort("提交失败，请稍后重试")
            }
        }
    }

    override fun initData() {
    }
}
