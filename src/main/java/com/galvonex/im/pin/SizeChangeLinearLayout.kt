/*
 * Tracks its own height against a maximum and drives a collapse/expand toggle for content placed
 * in a ConstraintLayout. onSizeChanged classifies each new height as fitting, capped or expanded,
 * notifies listeners and schedules a refresh. The refresh shows or hides the toggle text and glow
 * view and rewrites ConstraintSet constraints, which changes the height and feeds back into
 * onSizeChanged. A toggle click flips the status directly, and all refreshes are throttled through
 * a main-thread Handler.
 */
package com.galvonex.im.pin

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.HBIS.yzj.R
import com.zaldalix.setOnShakeClickListener
import common.DensityUtils
import log.Logger

/**
 * The constraint edits address this view by its id, so it needs an id and a ConstraintLayout
 * parent, and the toggle text must share that parent for updateOpenTextConstraints to take effect.
 */
@SuppressLint("CustomViewStyleable")
class SizeChangeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Both start at 0, so the first non-zero layout always counts as a height change.
     */
    private var lastWidth: Int = 0
    private var lastHeight: Int = 0
    private var sizeChangedListener: SizeChangedListener? = null
    private var heightChangedListener: HeightChangedListener? = null
    private var expandStatusChangedListener: ExpandStatusChangedListener? = null
    /**
     * Starts at 0, so the first delayUpdateUI call refreshes immediately.
     */
    private var lastUpdateTime = 0L
    private var openTextView: TextView? = null
    private var expandGlowView: View? = null

    private val TAG: String = "SizeChangeLinearLayout"
    /**
     * Messages are posted with what=1 and only run realUpdateUI on the main thread; delayUpdateUI
     * removes pending ones before it posts again.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            realUpdateUI()
        }
    }

    private var expandStatus = ExpandStatus.CLOSED

    /**
     * Falls back to 330dp when there are no attrs or the attribute is missing. The lookup reads
     * the attrs declared on this view.
     */
    private val maxHeight: Int = if (attrs != null) {
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, com.HBIS.yzj.R.styleable.ConstraintLayout_Layout)
        // layout_constraintHeight_max of ConstraintLayout_Layout, read as the maximum height
        val max = obtainStyledAttributes.getDimensionPixelSize(
            com.HBIS.yzj.R.styleable.ConstraintLayout_Layout_layout_constraintHeight_max,
            DensityUtils.dip2px(context, 330f)
        )
        Logger.log(
            TAG,
            "max=$max,default=${DensityUtils.dip2px(context, 330f)}"
        )
        obtainStyledAttributes.recycle()
        max
    } else {
        DensityUtils.dip2px(context, 330f)
    }

    /**
     * If the last refresh was over 100 ms ago, it refreshes now and queues another after 100 ms;
     * otherwise it stamps the time and requeues, so a burst yields one trailing refresh. Calls at
     * t=0 (idle) and t=50 refresh at 0, drop the refresh queued for 100 and refresh once more at
     * 150.
     */
    private fun delayUpdateUI() {
        Logger.log(
            TAG,
            "delayUpdateUI: tag=$tag,expandStatus=$expandStatus,lastUpdateTime=$lastUpdateTime,current=${System.currentTimeMillis()}"
        )
        handler.removeMessages(1)
        if (System.currentTimeMillis() - lastUpdateTime > 100) {
            realUpdateUI()
            handler.sendMessageDelayed(Message.obtain(handler, 1), 100L)
        } else {
            lastUpdateTime = System.currentTimeMillis()
            handler.sendMessageDelayed(Message.obtain(handler, 1), 100L)
        }
    }

    /**
     * With maxHeight 990 px (330 dp at density 3), h=600 gives CONTAINS, h=990 gives CLOSED and
     * h=1200 gives EXPANDED; CLOSED depends on the cap holding the height exactly at maxHeight.
     */
    private fun computeExpandStatus(height: Int): ExpandStatus {
        return when {
            height < maxHeight ->
                ExpandStatus.CONTAINS
            height == maxHeight ->
                ExpandStatus.CLOSED
            else ->
                ExpandStatus.EXPANDED
        }
    }

    /**
     * EXPANDED shows the toggle as a close label below this view with the glow hidden, CLOSED
     * shows it as an expand label over the bottom edge with the glow, CONTAINS hides both, and
     * UNKNOWN only logs.
     */
    private fun realUpdateUI() {
        lastUpdateTime = System.currentTimeMillis()
        when (expandStatus) {
            ExpandStatus.EXPANDED -> {
                openTextView?.visibility = View.VISIBLE
                expandGlowView?.visibility = View.GONE
                openTextView?.setText(R.string.im_pin_close)
                updateOpenTextConstraints(false)
                Logger.log(
                    TAG,
                    "realUpdateUI: tag=$tag,expandStatus=$expandStatus,GONE,false"
                )
            }
            ExpandStatus.CLOSED -> {
                openTextView?.visibility = View.VISIBLE
                expandGlowView?.visibility = View.VISIBLE
                openTextView?.setText(R.string.im_pin_expand)
                updateOpenTextConstraints(true)
                Logger.log(
                    TAG,
                    "realUpdateUI: tag=$tag,expandStatus=$expandStatus,VISIBLE,true"
                )
            }
            ExpandStatus.CONTAINS -> {
                openTextView?.visibility = View.GONE
                expandGlowView?.visibility = View.GONE
                // Restores the cap through this view's own parent, so content that shrinks back
                // under the limit stays bounded by maxHeight.
                updateMaxHeight(maxHeight)
                Logger.log(
                    TAG,
                    "realUpdateUI: tag=$tag,expandStatus=$expandStatus" + "GONE"
                )
            }
            else -> {
                Logger.log(
                    TAG,
                    "realUpdateUI: tag=$tag,expandStatus=$expandStatus"
                )
            }
        }
    }

    /**
     * Does nothing when the toggle is unset or its parent is not a ConstraintLayout. With needTop
     * true, the toggle's bottom is pinned to this view's bottom and this view is capped at
     * maxHeight; with false, the toggle hangs below this view.
     */
    private fun updateOpenTextConstraints(needTop: Boolean) {
        val parent = openTextView?.parent
        val layout = parent as? ConstraintLayout
        if (layout != null) {
            val clone = ConstraintSet()
            clone.clone(layout)
            if (needTop) {//展开
                clone.connect(openTextView!!.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
                clone.connect(
                    openTextView!!.id,
                    ConstraintSet.TOP,
                    ConstraintSet.UNSET,
                    ConstraintSet.BOTTOM
                )
                clone.constrainMaxHeight(id, maxHeight)
            } else {
                clone.connect(openTextView!!.id, ConstraintSet.TOP, id, ConstraintSet.BOTTOM)
                clone.connect(
                    openTextView!!.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.UNSET,
                    ConstraintSet.BOTTOM
                )
                // A max of 0 lifts the cap in ConstraintLayout, so the content can grow past
                // maxHeight, which onSizeChanged then reads as EXPANDED.
                clone.constrainMaxHeight(id, 0)
            }
            clone.applyTo(layout)
        }
    }

    private fun updateMaxHeight(maxHeight: Int) {
        val parent = this.parent
        val layout = parent as? ConstraintLayout
        if (layout != null) {
            val clone = ConstraintSet()
            clone.clone(layout)
            clone.constrainMaxHeight(id, maxHeight)
            clone.applyTo(layout)
        }
    }


    /**
     * UNKNOWN is resolved from the last measured height: below maxHeight it becomes CONTAINS,
     * otherwise CLOSED. Before the first layout lastHeight is 0, which gives CONTAINS.
     */
    fun updateExpandStatus(newExpandStatus: ExpandStatus) {
        Logger.log(
            TAG,
            "updateExpandStatus: tag=$tag,newExpandStatus=$newExpandStatus,expandStatus=$expandStatus," +
                    "height=$height,lastHeight=$lastHeight"
        )
        var reallyStatus = newExpandStatus
        if (reallyStatus == ExpandStatus.UNKNOWN) {
            reallyStatus = if (lastHeight < maxHeight) {
                ExpandStatus.CONTAINS
            } else {
                ExpandStatus.CLOSED
            }
        }
        expandStatus = reallyStatus
        delayUpdateUI()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.log(TAG, "onSizeChanged: tag=$tag,lastHeight=$lastHeight,h=$h")
        if (lastWidth == w && lastHeight == h) {
        } else {
            // Only a height change recomputes the status; the expand listener hears it before the
            // refresh, which may run at once or up to 100 ms later.
            if (h != lastHeight) {
                lastHeight = h
                expandStatus = computeExpandStatus(h)
                expandStatusChangedListener?.onExpandStatusChanged(this, expandStatus)
                delayUpdateUI()
                Logger.log(
                    TAG,
                    "onSizeChanged: updateViewVisible done,tag=$tag,expandStatus=$expandStatus"
                )
                heightChangedListener?.onHeightChanged(lastHeight)
            }
            lastWidth = w
            // Also called for width-only changes, with the stored height.
            sizeChangedListener?.onSizeChanged2(w, lastHeight)
        }
    }


    fun getOnExpandStatusChangedListener(): ExpandStatusChangedListener? {
        return expandStatusChangedListener
    }

    fun setOnExpandStatusChangedListener(l: ExpandStatusChangedListener?) {
        this.expandStatusChangedListener = l
    }

    fun getOnHeightChangedListener(): HeightChangedListener? {
        return heightChangedListener
    }

    fun setOnHeightChangedListener(heightChangedListener: HeightChangedListener?) {
        this.heightChangedListener = heightChangedListener
    }

    fun getOnSizeChangedListener(): SizeChangedListener? {
        return sizeChangedListener
    }

    fun setOnSizeChangedListener(sizeChangedListener: SizeChangedListener?) {
        this.sizeChangedListener = sizeChangedListener
    }

    fun getExpandGlowView(): View? {
        return expandGlowView
    }

    fun setExpandGlowView(view: View?) {
        this.expandGlowView = view
    }

    fun getOpenTextView(): TextView? {
        return openTextView
    }

    fun setOpenTextView(openTextView: TextView?) {
        this.openTextView = openTextView
        // Any state but EXPANDED, including CONTAINS and UNKNOWN, flips to EXPANDED. The click
        // does not call the expand listener; that listener hears of the change only when the new
        // constraints alter the height.
        this.openTextView?.setOnShakeClickListener {
            expandStatus = if (expandStatus == ExpandStatus.EXPANDED) {
                ExpandStatus.CLOSED
            } else {
                ExpandStatus.EXPANDED
            }
            delayUpdateUI()
        }
    }

    interface SizeChangedListener {
        fun onSizeChanged2(w: Int, h: Int)
    }

    interface HeightChangedListener {
        fun onHeightChanged(height: Int)
    }

    /**
     * CONTAINS means the content fits below maxHeight, CLOSED means the height is held at
     * maxHeight, EXPANDED means it is above maxHeight, and UNKNOWN is resolved by
     * updateExpandStatus.
     */
    enum class ExpandStatus {
        UNKNOWN, CONTAINS, CLOSED, EXPANDED
    }

    interface ExpandStatusChangedListener {
        fun onExpandStatusChanged(
            layout: SizeChangeLinearLayout,
            expandStatus: ExpandStatus
        )
    }
}
