/*
 * Keeps a vertical list of rows, one per attendee flagged isConMike, rebuilt from scratch each
 * time the attendee list changes. Each row is tagged with the person's userId and holds a volume
 * view tagged VOLUME, so level updates find that view by tags instead of rebuilding rows. The last
 * volume map is kept so rows built later start at current levels, and the full video view finds a
 * row by userId when it needs the view to shrink back onto.
 */
package com.zennoria.meeting.call.ui.main.video

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.VolumeMap
import com.zennoria.meeting.call.ui.widget.SmallMeetingVolumeView

/**
 * The head of the video room's grid: the people on the mike, each with their name, mike and
 * speaking level; a tap shows one full screen (fullVideoView), which shrinks back onto them.
 */
class ConMikeHeader(
    activity: FragmentActivity,
    private val fullVideoView: FullVideoView
) : LinearLayout(activity) {

    /**
     * Zero means no limit; onMeasure caps the height only when this is positive.
     */
    private var heightMax = 0

    private var volumeMap = VolumeMap()

    /**
     * The people whose rows are shown; the volume observer walks this list.
     */
    private var conMike = emptyList<MeetingUserStatusModel>()

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        fullVideoView.onDragListener = object : FullVideoView.DragListener {
            override fun onDragRelease(userStatus: MeetingUserStatusModel) {}

            override fun getDragView(userStatus: MeetingUserStatusModel): View? = findViewWithTag(userStatus.userId)
        }
    }

    /** Follows the room's people on the mike and their levels; the header is at most heightMax high. */
    fun bindViewModel(viewModel: MeetingViewModel, owner: LifecycleOwner, heightMax: Int) {
        this.heightMax = heightMax
        viewModel.attendees.observe(owner) { people -> show(people.filter { it.isConMike }) }
        // Only updates rows that exist; a person whose row is not found is skipped.
        viewModel.meetingLiveData().volumeMapChanged().observeData(owner) { volumes ->
            volumeMap = volumes
            conMike.forEach { model ->
                findViewWithTag<View>(model.userId)?.findViewWithTag<SmallMeetingVolumeView>(VOLUME)
                    ?.updateVolumeProgress(model, true, volumes)
            }
        }
    }

    private fun show(people: List<MeetingUserStatusModel>) {
        conMike = people
        // All rows are removed and recreated, so nothing set on a row outlives the next attendee
        // change.
        removeAllViews()
        people.forEach { model ->
            addView(LinearLayout(context).apply {
                tag = model.userId
                gravity = Gravity.CENTER_VERTICAL
                addView(SmallMeetingVolumeView(context).apply {
                    tag = VOLUME
                    updateMicState(model, false, volumeMap)
                })
                addView(TextView(context).apply { text = model.personName })
                setOnClickListener { fullVideoView.show(model, this) }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST lets the header be shorter than heightMax but never taller: heightMax 300 with
        // six rows of 80 px measures 300.
        super.onMeasure(widthMeasureSpec,
            if (heightMax > 0) MeasureSpec.makeMeasureSpec(heightMax, MeasureSpec.AT_MOST) else heightMeasureSpec)
    }

    companion object {
        private const val VOLUME = "volume"
    }
}
