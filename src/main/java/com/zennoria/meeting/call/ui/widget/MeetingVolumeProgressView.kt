package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A person's speaking level as the media engine reports it (0..255), a bar under their mike. */
class MeetingVolumeProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        max = MAX_VOLUME
    }

    /** Shows volume, moving to it when animate. */
    fun setProgressSmooth(volume: Int, animate: Boolean) {
        setProgress(volume.coerceIn(0, MAX_VOLUME), animate)
    }

    /** The mike is off: no level shows. */
    fun showStop() {
        progress = 0
    }

    companion object {
        private const val MAX_VOLUME = 255
    }
}
