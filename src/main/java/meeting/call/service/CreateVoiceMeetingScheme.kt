/*
 * Handles scheme links whose host is createvoicemeeting by starting a unified call-meeting flow
 * from the link and reporting back through the scheme listener.
 */
package meeting.call.service

import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.didi.drouter.annotation.Service
import com.galvonex.delegate.SchemeCallbackDelegate
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl
import com.zennoria.meeting.call.CallMeetingHelper

/**
 * 创建语音会议处理
 */
@Service(function = [SchemeCallbackDelegate::class])
class CreateVoiceMeetingScheme : SchemeCallbackDelegate {
    override fun parseCallbackNormalScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        iCallback: SchemeCallbackDelegate.SchemeResultListener
    ): Boolean {
        // TextUtils.equals treats a null host as unequal, so links without a host return false.
        if (TextUtils.equals(uri.host, "createvoicemeeting")) {
            val impl: AbsCreateMeetingImpl = CallMeetingHelper.createCallMeetingUnify()
            // Set before start, so finishing reports a default result bean.
            impl.setFinishCallback { iCallback.onResult(SchemeCallbackDelegate.SchemeCallbackBean()) }
            impl.startByUri(fragmentActivity, uri)
            return true
        }
        return false
    }
}
