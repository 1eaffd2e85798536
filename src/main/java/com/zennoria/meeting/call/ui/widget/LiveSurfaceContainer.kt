package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the surface that the live renderer draws one person into (LiveMsgProcessor.renderer()); reset drops it.
 */
class LiveSurfaceContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** A new surface filling this container; onTop puts it over other surfaces (unused: one surface at a time). */
    fun obtainSurface(onTop: Boolean): FrameLayout {
        reset()
        return FrameLayout(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
    }

    fun reset() {
        removeAllViews()
    }
}
