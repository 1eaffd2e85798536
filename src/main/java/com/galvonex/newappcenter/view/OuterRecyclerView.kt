/*
 * A vertical RecyclerView that shares touch scrolls and flings with an inner list held by its last
 * child, when that child is a TabLinearLayout. While a finger drags, dispatchNestedPreScroll gives
 * downward movement to the inner list once this list reaches its bottom, and upward movement to
 * the inner list until that list reaches its top. Flings are taken over in dispatchNestedPreFling
 * and played by a private OverScroller. Each frame, computeScroll applies the scroller's change to
 * this list or the inner list. A new touch down stops a running fling.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class OuterRecyclerView(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet) {

    // Ease-out quintic curve for the fling animation.
    private val scroller = OverScroller(context, Interpolator { ratio ->
        (ratio - 1.0f).let {
            // Example: ratio 0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the distance is covered
            // early in the animation.
            it * it * it * it * it + 1.0f
        }
    })
    /**
     * The scroller's Y from the previous frame, so each frame applies only the change since then;
     * startFling resets it to match the scroller's start of 0.
     */
    private var lastFlingY = 0
    /**
     * Reused buffer that collects how much the ancestors consume in the parent pre-scroll pass.
     */
    private val nestedOffsets = IntArray(2)

    private fun findInnerRecyclerView(): View? {
        // Only the last child is checked; with no children, or any other child type, the result is
        // null.
        return getChildAt(childCount - 1).let {
            if (it is TabLinearLayout) {
                it.innerRecyclerView
            } else null
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val intercept = super.onInterceptTouchEvent(ev)
        return intercept
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // Returning true marks the fling as consumed, so RecyclerView does not start its own fling
        // and startFling plays it instead.
        startFling(velocityY)
        return true
    }

    /**
     * While touching, hands vertical scrolling to the inner list when this list
     * cannot scroll further down, or when the inner list can still scroll up.
     */
    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        var res = false
        // Only touch scrolls are split here; non-touch nested scrolls go straight to the ancestors
        // below.
        if (type == ViewCompat.TYPE_TOUCH) {
            val innerRecyclerView =
                if (dy > 0 && !canScrollVertically(1)) findInnerRecyclerView() else null
            innerRecyclerView?.let {
                it.scrollBy(0, dy)
                consumed?.apply {
                    this[1] = dy
                }
                res = true
            }

            // Upward movement goes to the inner list first, so it returns to its top before this
            // list scrolls up. Because dy has one sign, at most one of the two branches runs.
            if (dy < 0) {
                findInnerRecyclerView()?.let {
                    if (it.canScrollVertically(-1)) {
                        it.scrollBy(0, dy)
                        consumed?.apply {
                            this[1] = dy
                        }
                        res = true
                    }
                }
            }
        }
        nestedOffsets.fill(0)
        // The ancestors receive only the part of dy not yet consumed, and their share is added to
        // consumed so the caller sees the total.
        val dispatched = super.dispatchNestedPreScroll(
            dx,
            dy - (consumed?.get(1) ?: 0),
            nestedOffsets,
            offsetInWindow,
            type
        )
        consumed?.apply {
            this[1] = this[1] + nestedOffsets[1]
        }
        return res || dispatched
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.actionMasked == MotionEvent.ACTION_CANCEL){
            Log.e("devtrace","cancel")
        }
        // A new touch down stops a running fling, so the finger takes over from the animation.
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN && !scroller.isFinished) {
            scroller.abortAnimation()
        }
        return super.dispatchTouchEvent(ev).apply {
            Log.e("devtrace", "dispatchTouchEvent-->$this")
        }
    }

    private fun startFling(velocity: Float) {
        lastFlingY = 0
        // The fling starts at 0 with an unbounded Y range, so currY is only a distance travelled;
        // the bounds come from canScrollVertically in computeScroll.
        scroller.fling(0, 0, 0, velocity.toInt(), 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
        invalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val currY = scroller.currY
            // Example: currY 120 after a previous 100 gives a diff of 20 pixels for this frame.
            val diff = currY - lastFlingY
            lastFlingY = currY
            val innerRecyclerView = findInnerRecyclerView()
            // Downward flings scroll this list first and then the inner list; upward flings below
            // do the reverse. The fling is aborted when neither list can move in its direction.
            if (diff > 0) {
                if (canScrollVertically(1)) {
                    scrollBy(0, diff)
                } else if (innerRecyclerView != null && innerRecyclerView.canScrollVertically(1)) {
                    innerRecyclerView.scrollBy(0, diff)
                } else if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
            }

            if (diff < 0) {
                if (innerRecyclerView != null && innerRecyclerView.canScrollVertically(-1)) {
                    innerRecyclerView.scrollBy(0, diff)
                } else if (canScrollVertically(-1)) {
                    scrollBy(0, diff)
                } else if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
            }
            // Requests another frame so computeScroll runs again until the scroller finishes or is
            // aborted.
            invalidate()
        }
        super.computeScroll()
    }
}
