/*
 * View and ViewPager2 extensions for sizing, status bar spacing, tab syncing and click handling.
 * The sizing helpers write changes back to the view's own layout params. The top margin and
 * padding helpers act only when the view's context is an Activity and do nothing otherwise.
 * bindTabLayout links a CommonTabLayout and a ViewPager2 in both directions, and
 * setOnShakeClickListener routes clicks through ViewClickUtils.
 */
package com.zaldalix

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import b2.b
import com.flyco.tablayout.CommonTabLayout
import com.galvonex.utils.ViewClickUtils
import ui.layout.StatusBarUtils

/**
 * 设置宽高，传null的一边保持不变
 * @receiver View
 */
fun View.updateSize(width: Int? = null, height: Int? = null) {
    // Nothing happens if the view has no layout params yet. Assigning layoutParams back is what
    // makes the view pick up the new size.
    layoutParams?.let { params ->
        if (width != null) {
            params.width = width
        }
        if (height != null) {
            params.height = height
        }
        layoutParams = params
    }
}

/** Same as updateSize, under the name some callers use: a square when height is left out. */
fun View.setSize(width: Int, height: Int = width) = updateSize(width, height)

/**
 * 设置顶部间距
 * @receiver View
 */
fun View.applyTopMargin() {
    (context as? Activity)?.let { activity ->
        // 更新边距
        (layoutParams as ViewGroup.MarginLayoutParams).also { params ->
            params.topMargin = StatusBarUtils.getStatusBarHeight(activity)
            // Requires MarginLayoutParams; plain LayoutParams make the cast above throw
            // ClassCastException.
            layoutParams = params
        }
    }
}
/**
 * 设置顶部间距
 * @receiver View
 */
fun View.applyTopPadding() {
    (context as? Activity)?.let { activity ->
        setPadding(
            paddingLeft, StatusBarUtils.getStatusBarHeight(activity), paddingRight, paddingBottom
        );
    }
}
/**
 * 给需要状态栏占位的View设置top方向的padding以让出状态栏空间
 * 此方法不会兼容低版本的状态栏设置
 * @receiver View
 * @return Boolean
 */
fun View.applyStatusBarPaddingIfSupported(): Boolean {
    // Below API 23 (M) no padding is applied and false is returned, so callers can handle older
    // versions themselves.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        applyTopPadding()
        return true
    }
    return false
}

/**
 * ViewPager2 与CommonTabLayout的实现方式，切换和列表划动同步
 * @receiver ViewPager2
 * @param commonTabLayout CommonTabLayout
 */
fun ViewPager2.bindTabLayout(commonTabLayout: CommonTabLayout) {
    // The h4 override moves the pager to tab index i with smooth scrolling, and y1 does nothing.
    commonTabLayout.setOnTabSelectListener(object : b {
        override fun h4(i: Int) {
            setCurrentItem(i, true)
        }

        override fun y1(i: Int) {

        }

    })
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Swiping pages updates the selected tab, so both views show the same index.
            commonTabLayout.currentTab = position
        }
    })
}

fun View.setOnShakeClickListener(listener: (View) -> Unit){
    // The listener receives this view rather than the argument of the inner callback.
    ViewClickUtils.setClickListener(this) {
        listener.invoke(this)
    }
}

