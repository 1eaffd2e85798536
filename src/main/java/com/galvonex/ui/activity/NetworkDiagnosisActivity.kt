/*
 * Checks whether one target can be reached, working on a background IO executor, and writes each
 * step's result as a line in a text view on the UI thread. onCreate takes the target from the
 * intent or the default server URL and hands it to diagnose. diagnose parses the target as a URI,
 * resolves the host to all of its addresses, then tries a TCP connection to each address with a 5
 * second timeout and reports the time taken in milliseconds. A failed parse or DNS lookup returns
 * early, so the final line is not written.
 */
package com.galvonex.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity
import settings.AppSettings
import thread.ThreadPool
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.net.URISyntaxException

/**
 * Network diagnosis of one target (the "kickMyAss" extra: a host, an IP or an address; the app's
 * server when none is given): resolves the name, then connects to each address, one line a step.
 */
class NetworkDiagnosisActivity : SwipeBackActivity() {
    private lateinit var resultView: TextView

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle("网络诊断")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_network_diagnosis)
        initActionBar(this)
        resultView = findViewById(R.id.tv_diagnosis)
        val target = intent.getStringExtra("kickMyAss") ?: AppSettings.getInstance().defaultServerUrl
        ThreadPool.getIoExecutor().execute { diagnose(target) }
    }

    private fun diagnose(target: String) {
        val uri = try {
            URI(if (target.contains("://")) target else "https://$target")
        } catch (e: URISyntaxException) {
            show("【目标】$target 解析失败 ${e.message}")
            return
        }
        // URI leaves host null for forms it cannot split into a server authority, and then the raw
        // target is resolved as it stands.
        val host = uri.host ?: target
        // URI reports -1 when no port is given; plain http then uses 80, and any other scheme,
        // including the prepended https, uses 443.
        val port = if (uri.port > 0) uri.port else if (uri.scheme == "http") 80 else 443
        show("【目标】$host:$port")
        val addresses = try {
            InetAddress.getAllByName(host)
        } catch (e: IOException) {
            show("【DNS】$host 解析失败 ${e.message}")
            return
        }
        show("【DNS】" + addresses.joinToString { it.hostAddress ?: "" })
        for (address in addresses) {
            val start = System.nanoTime()
            try {
                // use closes the socket whether or not connect succeeds; the time measured covers
                // creating the socket, connecting and closing.
                Socket().use { it.connect(InetSocketAddress(address, port), 5000) }
                show("【连接】${address.hostAddress}:$port ${(System.nanoTime() - start) / 1000000}ms")
            } catch (e: IOException) {
                show("【连接】${address.hostAddress}:$port 失败 ${e.message}")
            }
        }
        show("【完成】")
    }

    private fun show(line: String) {
        // Posts to the UI thread because diagnose runs on the IO executor; posts run in the order
        // they were made, so lines appear in step order.
        runOnUiThread { resultView.append(line + "\n") }
    }
}
