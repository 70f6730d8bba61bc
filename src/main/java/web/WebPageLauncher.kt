package web

import android.app.Activity
import android.content.Intent

object WebPageLauncher {
    /** Opens the page the app ships as src/main/assets/<key>.html. */
    fun showAssetPage(activity: Activity, key: String, title: String) {
        showUrl(activity, "file:///android_asset/$key.html", title)
    }

    fun showUrl(activity: Activity, url: String, title: String) {
        activity.startActivity(
            Intent(activity, WebActivity::class.java).putExtra("url", url).putExtra("title", title)
        )
    }
}
