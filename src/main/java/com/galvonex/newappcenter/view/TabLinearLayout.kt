/*
 * Hosts a horizontal strip of tab labels above a vertical list of app groups and keeps the two in
 * step. setTabs inflates one tab per group, and a tab click smooth-scrolls the list so that
 * group's row snaps to the top. As the list scrolls, the position of the first fully visible row
 * becomes the selected tab, which is restyled and scrolled toward the middle of the strip.
 * selectedPosition is the state both directions share, and setAppList fills the list separately
 * from setTabs.
 */
package com.galvonex.newappcenter.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import resources.ColorRes
import resources.IdRes
import app.resource2.LayoutRes
import callback.Action
import com.galvonex.newappcenter.adapter.AppCategoryNewAdapter
import com.galvonex.newappcenter.data.AppTypeGroupEntity
import com.galvonex.room.appcenter.AppEntity
import kotlin.math.max

/**
 * Only the two-argument constructor exists, so this view can be inflated from XML but not built in
 * code from a context alone.
 */
@SuppressLint("ViewConstructor")
class TabLinearLayout(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private lateinit var hsvTypeGroup: HorizontalScrollView
    private lateinit var llTypeGroup: LinearLayout
    lateinit var innerRecyclerView: InnerRecyclerView
    /**
     * Index of the highlighted tab; it survives setTabs calls and is reapplied after each rebuild.
     */
    private var selectedPosition: Int = 0
    /**
     * Invoked on every tab click as soon as the scroll starts, not when the scroll ends.
     */
    private var onTabSelectedListener: Action? = null
    private lateinit var appAdapter: AppCategoryNewAdapter

    init {
        orientation = VERTICAL
        inflate(context, LayoutRes.normal_tab_item, this)
        initViews()
    }

    private fun initViews() {
        llTypeGroup = findViewById(IdRes.ll_type_group)
        hsvTypeGroup = findViewById(IdRes.hsv_type_group)
        innerRecyclerView = findViewById(IdRes.rv_app_list)

        appAdapter = AppCategoryNewAdapter()
        innerRecyclerView.layoutManager = LinearLayoutManager(context)
        innerRecyclerView.adapter = appAdapter
        innerRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisiblePosition =
                    (innerRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                // A row position is used directly as a tab index, so the list must hold one row
                // per tab in the same order. A value of -1 means no row is fully visible and is
                // skipped, and an unchanged position is skipped so tabs are not restyled on every
                // scroll step.
                if (firstVisiblePosition >= 0 && firstVisiblePosition != selectedPosition) {
                    highlightTab(firstVisiblePosition)
                }
            }
        })
    }

    fun setTabs(typeList: List<AppTypeGroupEntity>) {
        llTypeGroup.removeAllViews()
        typeList.forEachIndexed { index, item ->
            val tabView = LayoutInflater.from(context)
                .inflate(LayoutRes.app_tag_item, llTypeGroup, false)
            tabView.findViewById<TextView>(IdRes.tv_tag_name).text = item.name
            tabView.setOnClickListener {
                onTabClicked(this, index, it)
            }
            llTypeGroup.addView(tabView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        // Restyles the new tabs; if the stored position is past the end of the new list, no tab is
        // highlighted and highlightTab returns before scrolling the strip.
        highlightTab(selectedPosition)
    }

    private fun onTabClicked(parent: TabLinearLayout, position: Int, view: View) {
        val smoothScroller = object : LinearSmoothScroller(parent.context) {
            // Halves the default duration but never goes below 50 ms: a default of 300 becomes
            // 150, while a default of 60 becomes 50 instead of 30.
            override fun calculateTimeForScrolling(dx: Int): Int = max(
                50,
                (super.calculateTimeForScrolling(dx) * 0.5).toInt()
            )

            // Puts the target row at the top, so after the scroll it is the first fully visible
            // row and onScrolled highlights the matching tab.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        smoothScroller.targetPosition = position
        (parent.innerRecyclerView.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
        onTabSelectedListener?.execute()
    }

    private fun highlightTab(position: Int) {
        this.selectedPosition = position
        llTypeGroup.children.forEachIndexed { index, view ->
            val selected = index == position
            view.findViewById<View>(IdRes.v_under_line).visibility =
                if (selected) View.VISIBLE else View.INVISIBLE
            val tvName = view.findViewById<TextView>(IdRes.tv_tag_name)
            tvName.setTextColor(tvName.context.resources.getColor(if (selected) ColorRes.theme_fc18 else ColorRes.fc2))
            tvName.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        // getChildAt returns null for an index outside the children, for example after setTabs
        // received an empty list.
        val view = llTypeGroup.getChildAt(position) ?: return
        scrollTabToCenter(hsvTypeGroup, view, true)
    }

    private fun scrollTabToCenter(
        hsvTypeGroup: HorizontalScrollView,
        view: View,
        smooth: Boolean
    ) {
        val scrollX = hsvTypeGroup.scrollX
        val width = hsvTypeGroup.width
        val half = width.toFloat() / 2
        val viewCenter = (view.left + view.width / 2f).toInt()
        // Distance from the tab's centre to the strip's visible centre: with strip width 400,
        // scrollX 100, tab left 600 and width 80, the centre is 640 and dst is 640-100-200 = 340.
        // After scrolling, the tab's centre sits at 200, mid-strip. Negative values scroll left.
        val dst = (viewCenter - scrollX - half).toInt()
        if (smooth) {
            hsvTypeGroup.smoothScrollBy(dst, 0)
        } else {
            hsvTypeGroup.scrollBy(dst, 0)
        }
    }

    fun setAppList(value: List<AppTypeGroupEntity>) {
        // toMutableList builds a new list for the adapter, so later changes to the caller's list
        // do not reach it.
        appAdapter.setDatas(value.toMutableList())
    }

    fun setOnTabSelectedListener(listener: Action?) {
        this.onTabSelectedListener = listener
    }

    fun setOnAppClickListener(onAppClickListener: ((AppEntity) -> Unit)) {
        appAdapter.setOnAppClickListener(onAppClickListener)
    }
}
