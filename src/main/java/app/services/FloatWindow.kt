package app.services

import android.view.View

/**
 * Floating overlay contract; getView returns null when no view exists.
 */
interface FloatWindow {
    /**
     * 获取悬浮view
     * @return view
     */
    fun getView(): View?

    /**
     * 获取是否展示状态
     */
    fun isShown(): Boolean

    /**
     * 隐藏悬浮球
     */
    fun hide()
}
