/*
 * Handles scheme URIs whose host is "pin". When the groupId query parameter is present and not
 * blank, it starts PinActivity for that group, passes along the optional msgId, and returns true.
 * Any other URI returns false.
 */
package com.galvonex.im.pin

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.INormalSchemeDelegate
import util.nullIfBlank

/**
 * Registered through DRouter as an implementation of INormalSchemeDelegate.
 */
@Service(function = [INormalSchemeDelegate::class])
class PinNormaSchemeDelegate : INormalSchemeDelegate {

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        uri.takeIf { TextUtils.equals(it.host, "pin") }?.let { pinUri ->
            val groupId = pinUri.getQueryParameter("groupId")?.nullIfBlank()
            if (groupId != null) {
                PinActivity.start(fragmentActivity, groupId, uri.getQueryParameter("msgId"))
                return true
            }
        }
        return false
    }
}
