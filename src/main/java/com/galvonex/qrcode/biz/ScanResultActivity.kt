/*
 * Shows a scanned QR code result as scrollable text and lets the user copy it to the clipboard.
 * Callers open it through Launcher.start, which stores the text under the INTENT_RESULT extra that
 * onCreate reads back, so both sides must keep the same key.
 */
package com.galvonex.qrcode.biz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import app.res5.StringResources
import app.util.ResourceUtils
import app.util.ToastUtils
import com.melvenix.android.ui.SwipeBackActivity
import com.zaldalix.setOnShakeClickListener
import com.galvonex.qrcode.biz.databinding.ScanActResultBinding

class ScanResultActivity : SwipeBackActivity() {

    /**
     * Keeps the base title bar setup, then replaces its title with the scan result title.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(StringResources.qrcode_result_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ScanActResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar(ScanResultActivity@this)
        binding.contentText.movementMethod = ScrollingMovementMethod.getInstance()
        // A missing extra gives null; the text then stays empty and the copy button gets no
        // listener.
        val resultTxt = intent.getStringExtra("INTENT_RESULT")
        resultTxt?.let { result ->
            binding.contentText.text = result
            binding.copyText.setOnShakeClickListener { _ ->
                ResourceUtils.copyToClipboard(this@ScanResultActivity, result)
                ToastUtils.show(StringResources.qrcode_copy_done)
            }
        }
    }

    companion object Launcher {
        fun start(activity: Activity, result: String) {
            val intent = Intent(activity, ScanResultActivity::class.java)
            intent.putExtra("INTENT_RESULT", result)
            activity.startActivity(intent)
        }
    }
}
