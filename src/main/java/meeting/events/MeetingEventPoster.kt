/*
 * Defines the meeting event payloads and posts each one on the shared bus from BusProvider, so
 * senders and subscribers never reference each other. Every method builds one event and posts it
 * at once, leaving delivery and threading to the bus. AskLocalMainDataEvent and
 * ResponseLocalMainDataEvent form a request and a reply, joined by their uuid.
 */
package meeting.events

import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel
import app.util.BusProvider

object MeetingEventPoster {
    data class AskLocalMainDataEvent(val uuid: String)

    data class LocalInviteEvent(val meetingUserStatusModels: List<MeetingUserStatusModel>, val localTime: Long)

    data class ResponseLocalMainDataEvent(val uuid: String, val meetingUserStatusModels: List<MeetingUserStatusModel>)

    data class ShareFileUserNameEvent(val userName: String)

    data class ActiveShareFileEvent @JvmOverloads constructor(val shareFileCtoModel: ShareFileCtoModel, val index: Int = 0)

    data class ShareChangedEvent @JvmOverloads constructor(val isShare: Boolean = true, val isFile: Boolean = true)

    data class ActiveApplyEvent(val meetingUserStatusModel: MeetingUserStatusModel, val agree: Boolean)

    data class ActiveCloseConMikeEvent @JvmOverloads constructor(val me: Boolean = true)

    data class ActiveQuitShareEvent(val isFile: Boolean)

    data class ActiveLiveMainChangedEvent(val userId: String, val uid: String, val cameraStatus: Int)

    data class AttendeeViewEvent @JvmOverloads constructor(val end: Boolean = true)

    fun askLocalMainData(uuid: String) {
        BusProvider.getBus().post(AskLocalMainDataEvent(uuid))
    }

    fun postLocalInvite(model: MeetingUserStatusModel) {
        // Wraps the single model in a one-element list stamped with the current wall-clock time,
        // whereas postLocalInviteList lets the caller supply both the list and the time.
        BusProvider.getBus().post(LocalInviteEvent(listOf(model), System.currentTimeMillis()))
    }

    fun postLocalInviteList(models: List<MeetingUserStatusModel>, localTime: Long) {
        BusProvider.getBus().post(LocalInviteEvent(models, localTime))
    }

    fun postResponseLocalMainData(models: List<MeetingUserStatusModel>, event: AskLocalMainDataEvent) {
        // Copies the uuid from the asking event so the requester can tell its own reply from
        // others on the bus.
        BusProvider.getBus().post(ResponseLocalMainDataEvent(event.uuid, models))
    }

    fun postShareFileUserName(userName: String) {
        BusProvider.getBus().post(ShareFileUserNameEvent(userName))
    }

    fun postShareFileEvent(model: ShareFileCtoModel) {
        BusProvider.getBus().post(ActiveShareFileEvent(model))
    }

    fun postShareChanged(share: Boolean, file: Boolean) {
        BusProvider.getBus().post(ShareChangedEvent(share, file))
    }

    /**
     * agreeApply and rejectApply post the same event type and differ only in the agree flag.
     */
    fun agreeApply(model: MeetingUserStatusModel) {
        BusProvider.getBus().post(ActiveApplyEvent(model, true))
    }

    fun rejectApply(model: MeetingUserStatusModel) {
        BusProvider.getBus().post(ActiveApplyEvent(model, false))
    }

    fun closeMic() {
        // This always posts with the default me = true; nothing here posts false.
        BusProvider.getBus().post(ActiveCloseConMikeEvent())
    }

    fun postQuitShare(file: Boolean) {
        BusProvider.getBus().post(ActiveQuitShareEvent(file))
    }

    fun postLiveMainChanged(userId: String, uid: String, cameraStatus: Int) {
        BusProvider.getBus().post(ActiveLiveMainChangedEvent(userId, uid, cameraStatus))
    }

    fun postAttendeeView(end: Boolean) {
        BusProvider.getBus().post(AttendeeViewEvent(end))
    }
}
