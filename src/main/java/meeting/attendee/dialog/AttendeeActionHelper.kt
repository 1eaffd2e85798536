/*
 * Connects two event streams of an AttendeeActionManager to confirmation dialogs in the given
 * activity, using observeEvent with the activity as owner. A share-tip event opens a dialog titled
 * with the event text, and its right button calls stopShare. A user-status event opens a dialog
 * whose right button calls closeMike with that model's userId. Both dialogs are shown through the
 * activity's supportFragmentManager under MeetingDialogFragment.TAG.
 */
package meeting.attendee.dialog

import androidx.fragment.app.FragmentActivity
import app.res4.StringIds
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionManager
import app.util.ResourceUtils

object AttendeeActionHelper {
    fun observe(
        fragmentActivity: FragmentActivity,
        attendeeActionViewModelAdapter: AttendeeActionManager
    ) {
        attendeeActionViewModelAdapter.shareTipLiveData.observeEvent(fragmentActivity) {s->
            showTitleDialog(fragmentActivity, attendeeActionViewModelAdapter, s)
        }
        attendeeActionViewModelAdapter.userStatusLiveData.observeEvent(fragmentActivity) { u->
            showDisconnectDialog(fragmentActivity, attendeeActionViewModelAdapter, u)
        }
    }

    private fun showTitleDialog(
        fragmentActivity: FragmentActivity,
        attendeeActionViewModelAdapter: AttendeeActionManager,
        title: String
    ) {
        MeetingDialogFragment.Builder()
            .setTitle(title)
            .setOnRightClickListener { dialog -> confirmClose(attendeeActionViewModelAdapter, dialog) }
            .create()
            .show(fragmentActivity.supportFragmentManager, MeetingDialogFragment.TAG)
    }

    private fun showDisconnectDialog(
        fragmentActivity: FragmentActivity,
        attendeeActionViewModelAdapter: AttendeeActionManager,
        meetingUserStatusModel: MeetingUserStatusModel
    ) {
        // When the event is about the local user, the title is the fixed close-mike string.
        // Otherwise the title is the disconnect-other template with personName filled in.
        val title = if (meetingUserStatusModel.isMe) {
            ResourceUtils.getString(StringIds.meeting_dialog_close_con_mike)
        } else {
            ResourceUtils.getFormattedString(StringIds.meeting_dialog_disconnect_other_title, meetingUserStatusModel.personName)
        }
        MeetingDialogFragment.Builder()
            .setTitle(title)
            .setOnRightClickListener { dialog ->
                disconnectUser(attendeeActionViewModelAdapter, meetingUserStatusModel, dialog)
            }
            .create()
            .show(fragmentActivity.supportFragmentManager, MeetingDialogFragment.TAG)
    }

    private fun confirmClose(attendeeActionViewModelAdapter: AttendeeActionManager, dialog: MeetingDialogFragment) {
        attendeeActionViewModelAdapter.stopShare()
    }

    private fun disconnectUser(
        attendeeActionViewModelAdapter: AttendeeActionManager,
        meetingUserStatusModel: MeetingUserStatusModel,
        dialog: MeetingDialogFragment
    ) {
        // Uses the userId captured when the dialog was built, so the click acts on the user from
        // that event.
        attendeeActionViewModelAdapter.closeMike(meetingUserStatusModel.userId)
    }
}
