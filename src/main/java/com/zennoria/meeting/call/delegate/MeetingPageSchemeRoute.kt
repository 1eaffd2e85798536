package com.zennoria.meeting.call.delegate

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.didi.drouter.annotation.Router
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.unify.CallJoinMeeting
import route.RouteItem

/**
 * The target of a meeting link opened from outside the app (StartActivity hands a link with host
 * "meeting" to this route with its extras only, so the link is the one that page was opened with):
 * joins the room the link names (roomId, of the meeting type "type", 1 when missing) through the
 * call meeting join, which opens the room.
 */
@Router(path = "/meeting/page/scheme")
class MeetingPageSchemeRoute : RouteItem {

    override fun matches(path: String?): Boolean = path?.startsWith("/meeting/page/scheme") == true

    override fun navigate(context: Context, path: String, flags: Int, extras: Bundle?, callbackId: String?) {
        val activity = context as? FragmentActivity ?: return
        val link = activity.intent?.data ?: return
        val type = link.getQueryParameter("type")?.toIntOrNull() ?: 1
        CallJoinMeeting(type).join(activity, link.getQueryParameter("roomId"), IJoinMeeting.FromType.MSG)
    }
}
