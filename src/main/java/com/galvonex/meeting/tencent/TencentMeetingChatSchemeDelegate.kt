/*
 * Registered as a chat scheme delegate, it claims URIs whose host is callTencentMeeting and
 * returns false for any other host. For a claimed URI it shows a loading dialog and refreshes the
 * meeting account status on the IO dispatcher. It then opens a mini app scheme that carries the
 * group and person parameters, or else opens the meeting app.
 */
package com.galvonex.meeting.tencent

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Service
import com.galvonex.delegate.IChatSchemeDelegate
import com.galvonex.service.INavigationService
import app.util.LoadingDialogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import encoding.UrlEncoder

@Service(function = [IChatSchemeDelegate::class])
class TencentMeetingChatSchemeDelegate : IChatSchemeDelegate {

    internal val TAG = TencentMeetingChatSchemeDelegate::class.java.simpleName

    override fun parseChatScheme(fragmentActivity: FragmentActivity, uri: Uri, groupChatParams: IChatSchemeDelegate.GroupChatParams): Boolean {
        return when (uri.host) {
            "callTencentMeeting" -> {
                // Returns true at once; the coroutine runs later and is cancelled along with the
                // activity's lifecycle.
                fragmentActivity.lifecycleScope.launch {
                    LoadingDialogs.getInstance().show(fragmentActivity)
                    val status = withContext(Dispatchers.IO) {
                        TencentMeetingHelper.refreshStatus()
                    }
                    LoadingDialogs.getInstance().dismiss()
                    // Status 2 means the account check succeeded; 0 and 1 fall back to opening the
                    // meeting app.
                    if (status == 2) {
                        Logger.log(TAG, "parseChatScheme : goto quick meeting")
                        // A missing group defaults groupType to 1, and a missing groupId or
                        // personId becomes an empty value before the query is URL-encoded.
                        val scheme = "gardavex://miniapp?appid=101091017&path=" + UrlEncoder.encode("index.html?groupType=${groupChatParams.group?.groupType ?: 1}&groupId=${groupChatParams.group?.groupId ?: ""}&personId=${groupChatParams.personId ?: ""}") + "&mobileMode=drawer"
                        INavigationService.getInstance().parseScheme(fragmentActivity, scheme)
                    } else {
                        TencentMeetingHelper.openMeetingApp(fragmentActivity)
                    }
                }

                true
            }

            else -> false
        }
    }

}
