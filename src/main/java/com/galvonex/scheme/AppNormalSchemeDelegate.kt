/*
 * Handles "copyText" scheme Uris by passing their "content" query value, once d_2.d returns it
 * non-null, to ab.d_2.f.
 */
package com.galvonex.scheme

import ab.w0_2
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.HBIS.yzj.R
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.INormalSchemeDelegate
import jd.d_2

@Service(function = [INormalSchemeDelegate::class])
class AppNormalSchemeDelegate : INormalSchemeDelegate {

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        var isDeal = false
        // Only the "copyText" host carries content to copy
        val copyScheme = if (TextUtils.equals(uri.host, "copyText")) uri else null
        // Other hosts give a null parameter, and the block with its true result runs only when
        // d_2.d returns non-null.
        d_2.d(copyScheme?.getQueryParameter("content"))?.let {
            ab.d_2.f(fragmentActivity, it)
            w0_2.b(R.string.toast_copy_text_success)
            isDeal = true
        }
        return isDeal
    }
}
