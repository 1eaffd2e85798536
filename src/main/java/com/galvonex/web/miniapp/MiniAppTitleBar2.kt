/*
 * Defines the contract for a mini-app title bar view. Implementers supply the root view, click
 * listeners for back, close, more, home and title, navigation bar colors, button visibility, title
 * text and mini-app params. The only default method, setFullScreenBar, works through getView(), so
 * an implementation must return the view that should sit under the status bar.
 */
package com.galvonex.web.miniapp

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import ui.layout.StatusBarUtils

interface MiniAppTitleBar2 {

    fun getView(): View
    fun setBackBtnClickListener(listener: View.OnClickListener)
    fun setCloseBtnClickListener(listener: View.OnClickListener)
    fun setMoreBtnClickListener(listener: View.OnClickListener)
    fun setHomeBtnClickListener(listener: View.OnClickListener)

    // 沉浸式状态栏：布局延伸到状态栏下方，并以状态栏高度作为顶部内边距
    fun setFullScreenBar(activity: Activity) {
        // Below API 23 this does nothing, so the bar keeps its normal position and padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val option = activity.window.decorView.systemUiVisibility
            // The flag is OR-ed into the existing flags, so flags set earlier stay in place while
            // the layout extends under the status bar.
            activity.window.decorView.systemUiVisibility = option or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            // All four paddings are replaced, so any left, right or bottom padding set before is
            // reset to 0.
            getView().setPadding(0, statusBarHeight, 0, 0)
        }
    }

    fun setNavigationBarColor(flag: Boolean, @ColorInt color: Int)
    fun setMiniAppParams(params: MiniAppParams)
    fun setNavigationBarColor(@ColorInt color: Int)
    fun setBackBtnVisibility(viewVisibility: Int)
    fun setHomeBtnVisibility(viewVisibility: Int)
    fun setTitleText(title: String)
    fun setTitleTextSize(unit: Int, size: Float)
    /**
     * 标题栏文本点击事件
     * @param listener
     */
    fun setTitleClickListener(listener: View.OnClickListener)


}
