package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout

/** Holds the surface that the media engine draws one person's video on. */
class MeetingVideoContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The surface held, made when there is none; mediaOverlay puts it over other surfaces. */
    fun obtainSurfaceView(mediaOverlay: Boolean): SurfaceView {
        (getChildAt(0) as? SurfaceView)?.let { return it }
        return SurfaceView(context).also {
            it.setZOrderMediaOverlay(mediaOverlay)
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun removeVideoView() {
        removeAllViews()
    }
}
