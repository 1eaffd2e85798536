/*
 * Shows one participant's microphone state and volume level. updateMicState picks the on or off
 * icon and either updates or stops the progress view. updateVolumeProgress can be called alone for
 * frequent level updates. It does nothing while the participant has no audio.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.res4.DrawableRes2
import app.res4.LayoutRes
import com.zennoria.meeting.call.databinding.MeetingLySmallVolumeBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.VolumeMap

class SmallMeetingVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: MeetingLySmallVolumeBinding

    init {
        val view = inflate(context, LayoutRes.meeting_ly_small_volume, this)
        binding = MeetingLySmallVolumeBinding.bind(view)
    }

    fun updateMicState(model: MeetingUserStatusModel, showAnim: Boolean, volumeMap: VolumeMap) {
        if (model.isHadAudio()) {
            binding.meetingLySmallVolumeProgress.visibility = VISIBLE
            binding.meetingLySmallVolumeMic.setImageResource(DrawableRes2.meeting_con_mike_on)
            updateVolumeProgress(model, showAnim, volumeMap)
        } else {
            // This branch leaves the progress view's visibility as it is and calls showStop
            // instead.
            binding.meetingLySmallVolumeProgress.showStop()
            binding.meetingLySmallVolumeMic.setImageResource(DrawableRes2.meeting_con_mike_off)
        }
    }

    fun updateVolumeProgress(model: MeetingUserStatusModel, showAnim: Boolean, volumeMap: VolumeMap) {
        if (model.isHadAudio()) {
            // The level comes from volumeMap by the model's uid. showAnim is passed to the smooth
            // progress update as it is.
            binding.meetingLySmallVolumeProgress.setProgressSmooth(volumeMap.getVolume(model.uid), showAnim)
        }
    }
}
