/*
 * Handles copyText scheme URIs by putting the URI's content query parameter on the clipboard and
 * showing a toast; it returns true only when it did this.
 */
package com.galvonex.schemeparsers

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.util.ResourceUtils as ClipboardUtils
import app.util.ToastUtils
import com.HBIS.yzj.R
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.INormalSchemeDelegate
import util.StringUtils2

@Service(function = [INormalSchemeDelegate::class])
class AppNormalSchemeDelegate : INormalSchemeDelegate {
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        // host为copyText时，复制content参数的内容
        val content = StringUtils2.nullIfBlank((uri.takeIf {
            TextUtils.equals(it.host, "copyText")
        })?.getQueryParameter("content"))
        return if (content == null) false else {
            ClipboardUtils.copyText(fragmentActivity, content)
            ToastUtils.show(R.string.toast_copy_text_success)
            true
        }
    }
}
