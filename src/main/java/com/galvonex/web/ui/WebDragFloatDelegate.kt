/*
 * Drives a floating-window preview while a web page is swiped back: each drag position reported to
 * onSwipeDragging slides, resizes, relabels and tints a small circle that is inflated on first use
 * into the activity's decor view at the bottom-right corner. When the pointer enters the
 * bottom-right attach square, snapshotView is captured into a bitmap, and handleSwipeDragReleased
 * then either saves that bitmap through WebTaskHelper or recycles it. When WebTaskHelper.isSameWeb
 * matches the task key, the snapshot is saved and the task suspended at once; otherwise the
 * dragged content shrinks toward the float ball before the activity finishes. The bitmap is shared
 * by both callbacks and is also recycled when the activity is destroyed.
 */
package com.galvonex.web.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.HBIS.yzj.R
import com.flyco.roundview.RoundRelativeLayout
import com.melvenix.android.ui.OnSwipeBackDragListener
import com.zaldalix.setSize
import com.galvonex.ui.window.MultiFloatBall
import com.galvonex.web.task.CacheViewWrapper
import com.galvonex.web.task.WebTaskHelper
import common.DensityUtils
import common.ViewSnapshot
import log.Logger
import util.VibrationUtils
import kotlin.math.max

/**
 * snapshotView is the view captured into the bitmap, and its bottom edge sets where the float
 * container sits vertically.
 */
class WebDragFloatDelegate(
    private val activity: FragmentActivity,
    private val cacheViewWrapper: CacheViewWrapper,
    private val webParams: WebParams,
    private val snapshotView: View,
) : OnSwipeBackDragListener {

    private val logTag: String = WebDragFloatDelegate::class.java.simpleName
    private val normalSize: Int by lazy {
        activity.resources.getDimensionPixelSize(R.dimen.web_drag_circle_normal_size)
    }
    private val attachSize: Int by lazy {
        activity.resources.getDimensionPixelSize(R.dimen.web_drag_circle_attach_size)
    }
    private val screenWidth: Int by lazy {
        DensityUtils.getScreenWidth(activity)
    }

    /**
     * The drag start line is 40/375 of the screen width, so on a 1080 px screen the circle begins
     * reacting at 115.2 px.
     */
    private val startLeft: Float by lazy {
        screenWidth * 40f / 375
    }
    /**
     * Past half the screen width the circle is fully slid in; with 1080 px, changeWidth is 540 -
     * 115.2 = 424.8 px.
     */
    private val fullLeft: Float by lazy {
        screenWidth / 2f
    }
    /**
     * attachLeft and attachTop mark a square of attachSize in the screen's bottom-right corner,
     * which counts as the drop zone.
     */
    private val attachLeft: Float by lazy {
        screenWidth - attachSize.toFloat()
    }
    private val attachTop: Float by lazy {
        DensityUtils.getScreenHeight(activity).toFloat() - attachSize.toFloat()
    }
    private val changeWidth: Float by lazy {
        fullLeft - startLeft
    }
    private var snapshotBitmap: Bitmap? = null
    private var released = false

    /**
     * Kept as a Lazy rather than only delegated so handleSwipeDragReleased can ask isInitialized()
     * without inflating the layout.
     */
    private val floatContainerLazy: Lazy<FloatContainer> = lazy {
        val inflate =
            LayoutInflater.from(activity).inflate(R.layout.web_drag_float_container, null, false)
        // If the decor view is not a FrameLayout, nothing is attached, but the FloatContainer is
        // still built from the detached layout.
        val decorView = activity.window.decorView as? FrameLayout
        decorView?.let {
            val decorViewLocation = IntArray(2)
            it.getLocationInWindow(decorViewLocation)
            val svLocation = IntArray(2)
            snapshotView.getLocationInWindow(svLocation)
            Logger.info(
                logTag,
                "decorViewLocation=$decorViewLocation,y=${decorViewLocation[1]},height=${it.height}," +
                        "snapshotViewLocation=$svLocation,y=${svLocation[1]},height=${snapshotView.height}"
            )
            // Keep the container's bottom aligned with the bottom of the snapshot view
            val bottomMargin =
                max(0, it.measuredHeight + decorViewLocation[1] - (snapshotView.measuredHeight + svLocation[1]))
            // The margin is the gap between the decor bottom and the snapshot bottom, clamped at
            // zero; a decor of 2340 px at y 0 and a snapshot of 2200 px at y 40 give 100.
            it.addView(inflate, FrameLayout.LayoutParams(attachSize, attachSize).apply {
                gravity = Gravity.END or Gravity.BOTTOM
                this.bottomMargin = bottomMargin
            })
        }

        FloatContainer(
            inflate,
            inflate.findViewById(R.id.web_drag_float_container_translation),
            inflate.findViewById(R.id.web_drag_float_container_icon),
            inflate.findViewById(R.id.web_drag_float_container_text)
        )
    }

    private val floatContainer: FloatContainer by floatContainerLazy

    /**
     * Tracks whether the last drag event was inside the attach square, so vibration fires only on
     * entering it and release knows whether to save.
     */
    private var inDropZone = false

    init {
        // The bitmap is recycled on destroy because a release outside the drop zone may never
        // come.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                Logger.info(logTag, "onStateChanged : $snapshotBitmap")
                snapshotBitmap?.recycle()
                snapshotBitmap = null
            }
        })
    }

    private fun applyTranslation(translation: Float) {
        Logger.info(
            logTag,
            "setTranslation : translation=$translation"
        )
        // X and Y are always set to the same value, so checking X alone is enough, and the circle
        // slides diagonally from the bottom-end corner.
        if (floatContainer.translationView.translationX != translation) {
            floatContainer.translationView.translationX = translation
            floatContainer.translationView.translationY = translation
        }
    }

    /**
     * Starts at -1 so the first updateIconResource call always sets an image.
     */
    private var lastIconRes = -1
    private fun updateIconResource(icon: Int) {
        if (lastIconRes != icon) {
            floatContainer.icon.setImageResource(icon)
            lastIconRes = icon
        }
    }

    private fun resizeFloatView(size: Int) {
        // The text's left margin follows the circle size minus the icon offset, so the label stays
        // next to the circle when it grows or shrinks.
        if (floatContainer.translationView.width != size) {
            floatContainer.translationView.delegate.q(size)
            floatContainer.translationView.setSize(size, size)
            floatContainer.textView.layoutParams?.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.leftMargin =
                        size - activity.resources.getDimensionPixelSize(R.dimen.web_drag_circle_icon_offset)
                    floatContainer.textView.layoutParams = it
                }
            }
        }
    }

    private fun updateLabel(res: Int) {
        // The label is only reassigned when the resolved string differs from the current text,
        // which avoids relayouts on every drag event.
        val label = activity.getString(res).takeIf {
            !TextUtils.equals(floatContainer.textView.text, it)
        }
        label?.let {
            floatContainer.textView.text = it
        }
    }

    override fun onSwipeDragging(dragLayout: FrameLayout?, rawX: Float, rawY: Float) {
        Logger.info(logTag, "onSwipeDragging : rawX=$rawX,rawY=$rawY")
        // After a release inside the drop zone hides the container, later drag events are ignored.
        if (released) return
        val isSameWeb = WebTaskHelper.isSameWeb(cacheViewWrapper.getTaskKey())
        val isOverLimit = WebTaskHelper.isOverLimit()
        // Counts the page as one more task unless it already matches; three existing tasks and a
        // new page give 4.
        val webCount = WebTaskHelper.webCount() + if (isSameWeb) 0 else 1
        val existsColor = com.HBIS.yzj.R.color.web_float_exists_icon
        if (rawX >= attachLeft && rawY >= attachTop) {// pointer is inside the bottom-right attach area
            applyTranslation(0f)
            // A matching or over-limit page gets the exists tint without the larger size or the
            // vibration.
            if (isSameWeb || isOverLimit) {
                floatContainer.icon.imageTintList =
                    ContextCompat.getColorStateList(activity, existsColor)
            } else {
                if (webCount >= 5) {
                    updateIconResource(R.drawable.inconme_floating_window_hignlight_5)
                }
                floatContainer.icon.imageTintList = null
                resizeFloatView(attachSize)
                if (!inDropZone) {
                    VibrationUtils.vibrateOnce(activity)
                }
            }
            inDropZone = true
            // The snapshot is taken once per drop-zone visit and reused unless it was recycled; a
            // new page is not captured when the limit is reached.
            if (!isOverLimit || isSameWeb) {
                if (snapshotBitmap == null || snapshotBitmap!!.isRecycled) {
                    snapshotBitmap = ViewSnapshot.capture(snapshotView)
                }
            }
            return
        }

        inDropZone = false
        // Left of the start line nothing changes, so the circle keeps whatever state the last
        // event set.
        if (rawX < startLeft) return
        resizeFloatView(normalSize)
        updateIconResource(getIconRes(webCount))

        if (isSameWeb) {
            updateLabel(R.string.web_float_drag_same)
            floatContainer.translationView.delegate.k(ContextCompat.getColor(activity, R.color.web_float_exists_bg))
            floatContainer.icon.imageTintList = ContextCompat.getColorStateList(
                activity,
                existsColor
            )
        } else {
            updateLabel(
                if (isOverLimit) {
                    R.string.web_float_drag_over
                } else R.string.web_float_drag_add
            )
            floatContainer.translationView.delegate.k(ContextCompat.getColor(activity, R.color.web_float_normal_bg))
            floatContainer.icon.imageTintList = ContextCompat.getColorStateList(
                activity,
                if (isOverLimit) existsColor else R.color.fc6
            )
        }

        // The offset shrinks linearly from normalSize to zero; at rawX 327.6 on a 1080 px screen,
        // percent is 0.5, so a 120 px normalSize gives a 60 px offset.
        if (rawX < fullLeft) {
            val percent = (rawX - startLeft) / changeWidth
            val offsetTranslation = normalSize * (1 - percent)
            Logger.info(
                logTag,
                "onSwipeDragging : offsetTranslation=$offsetTranslation,percent=$percent"
            )
            applyTranslation(offsetTranslation)
            if (floatContainer.translationView.alpha == 0f) {
                floatContainer.translationView.alpha = percent
            } else if (floatContainer.translationView.alpha != 1f) {
                floatContainer.translationView.alpha = 1f
            }
        } else {
            applyTranslation(0f)
        }
    }

    @DrawableRes
    private fun getIconRes(count: Int): Int {
        // Counts 1 to 4 map to numbered icons, and any other count, including 0 or 5 and more,
        // gets the full icon.
        return when (count) {
            1 -> R.drawable.inconme_floating_window_hignlight_1
            2 -> R.drawable.inconme_floating_window_hignlight_2
            3 -> R.drawable.inconme_floating_window_hignlight_3
            4 -> R.drawable.inconme_floating_window_hignlight_4
            else -> R.drawable.inconme_floating_window_full
        }
    }

    override fun handleSwipeDragReleased(
        dragLayout: ViewGroup,
        released: Boolean
    ): OnSwipeBackDragListener.ReleaseHandleStatus {
        Logger.info(
            logTag,
            "handleSwipeDragReleased : $released,snapshotBitmap=$snapshotBitmap"
        )
        // An uninitialized container means the drag never passed the start line or reached the
        // drop zone, so there is nothing to undo.
        if (!floatContainerLazy.isInitialized())
            return OnSwipeBackDragListener.ReleaseHandleStatus.NONE

        // Moving the circle back by attachSize slides it out of view toward the corner.
        applyTranslation(attachSize.toFloat())
        if (inDropZone) {
            // A RESUME status is returned, with nothing saved, when WebTaskHelper.canResume says
            // no.
            if (!WebTaskHelper.canResume(activity, cacheViewWrapper, webParams.appId))
                return OnSwipeBackDragListener.ReleaseHandleStatus.RESUME
            var validSnapshot = false
            if (released) {
                this.released = true
                floatContainer.rootView.visibility = View.GONE
            }
            // A matching page skips the animation: its snapshot is saved and the task suspended
            // right away.
            if (WebTaskHelper.isSameWeb(cacheViewWrapper.getTaskKey())) {
                snapshotBitmap?.let {
                    WebTaskHelper.saveSnapshot(cacheViewWrapper, webParams, it, false)
                    (activity as? WebActivity)?.suspendTask()
                }
                return OnSwipeBackDragListener.ReleaseHandleStatus.NONE
            }
            var done = false
            // Only the drag layout's first child is animated; without one no animation runs, yet
            // DONE is still returned.
            val target = if (dragLayout.childCount > 0) dragLayout.getChildAt(0) else null
            target?.let {
                val location = IntArray(2)
                it.getLocationOnScreen(location)
                val metrics = MultiFloatBall.instance().metrics()
                Logger.info(
                    logTag,
                    "handleSwipeDragReleased : $metrics"
                )
                // The pivot sits at the vertical center of the float ball's area relative to the
                // target view, so scaling down to zero over 300 ms pulls the content toward the
                // ball.
                it.pivotY = (metrics.top() - location[1] + metrics.height() * 0.5f)
                it.pivotX = metrics.width() * 0.5f
                it.animate()
                    .setDuration(300)
                    .scaleY(0f)
                    .scaleX(0f)
                    .translationX(metrics.left().toFloat() - location[0])
                    .setListener(object : AnimatorListenerAdapter() {
                        // The activity finishes with no transition once the shrink ends, and the
                        // task is suspended only if a snapshot was saved.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            (activity as? WebActivity)?.let { web ->
                                if (validSnapshot) {
                                    web.suspendTask()
                                }
                            }
                            activity.finish()
                            activity.overridePendingTransition(0, 0)
                        }
                    })
                    .setUpdateListener { animation ->
                        Logger.info(
                            logTag,
                            "handleSwipeDragReleased : animatedFraction=${animation.animatedFraction}"
                        )
                        // The done flag ensures the snapshot is saved once, at the first frame at
                        // or past half of the animation.
                        if (!done && animation.animatedFraction >= 0.5) {
                            done = true
                            snapshotBitmap?.let {
                                validSnapshot = true
                                WebTaskHelper.saveSnapshot(cacheViewWrapper, webParams, it, false)
                            }
                        }
                    }
                    .start()
            }

            return OnSwipeBackDragListener.ReleaseHandleStatus.DONE
        }
        // A release outside the drop zone discards the captured snapshot.
        snapshotBitmap?.recycle()
        snapshotBitmap = null
        return OnSwipeBackDragListener.ReleaseHandleStatus.NONE
    }

    /**
     * Holds the inflated root plus the sliding circle, its icon and its label, which every update
     * method reaches through floatContainer.
     */
    inner class FloatContainer(
        val rootView: View,
        val translationView: RoundRelativeLayout,
        val icon: ImageView,
        val textView: TextView
    )
}
