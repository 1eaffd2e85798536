/*
 * Gives the attendee list updater an OnlineDiffCallback built from the old and new model lists.
 * This lets online list updates be compared using that callback's rules.
 */
package app.meeting.attendee2

import androidx.recyclerview.widget.DiffUtil
import app.meeting.attendee.AttendeeListUpdater
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.online.OnlineDiffCallback

class OnlineDiffCallbackFactory() :
    AttendeeListUpdater()
{

    override fun createDiffCallback(oldModels: List<MeetingUserStatusModel>, newModels: List<MeetingUserStatusModel>): DiffUtil.Callback {
        return OnlineDiffCallback(oldModels, newModels)
    }
}
