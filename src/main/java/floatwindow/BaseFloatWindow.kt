/*
 * Holds a draggable float window's position in screen coordinates, starting at the given point.
 * The default onDragEnd stores the release point, so an override that skips super keeps the old
 * position.
 */
package floatwindow

/**
 * 可拖动的悬浮窗：记住当前位置（屏幕坐标），拖动结束时停在松手处；子类给出自身宽度，并可在拖动开始、结束时调整外观。
 */
abstract class BaseFloatWindow(private val windowManagerHelper: WindowManagerHelper, startX: Int, startY: Int) {

    private var currentX = startX
    private var currentY = startY

    abstract fun getViewWidth(): Int

    fun getWindowManagerHelper(): WindowManagerHelper = windowManagerHelper

    fun getCurrentX(): Int = currentX

    fun getCurrentY(): Int = currentY

    open fun onDragStart() {
    }

    open fun onDragEnd(rawX: Int, rawY: Int) {
        currentX = rawX
        currentY = rawY
    }
}
