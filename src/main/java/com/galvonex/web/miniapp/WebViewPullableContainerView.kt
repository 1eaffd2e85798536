/*
 * A FrameLayout that lays out its own children by hand: a full-size body, a header and a footer, a
 * cursor strip centred vertically, and a small and a large group of switch buttons. Dragging goes
 * through a ViewDragHelper whose tryCaptureView always refuses, so a drag starts only when
 * captureCursorView is called from outside, or when a scroll begins on a switch button. Either
 * way, the helper captures the view using the pointer id of the touch event that
 * onInterceptTouchEvent or onTouchEvent last stored. Dragging the cursor moves the body and either
 * the header or the footer by half the cursor's offset, and reports progress to
 * onDraggingListener; on release, onViewReleasedListener chooses between an instant snap back and
 * an animated one. Switch-button drags are clamped inside the container, snap to the nearer side
 * and are saved to preferences. After inflation, initViews must run before the first layout,
 * because onLayout reads the lateinit views.
 */
package com.galvonex.web.miniapp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.HBIS.yzj.R
import com.galvonex.utils.dpToPx
import log.Logger
import app.prefs.PrefsRegistry
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WebViewPullableContainerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "WebViewPullableContainerView"
        /**
         * Stands for "no stored touch event"; when the pointer id is this value, the capture
         * methods do nothing.
         */
        private const val POINTER_ID_NONE = -1
    }

    /** 主体内容 */
    lateinit var pullBody: View

    /** 顶部可拉拽部分 */
    lateinit var pullHeader: ViewGroup

    /** 底部可拉拽部分 */
    lateinit var pullFooter: ViewGroup

    /** 拖动辅助类 */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1.0f, DragHelperCallback())

    /** 释放光标View时回调，返回true时直接归位不做动画 */
    var onViewReleasedListener: ((direction: Int, moveAbsY: Float) -> Boolean)? = null

    /** 拖拽中回调 */
    var onDraggingListener: ((direction: Int, translationY: Float, bodyTranslation: Float) -> Unit)? =
        null

    /** 最后一次触摸事件，用于获取捕获View时的pointerId */
    private var lastMotionEvent: MotionEvent? = null

    /** 中心线区域View */
    private lateinit var pullDragCursorView: View

    /** 切换按钮容器 */
    private lateinit var vgSwitchBtns: View
    /**
     * Laid out just above vgSwitchBtns at the same left, but pulled back inside the right edge
     * when it is wider.
     */
    private lateinit var vgBigSwitchBtns: View
    private lateinit var vPrev: View
    private lateinit var vNext: View

    /** 快速切换按钮的偏移量 */
    private fun readOffset(): IntArray {
        // Both values default to 0, which puts the buttons at their home position in the
        // bottom-right corner; X is kept as a shift to the left of that position.
        return intArrayOf(
            PrefsRegistry.getEidPrefs().getInt("web_quick_switch_btn_offset_x", 0),
            PrefsRegistry.getEidPrefs().getInt("web_quick_switch_btn_offset_y", 0)
        )
    }

    /**
     * Called only on release, with the position the buttons snap to rather than the raw drag
     * position.
     */
    private fun saveOffset(offsetX: Int, offsetY: Int) {
        PrefsRegistry.getEidPrefs().putInt("web_quick_switch_btn_offset_x", offsetX)
        PrefsRegistry.getEidPrefs().putInt("web_quick_switch_btn_offset_y", offsetY)
    }

    /** 光标View的偏移位置 */
    private var cursorOffset: Int = 0

    /** 上下切换按钮的偏移位置 */
    private var switchOffsetX: Int = 0
    /**
     * Offsets from the home position in pixels; they are updated as the buttons move and added in
     * onLayout, so a relayout keeps the dragged position.
     */
    private var switchOffsetY: Int = 0

    /** 捕获光标后首次移动时用于确定拉拽方向 */
    private var cursorCaptured = false

    /** 拉拽的限制方向 */
    private var pullDirection: Int = 0 //0首次拉拽头部向下拉 1首次拉拽尾部向上拉

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflated views are attached after the children declared in XML, which is why initViews
        // takes child 0 as the body.
        LayoutInflater.from(context).inflate(R.layout.web_pull_switch_container, this, true)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Cancelling puts the helper back into the idle state that both capture methods
                // require, and clearing the event makes a later capture call do nothing until a
                // new touch arrives.
                dragHelper.cancel()
                lastMotionEvent = null
                return false
            }

            else -> {
                // Only the id of pointer index 0 is read from this event, when a capture is
                // requested.
                lastMotionEvent = ev
            }
        }
        // Because tryCaptureView returns false, this turns true only after a view has been
        // captured explicitly and the helper is dragging.
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        pullBody = getChildAt(0)
        pullHeader = findViewById(R.id.vg_pull_header)
        pullFooter = findViewById(R.id.vg_pull_footer)
        pullDragCursorView = findViewById(R.id.pull_drag_cursor_view)
        vPrev = findViewById(R.id.tv_prev)
        vNext = findViewById(R.id.tv_next)
        vgSwitchBtns = findViewById(R.id.vg_switch_btns)
        vgBigSwitchBtns = findViewById(R.id.vg_big_switch_btns)
        // The touch listeners return true, so every event reaches the detector and the button's
        // default click handling is skipped; taps are turned into performClick in onSingleTapUp.
        val prevDetector = GestureDetector(context, SwitchButtonGestureListener(vPrev, 0))
        vPrev.setOnTouchListener { _, event ->
            prevDetector.onTouchEvent(event)
            true
        }
        val nextDetector = GestureDetector(context, SwitchButtonGestureListener(vNext, 1))
        vNext.setOnTouchListener { _, event ->
            nextDetector.onTouchEvent(event)
            true
        }
        // Restores the saved offsets before the first layout places the buttons.
        val offsets = readOffset()
        switchOffsetX = offsets[0]
        switchOffsetY = offsets[1]
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (isInEditMode) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }
        // The header is placed at the top with its top margin, spanning the full width; drags only
        // change its translationY.
        val pullHeaderMarginLayoutParams = pullHeader.layoutParams as? MarginLayoutParams
        pullHeader.layout(
            0,
            0 + (pullHeaderMarginLayoutParams?.topMargin ?: 0),
            right,
            0 + (pullHeaderMarginLayoutParams?.topMargin
                ?: 0) + pullHeader.measuredHeight
        )

        pullBody.layout(0, 0, right, height)

        val pullFooterMarginLayoutParams = pullFooter.layoutParams as? MarginLayoutParams
        pullFooter.layout(
            0,
            height - pullFooter.measuredHeight - (pullFooterMarginLayoutParams?.bottomMargin ?: 0),
            right,
            height - ((pullFooterMarginLayoutParams?.bottomMargin ?: 0))
        )

        /** 光标View垂直居中，并叠加拖动偏移 */
        pullDragCursorView.layout(
            0,
            height / 2 - pullDragCursorView.measuredHeight / 2 + cursorOffset,
            right,
            height / 2 - pullDragCursorView.measuredHeight / 2 + pullDragCursorView.measuredHeight + cursorOffset
        )
        // Example: with a width of 1080, a button group 120 wide and switchOffsetX 0, left is 960;
        // with switchOffsetX -960, left is 0. Here, right is still the onLayout parameter, because
        // the local right is declared further down.
        val vgSpBtnMarginLayoutParams = vgSwitchBtns.layoutParams as? MarginLayoutParams
        val left = right - vgSwitchBtns.measuredWidth + switchOffsetX
        val top = height - vgSwitchBtns.measuredHeight - (vgSpBtnMarginLayoutParams?.bottomMargin
            ?: 0) + switchOffsetY
        val right = left + vgSwitchBtns.measuredWidth
        val bottom = top + vgSwitchBtns.measuredHeight
        vgSwitchBtns.layout(left, top, right, bottom)

        // Example: if left is 960, the width is 1080 and the large group is 200 wide, bigLeft
        // becomes 880.
        val bigTop = top - 6.5f.dpToPx()
        var bigLeft = left
        if (left + vgBigSwitchBtns.measuredWidth > this.width) {
            bigLeft = this.width - vgBigSwitchBtns.measuredWidth
        }
        val bigRight = bigLeft + vgBigSwitchBtns.measuredWidth
        val bigBottom = bigTop + vgBigSwitchBtns.measuredHeight
        vgBigSwitchBtns.layout(bigLeft, bigTop, bigRight, bigBottom)
    }

    /**
     * Returns true so the container keeps receiving the rest of the gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastMotionEvent = null
            }

            else -> {
                lastMotionEvent = ev
            }
        }
        dragHelper.processTouchEvent(ev)
        return true
    }

    /** 捕获光标View */
    fun captureCursorView() {
        //如果不是闲时，不允许滑动，直接结束
        if (dragHelper.viewDragState != ViewDragHelper.STATE_IDLE) return
        // With no stored event there is no pointer id, so nothing is captured.
        val pointerId = lastMotionEvent?.getPointerId(0) ?: POINTER_ID_NONE
        if (pointerId != POINTER_ID_NONE) {
            // Marks the first clamp call after capture, which fixes the pull direction.
            cursorCaptured = true
            dragHelper.captureChildView(pullDragCursorView, pointerId)
        }
    }

    /** 捕获上下翻页按钮 */
    private fun captureSwitchButtons() {
        //如果不是闲时，不允许滑动，直接结束
        if (dragHelper.viewDragState != ViewDragHelper.STATE_IDLE) return
        val pointerId = lastMotionEvent?.getPointerId(0) ?: POINTER_ID_NONE
        if (pointerId != POINTER_ID_NONE) {
            // Captures the whole button group with the pointer that is scrolling over a button.
            dragHelper.captureChildView(vgSwitchBtns, pointerId)
        }
    }

    override fun computeScroll() {
        // Drives the settle animations started by settleCapturedViewAt, one frame at a time.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    inner class DragHelperCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            Logger.d(
                TAG, "DragHelperCallback tryCaptureView, child class = ${child::class.java.simpleName}, pointerId = $pointerId"
            )
            // Refusing automatic capture means only captureChildView can start a drag.
            return false
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return when (child) {
                //限制在容器水平范围内
                vgSwitchBtns -> max(min(left, width - child.width), 0)
                else -> 0
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return when (child) {
                pullDragCursorView -> {
                    if (cursorCaptured) {
                        // Only the first move after capture sets the direction: a dy above 0 means
                        // 0 (header pulled down), and a dy of 0 or below means 1 (footer).
                        // cursorCaptured is then cleared, so the direction holds for the rest of
                        // the drag. The cursor's top itself is not clamped.
                        pullDirection = if (dy > 0) 0 else 1
                    }
                    top
                }
                vgSwitchBtns -> {
                    // Clamped to the full height, without the bottom margin used for the home
                    // position.
                    max(min(top, height - child.height), 0)
                }
                else -> {
                    0
                }
            }.also {
                cursorCaptured = false
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            when (changedView) {
                pullDragCursorView -> {
                    // Example: with a height of 2000 and a cursor 100 high, centerY is 950; a top
                    // of 1150 gives a cursorOffset of 200 and a translation of 100 on the body and
                    // the chosen panel.
                    val centerY = height / 2 - pullDragCursorView.height / 2
                    val direction = pullDirection
                    val dragView = if (pullDirection == 0) pullHeader else pullFooter
                    val newTranslation: Float = (top - centerY) / 2f
                    cursorOffset = top - centerY
                    pullBody.translationY = newTranslation
                    dragView.translationY = newTranslation
                    //回调最新实时位置
                    onDraggingListener?.invoke(
                        direction,
                        abs(newTranslation),
                        abs(newTranslation - dy / 2f),
                    )
                }
                vgSwitchBtns -> {
                    val xMax = width - vgSwitchBtns.width
                    val yMaxStatic =
                        height - vgSwitchBtns.height - ((vgSwitchBtns.layoutParams as? MarginLayoutParams)?.bottomMargin
                            ?: 0)
                    // Converts the absolute position back into offsets from home; a left equal to
                    // xMax gives 0.
                    switchOffsetX = left - xMax
                    switchOffsetY = top - yMaxStatic
                }
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            when (releasedChild) {
                pullDragCursorView -> {
                    val centerY: Int = height / 2 - pullDragCursorView.height / 2
                    val finalTop = centerY
                    val direction = pullDirection
                    // Integer division runs before abs: an offset of -201 gives 100.
                    val moveAbsY = abs((releasedChild.top - centerY) / 2)
                    //回调最新实时位置
                    if (onViewReleasedListener?.invoke(direction, moveAbsY.toFloat()) == true) {
                        //归中，但是不要动画，防止闪
                        ViewCompat.offsetTopAndBottom(
                            releasedChild,
                            finalTop - releasedChild.top
                        )
                        cursorOffset = 0
                    } else {
                        //归中，需要动画
                        dragHelper.settleCapturedViewAt(0, finalTop) //第一个参数设置0忽略x坐标
                        invalidate()
                    }
                }
                vgSwitchBtns -> {
                    val xMax = width - vgSwitchBtns.width
                    val yMaxStatic =
                        height - vgSwitchBtns.height - ((vgSwitchBtns.layoutParams as? MarginLayoutParams)?.bottomMargin
                            ?: 0)
                    // Snaps by the group's centre: with a width of 1080 and a group 120 wide, a
                    // left of 400 gives a centre of 460, which is below 540, so the group goes to
                    // 0.
                    val finalLeft = if (vgSwitchBtns.left + vgSwitchBtns.width / 2 < width / 2) {
                        0
                    } else {
                        xMax
                    }
                    dragHelper.settleCapturedViewAt(finalLeft, vgSwitchBtns.top)
                    invalidate()
                    // Example: snapping to the left with xMax 960 saves an X offset of -960.
                    saveOffset(finalLeft - xMax, vgSwitchBtns.top - yMaxStatic)
                }
            }
        }

    }

    /**
     * buttonIndex 0 is the previous button; any other value uses the back-to-bottom icons.
     */
    inner class SwitchButtonGestureListener(
        private val button: View,
        private val buttonIndex: Int,
    ) : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            Logger.log(TAG, "view gesture onDown, which = $buttonIndex")
            return true
        }

        override fun onShowPress(e: MotionEvent) {
            Logger.log(TAG, "view gesture onShowPress, which = $buttonIndex")
            // Shows the pressed icon; a long press, a scroll or a tap restores the normal icon.
            return (button as? ImageView)?.setImageResource(getSwitchIconRes(buttonIndex, true))
                ?: Unit
        }

        override fun onLongPress(e: MotionEvent) {
            Logger.log(TAG, "view gesture onLongPress, which = $buttonIndex")
            return (button as? ImageView)?.setImageResource(getSwitchIconRes(buttonIndex, false))
                ?: Unit
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Logger.log(TAG, "view gesture onScroll, which = $buttonIndex, disXY: ($distanceX, $distanceY)")
            (button as? ImageView)?.setImageResource(getSwitchIconRes(buttonIndex, false))
            // A scroll on either button starts dragging the whole group.
            captureSwitchButtons()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Logger.log(TAG, "view gesture onSingleTapUp, which = $buttonIndex")
            // Needed because the touch listener consumes the events before the view's own click
            // handling.
            button.performClick()
            (button as? ImageView)?.setImageResource(getSwitchIconRes(buttonIndex, false))
            return true
        }

        private fun getSwitchIconRes(which: Int, isPress: Boolean): Int {
            return if (which == 0) {
                //上一个按钮
                if (isPress) R.drawable.switch_to_previous_press else R.drawable.switch_to_previous
            } else {
                if (isPress) R.drawable.back_to_bottom_press else R.drawable.back_to_bottom
            }
        }
    }

}
