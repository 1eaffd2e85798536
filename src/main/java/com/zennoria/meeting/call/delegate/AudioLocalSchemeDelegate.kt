/*
 * Registered as a local-scheme service, it handles only the createvoicemeeting host by creating an
 * audio meeting from the given JSON, which may be null. It returns false for every other host.
 */
package com.zennoria.meeting.call.delegate

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.ILocalSchemeDelegate
import com.zennoria.meeting.call.unify.AudioCreateMeetingImpl
import org.json.JSONObject

@Service(function = [ILocalSchemeDelegate::class])
class AudioLocalSchemeDelegate : ILocalSchemeDelegate {


    override fun parseLocalScheme(
            activity: Activity,
            host: String,
            jsonObject: JSONObject?
    ): Boolean {
        return when {
            TextUtils.equals(host, "createvoicemeeting") -> {
                // The activity must be a FragmentActivity; any other Activity makes this cast
                // throw ClassCastException.
                AudioCreateMeetingImpl().createFromJson(activity as FragmentActivity, jsonObject)
                true
            }

            else -> false
        }
    }
}
