/*
 * Reports the screen's full pixel size from the context's display metrics as the float window's
 * bounds.
 */
package floatwindow

import android.content.Context

/**
 * 悬浮窗所在的屏幕区域：宽高取自屏幕尺寸。
 */
class WindowManagerHelper(private val context: Context) {

    fun getParentWidth(): Int = context.resources.displayMetrics.widthPixels

    fun getParentHeight(): Int = context.resources.displayMetrics.heightPixels
}
