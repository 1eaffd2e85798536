/*
 * Routes a touch event in screen coordinates to one of two weakly held views. The primary view is
 * tried first and the secondary only if the primary did not take the event. A view is tried only
 * while it is still attached to a window. The event is shifted into that view's coordinates for
 * the dispatch and shifted back afterwards.
 */
package touch

import android.util.Log
import android.view.MotionEvent
import android.view.View

import java.lang.ref.WeakReference

import statusbar.StatusBarUtils

object TouchDispatcher {

    /**
     * Weak references let a registered view be collected without being unregistered; a cleared
     * reference is simply skipped.
     */
    private var primaryView: WeakReference<View>? = null
    private var secondaryView: WeakReference<View>? = null

    @JvmStatic
    fun findTouchedView(event: MotionEvent): WeakReference<View>? {
        val eventX = event.x
        Log.d(TAG, "dispatchTouchEvent: start")
        if (dispatchToView(primaryView, event)) return primaryView
        Log.d(TAG, "dispatchTouchEvent: end")
        if (dispatchToView(secondaryView, event)) return secondaryView
        Log.d(TAG, "dispatchTouchEvent: eventX=${event.x},offsetX=$eventX")
        Log.d(TAG, "dispatchTouchEvent: null")
        return null
    }

    private fun dispatchToView(viewRef: WeakReference<View>?, event: MotionEvent): Boolean {
        val view = viewRef?.get()?.takeIf { it.isAttachedToWindow } ?: return false
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)

        // Move the event into the view's coordinate space, and restore it afterwards
        Log.d(TAG, "dispatchTouchEvent: offset before x=${event.x},y=${event.y}")
        // A view at screen (100, 200) sees a touch at (150, 260) as (50, 60). The reverse offset
        // below restores the shared event for the next view and the caller.
        event.offsetLocation(-loc[0].toFloat(), -loc[1].toFloat())
        Log.d(TAG, "dispatchTouchEvent: offset end x=${event.x},y=${event.y}")

        val success = StatusBarUtils.getViewTouchedByEvent(view, event)?.let {
            view.dispatchTouchEvent(event)
            true
        } ?: false

        event.offsetLocation(loc[0].toFloat(), loc[1].toFloat())
        return success
    }

    @JvmStatic
    fun setSecondaryView(view: View) {
        secondaryView = WeakReference(view)
    }

    @JvmStatic
    fun setPrimaryView(view: View) {
        primaryView = WeakReference(view)
    }

    private val TAG = TouchDispatcher::class.java.simpleName
}
