/*
 * Shows a titled web page. initView puts the intent's "title" extra in the header and loads its
 * "url" extra in a WebView with JavaScript on. A default WebViewClient keeps followed links inside
 * the view.
 */
package web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.gm.clear.flyingshadows.R
import com.lorvono.app.base.BaseActivity

class WebActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.web_activity

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // An intent without a "url" extra throws here.
        webView.loadUrl(intent.getStringExtra("url")!!)
    }

    override fun initData() {
    }
}
