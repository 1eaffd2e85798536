/*
 * Reports a tap when the finger lifts close to where it went down. onTouch always returns false,
 * so the view's own touch and click handling still runs.
 */
package com.zennoria.meeting.call.ui.widget

import android.view.MotionEvent
import android.view.View

abstract class TouchTapListener : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // Views with id 0 never report a tap. The bound is inclusive, in pixels on each axis.
            // For example, down at (10,10) and up at (14,16) gives dy 6, so no tap.
            if (v.id != 0 && Math.abs(downX - event.x) <= 5
                && Math.abs(downY - event.y) <= 5
            ) {
                onTap(v)
            }
        }
        return false
    }

    abstract fun onTap(v: View)
}
