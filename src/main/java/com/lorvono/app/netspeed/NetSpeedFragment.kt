/*
 * The start button runs the download test, then the upload test, and updates each label as its
 * test ends. It then appends a record with the network name, device model and time to
 * NetSpeedHistory, which the list shows. The work runs in a main-thread coroutine held in testJob,
 * with the network calls moved to the IO dispatcher, so views are touched only on the main thread.
 */
package com.lorvono.app.netspeed

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.util.ToastUtils
import com.gm.clear.flyingshadows.R
import com.main.ui.base.BaseFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Measures download and upload against the speed-test server at R.string.api_base_url. */
class NetSpeedFragment : BaseFragment() {
    private lateinit var downText: TextView
    private lateinit var upText: TextView
    private lateinit var startButton: View
    private var testJob: Job? = null
    private val adapter = object : BaseQuickAdapter<NetSpeedRecord, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: NetSpeedRecord) {
            holder.setText(
                android.R.id.text1,
                "${item.createTime}  ${item.wifiName}  ${item.deviceName}\n下载 ${item.downSpeed}  上传 ${item.upSpeed}"
            )
        }
    }

    override fun setLayoutResId() = R.layout.netspeed_fragment

    override fun initView() {
        val root = requireView()
        downText = root.findViewById(R.id.netspeed_down)
        upText = root.findViewById(R.id.netspeed_up)
        startButton = root.findViewById(R.id.netspeed_start)
        root.findViewById<RecyclerView>(R.id.netspeed_list).adapter = adapter
        startButton.setOnClickListener { startTest() }
        root.findViewById<View>(R.id.netspeed_clear).setOnClickListener {
            NetSpeedHistory.removeAll()
            adapter.setNewInstance(NetSpeedHistory.getHistoryList())
        }
    }

    override fun initData() {
        // The history keeps the newest record first.
        adapter.setNewInstance(NetSpeedHistory.getHistoryList())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a running test from updating labels or saving a record after the
        // fragment is gone; startTest sees this as a CancellationException.
        testJob?.cancel()
    }

    private fun startTest() {
        val base = getString(R.string.api_base_url)
        // Disabling the button keeps two tests from overlapping. It is re-enabled after success or
        // failure, but not on cancellation, which rethrows first.
        startButton.isEnabled = false
        downText.text = "下载速度：测速中…"
        upText.text = "上传速度：--"
        testJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val down = withContext(Dispatchers.IO) { download(base) }
                downText.text = "下载速度：$down"
                upText.text = "上传速度：测速中…"
                val up = withContext(Dispatchers.IO) { upload(base) }
                upText.text = "上传速度：$up"
                NetSpeedHistory.addNetSpeed(NetSpeedRecord().apply {
                    wifiName = networkName()
                    deviceName = Build.MODEL
                    downSpeed = down
                    upSpeed = up
                    createTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                })
                adapter.setNewInstance(NetSpeedHistory.getHistoryList())
            } catch (e: Exception) {
                // Cancellation must propagate so the coroutine ends. Any other failure, such as a
                // timeout, an HTTP error or a bad count, resets the labels and shows a toast.
                if (e is CancellationException) throw e
                downText.text = "下载速度：--"
                upText.text = "上传速度：--"
                ToastUtils.showShort("测速失败，请检查网络")
            }
            startButton.isEnabled = true
        }
    }

    /** Reads the test file for at most DOWN_MS or DOWN_BYTES, whichever ends first. */
    private fun download(base: String): String {
        // The bytes query parameter asks the server for DOWN_BYTES, 8 MiB, of test data.
        val conn = URL(base + "speed/download?bytes=$DOWN_BYTES").openConnection() as HttpURLConnection
        conn.connectTimeout = TIMEOUT
        conn.readTimeout = TIMEOUT
        // The clock starts before getInputStream opens the connection, so connect time counts
        // against the speed.
        val start = System.currentTimeMillis()
        var total = 0L
        try {
            val input = conn.inputStream
            val buf = ByteArray(8192)
            // Time is checked only between reads, so one blocking read can run past DOWN_MS, up to
            // the read timeout.
            while (System.currentTimeMillis() - start < DOWN_MS) {
                val n = input.read(buf)
                if (n < 0) break
                total += n
            }
        } finally {
            conn.disconnect()
        }
        // Dividing by the real elapsed time, not DOWN_MS, keeps the rate right when the stream
        // ends early.
        return speed(total, System.currentTimeMillis() - start)
    }

    /** Posts UP_BYTES; the server answers the count it read. */
    private fun upload(base: String): String {
        val conn = URL(base + "speed/upload").openConnection() as HttpURLConnection
        conn.connectTimeout = TIMEOUT
        conn.readTimeout = TIMEOUT
        conn.doOutput = true
        // Fixed-length streaming sends the body without buffering it all and sets Content-Length
        // to UP_BYTES, 1 MiB.
        conn.setFixedLengthStreamingMode(UP_BYTES)
        val start = System.currentTimeMillis()
        try {
            // The body is UP_BYTES zero bytes; use closes the stream before the reply is read.
            conn.outputStream.use { it.write(ByteArray(UP_BYTES)) }
            // A non-numeric reply throws NumberFormatException, which startTest reports as a
            // failed test.
            val count = conn.inputStream.bufferedReader().readText().trim().toLong()
            return speed(count, System.currentTimeMillis() - start)
        } finally {
            conn.disconnect()
        }
    }

    private fun speed(bytes: Long, ms: Long): String {
        // Converts to KB/s. For example, 4,194,304 bytes in 2000 ms gives 4194304 × 1000 / 1024 /
        // 2000 = 2048 KB/s, shown as 2.00 MB/s. ms is floored at 1 so a zero time cannot divide by
        // zero.
        val kb = bytes * 1000.0 / 1024 / maxOf(ms, 1L)
        return if (kb >= 1024) String.format(Locale.US, "%.2f MB/s", kb / 1024) else String.format(Locale.US, "%.2f KB/s", kb)
    }

    /** The connected Wi-Fi's SSID, or the network type name when not on Wi-Fi. */
    private fun networkName(): String {
        val context = requireContext().applicationContext
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // info is null when there is no active network, which skips the Wi-Fi branch and falls
        // through to the fixed unknown-network text.
        if (info?.type == ConnectivityManager.TYPE_WIFI) {
            val ssid = (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.ssid
            // SSIDs come back wrapped in double quotes, and trim strips them from both ends.
            if (ssid != null) return ssid.trim('"')
        }
        return info?.typeName ?: "未知网络"
    }

    /**
     * Sizes are in bytes and times in milliseconds; TIMEOUT applies separately to connecting and
     * to each read.
     */
    companion object {
        private const val DOWN_BYTES = 8 * 1024 * 1024
        private const val DOWN_MS = 2000
        private const val UP_BYTES = 1024 * 1024
        private const val TIMEOUT = 5000
    }
}
