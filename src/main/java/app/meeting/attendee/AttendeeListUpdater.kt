/*
 * Turns each new page of attendee statuses into a diff against the previously submitted list and
 * emits it as one Entity, together with the list and the hadMore flag. Subclasses supply the
 * DiffUtil callback that compares items.
 */
package app.meeting.attendee

import adapter.BaseListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import io.reactivex.ObservableEmitter

abstract class AttendeeListUpdater : BaseListAdapter<AttendeeListUpdater.Entity>() {

    private var meetingUserStatusModels: List<MeetingUserStatusModel> = mutableListOf()

    private fun computeMeetingUserStatusModelDiff(attendeePageData: AttendeePageData,
        emitter: ObservableEmitter<Entity>
    ) {
        // The diff must run before the field is replaced; otherwise the new list would be compared
        // with itself.
        val diffResult = DiffUtil.calculateDiff(createDiffCallback(meetingUserStatusModels, attendeePageData.meetingUserStatusModels))
        meetingUserStatusModels = attendeePageData.meetingUserStatusModels
        val entity = Entity(meetingUserStatusModels, diffResult, attendeePageData.hadMore)
        emitter.onNext(entity)
        // Exactly one Entity is emitted per submission before completing.
        emitter.onComplete()
    }

    abstract fun createDiffCallback(
        oldDatas: List<MeetingUserStatusModel>,
        newDatas: List<MeetingUserStatusModel>
    ): DiffUtil.Callback

    fun submitModels(attendeePageData: AttendeePageData) {
        submit { emitter ->

            computeMeetingUserStatusModelDiff(attendeePageData, emitter)
        }
    }

    data class Entity(
        val meetingUserStatusModels: List<MeetingUserStatusModel>,
        val diffResult: DiffUtil.DiffResult,
        val hadMore: Boolean
    )

}
