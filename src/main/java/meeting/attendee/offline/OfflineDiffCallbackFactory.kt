/*
 * Plugs OfflineDiffCallback into AttendeeListUpdater, so attendee list updates compare old and new
 * models with it. Each call builds a new callback over the two lists it is given.
 */
package meeting.attendee.offline

import androidx.recyclerview.widget.DiffUtil
import app.meeting.attendee.AttendeeListUpdater
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.offline.OfflineDiffCallback

class OfflineDiffCallbackFactory : AttendeeListUpdater() {
    override fun createDiffCallback(
        oldModels: List<MeetingUserStatusModel>,
        newModels: List<MeetingUserStatusModel>
    ): DiffUtil.Callback {
        return OfflineDiffCallback(oldModels, newModels)
    }
}
