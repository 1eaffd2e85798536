/*
 * Keeps a single float ball, built for one activity and placed on the decor view of the activity
 * that calls attach. The container and its count view are shared state: createBall sets both,
 * detach clears both, and attach writes the count into the current ball. metrics gives the ball's
 * real screen rectangle once it has been laid out, and otherwise the spot where attach would place
 * it.
 */
package com.galvonex.ui.window

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.HBIS.yzj.R
import common.DensityUtils

/**
 * The float ball of parked tasks: a MultiFloatBallContainer holding the task count, docked at the
 * right edge at 58% of the screen height of the activity it is attached to.
 */
class MultiFloatBall private constructor() {

    /** Where the ball is (or would be) on the screen. */
    class Metrics(private val left: Int, private val top: Int, private val width: Int, private val height: Int) {
        fun left(): Int = left
        fun top(): Int = top
        fun width(): Int = width
        fun height(): Int = height
        override fun toString(): String = "Metrics(left=$left, top=$top, width=$width, height=$height)"
    }

    private var container: MultiFloatBallContainer? = null
    private var countView: TextView? = null

    /** Shows the ball with the count on the activity, moving it there from any other one. */
    fun attach(activity: Activity, count: Int, onClick: View.OnClickListener) {
        // Nothing happens when the decor view is not a FrameLayout.
        val decor = activity.window.decorView as? FrameLayout ?: return
        // A ball built for another activity is not reused; createBall detaches it and makes a new
        // one.
        val ball = container?.takeIf { it.context == activity } ?: createBall(activity)
        if (ball.parent !== decor) {
            (ball.parent as? FrameLayout)?.removeView(ball)
            val size = activity.resources.getDimensionPixelSize(R.dimen.im_multi_float_task_content_width)
            decor.addView(ball, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END or Gravity.TOP
                // Centres the ball on the 58% line. For a screen height of 2000 and a size of 120,
                // this gives 1160 - 60 = 1100.
                topMargin = (DensityUtils.getScreenHeight(activity) * 0.58f).toInt() - size / 2
            })
        }
        countView?.text = count.toString()
        ball.setOnClickListener(onClick)
        ball.visibility = View.VISIBLE
    }

    fun detach() {
        container?.let { (it.parent as? FrameLayout)?.removeView(it) }
        container = null
        countView = null
    }

    fun isAttached(): Boolean = container?.parent != null

    fun metrics(): Metrics {
        val ball = container
        // Width is zero before the first layout. In that case the position is estimated: at the
        // right edge, with the same top as attach, as a square of the ball's size.
        if (ball != null && ball.width > 0) {
            val location = IntArray(2)
            ball.getLocationOnScreen(location)
            return Metrics(location[0], location[1], ball.width, ball.height)
        }
        val context = app.AppContext.getContext()
        val size = context.resources.getDimensionPixelSize(R.dimen.im_multi_float_task_content_width)
        return Metrics(DensityUtils.getScreenWidth(context) - size,
            (DensityUtils.getScreenHeight(context) * 0.58f).toInt() - size / 2, size, size)
    }

    private fun createBall(activity: Activity): MultiFloatBallContainer {
        detach()
        val ball = MultiFloatBallContainer(activity)
        ball.floatType = MultiFloatBallContainer.FloatType.ONLY_TASK
        ball.location = MultiFloatBallContainer.Location.RIGHT
        ball.gravity = Gravity.CENTER
        val text = TextView(activity)
        text.id = R.id.web_task_float_ball_count
        ball.addView(text)
        container = ball
        countView = text
        return ball
    }

    companion object {
        /**
         * Created on first use and shared by every caller of instance.
         */
        private val INSTANCE by lazy { MultiFloatBall() }

        @JvmStatic
        fun instance(): MultiFloatBall = INSTANCE
    }
}
