/*
 * Floating window that hosts a MultiFloatBallContainer and places it from positions saved in
 * AppPrefs. The companion computes the start point before construction. x only records the side
 * and is snapped to 0 or to parent width minus view width, while y is the stored value or a
 * fraction of the parent height. Dragging switches the container to MIDDLE. On drag end the
 * position is saved under keys chosen from what ViewVisibleCheck reports, and the container docks
 * LEFT or RIGHT by x.
 */
package com.galvonex.ui.window

import android.graphics.Point
import app.AppContext
import com.HBIS.yzj.R
import common.DensityUtils
import floatwindow.BaseFloatWindow
import floatwindow.WindowManagerHelper
import log.Logger
import app.prefs.AppPrefs

/**
 * 多功能浮层窗口
 */
class MultiFloatWindow(windowManagerHelper: WindowManagerHelper, private val webFloatBallContainer: MultiFloatBallContainer,
                       viewVisibleInfo: ViewVisibleInfo, private val iViewVisibleCheck: ViewVisibleCheck)
    : BaseFloatWindow(windowManagerHelper, getStartX(windowManagerHelper, viewVisibleInfo),
        getStartY(windowManagerHelper, viewVisibleInfo)) {

    /**
     * Queried at save time, so the keys written match what is visible when the drag ends rather
     * than at construction.
     */
    interface ViewVisibleCheck {
        fun getVisibleInfo(): ViewVisibleInfo
    }

    data class ViewVisibleInfo(//是否有任务
                               val webShow: Boolean = false,
                               //是否有会议
                               val meetingShow: Boolean = false,

                               //同时有会议和任务状态时的y中的offset
                               val meetingOffset: Int = 0,

                               //当前视图宽度
                               val viewWidth: Int = 0)


    /**
     * The width reported to the base window follows the container's floatType.
     */
    override fun getViewWidth(): Int = webFloatBallContainer.getCurrentMeasuredWidth()


    companion object {
        private val logTag: String = MultiFloatWindow::class.java.simpleName

        /**
         * 任务浮窗出现的坐标
         */
        fun computeTaskPoint(parentX: Int = DensityUtils.getScreenWidth(AppContext.getContext()),
                             parentY: Int = DensityUtils.getScreenHeight(AppContext.getContext())): Point {
            // Where a task-only window would open: x uses the task content width and y uses the
            // task key with the 0.58 default. Parent sizes default to the screen size.
            return Point(
                    computeStartCoordinate(parentX, "float_location_x",
                            AppContext.getContext().resources.getDimensionPixelSize(R.dimen.im_multi_float_task_content_width)),
                    readScaledPosition(parentY, "float_location_y", 0.58f))
        }

        fun getStartX(windowManagerHelper: WindowManagerHelper, visibleInfo: ViewVisibleInfo): Int {
            Logger.log(logTag, "getStartX : $visibleInfo")
            // The task x key is used unless only the meeting is visible.
            return if (!visibleInfo.meetingShow || visibleInfo.webShow) {
                computeStartCoordinate(windowManagerHelper.getParentWidth(), "float_location_x", visibleInfo.viewWidth)
            } else {
                //仅有会议公告弹窗
                computeStartCoordinate(windowManagerHelper.getParentWidth(), "float_meeting_location_x", visibleInfo.viewWidth)
            }
        }

        fun getStartY(windowManagerHelper: WindowManagerHelper, visibleInfo: ViewVisibleInfo): Int {
            // With both visible, y is the task y minus meetingOffset, so the window starts that
            // far above the stored task position, and saveLocation adds the offset back. For a
            // parent height of 2000 with nothing stored: 1160 for task-only, 1160 - offset for
            // both, and 680 for meeting-only.
            return if (!visibleInfo.meetingShow) {
                //仅有任务浮窗弹窗
                readScaledPosition(windowManagerHelper.getParentHeight(), "float_location_y", 0.58f)
            } else if (visibleInfo.webShow) {
                //两端都有 : 多窗口与任务浮窗必须上下连体
                readScaledPosition(windowManagerHelper.getParentHeight(), "float_location_y", 0.58f) - visibleInfo.meetingOffset
            } else {
                //仅有会议公告弹窗
                readScaledPosition(windowManagerHelper.getParentHeight(), "float_meeting_location_y", 0.34f)
            }
        }

        /**
         * 保存的坐标不大于0时贴左边，否则贴右边
         */
        private fun computeStartCoordinate(parentSize: Int, prefKey: String, widgetSize: Int): Int {
            // For a parent of 1080 and a widget of 200 the default is 880. A stored value of 0 or
            // less gives 0 (left); a positive or missing value gives 880 (right), so a stored x
            // only selects the side.
            val defaultVal = parentSize - widgetSize
            val storedVal = AppPrefs.getInstance().getIntOrDefault(prefKey, defaultVal)
            return if (storedVal <= 0) 0 else defaultVal
        }

        private fun readScaledPosition(parentSize: Int, prefKey: String, ratio: Float): Int {
            // The ratio applies only when nothing is stored: 2000 × 0.58 = 1160.
            return AppPrefs.getInstance().getIntOrDefault(prefKey, (parentSize * ratio).toInt())
        }

    }


    private fun saveLocation(currentX: Int, currentY: Int) {
        val viewVisibleInfo = iViewVisibleCheck.getVisibleInfo()
        Logger.log(logTag, "onEnd : $viewVisibleInfo")
        //保存两种的状态，方便界面显示时获取
        when {
            // Both visible: the current position belongs to the meeting, and the task y is stored
            // meetingOffset below it. When neither is visible, no key is written.
            viewVisibleInfo.meetingShow && viewVisibleInfo.webShow -> {
                //设置当前居左还是居右,都记录
                AppPrefs.getInstance().putInt("float_meeting_location_x", currentX)
                AppPrefs.getInstance().putInt("float_meeting_location_y", currentY)

                AppPrefs.getInstance().putInt("float_location_x", currentX)
                //两者位置连体
                AppPrefs.getInstance().putInt("float_location_y", currentY + viewVisibleInfo.meetingOffset)
            }
            viewVisibleInfo.meetingShow -> {
                //设置当前居左还是居右,都记录
                AppPrefs.getInstance().putInt("float_meeting_location_x", currentX)
                AppPrefs.getInstance().putInt("float_meeting_location_y", currentY)
            }
            viewVisibleInfo.webShow -> {
                //设置当前居左还是居右,都记录
                AppPrefs.getInstance().putInt("float_location_x", currentX)
                AppPrefs.getInstance().putInt("float_location_y", currentY)
            }
        }
    }

    /**
     * Only the sign matters: 0 or less docks LEFT, and anything positive docks RIGHT.
     */
    private fun applyLocation(x: Int) {
        if (x <= 0) {
            //居左
            webFloatBallContainer.location = MultiFloatBallContainer.Location.LEFT
        } else {
            //居右
            webFloatBallContainer.location = MultiFloatBallContainer.Location.RIGHT
        }
    }

    /**
     * The base handling runs first, then the raw coordinates are saved. A positive x is replaced
     * by the parent width before docking, which docks RIGHT when that width is above 0.
     */
    override fun onDragEnd(rawX: Int, rawY: Int) {
        super.onDragEnd(rawX, rawY)
        saveLocation(rawX, rawY)
        val rawXFinal = if (rawX <= 0) rawX else null
        //居左或居右
        applyLocation(rawXFinal
                ?: getWindowManagerHelper().getParentWidth())
    }

    /**
     * While dragging, the docked shape gives way to the round MIDDLE shape, and onDragEnd docks it
     * again.
     */
    override fun onDragStart() {
        super.onDragStart()
        webFloatBallContainer.location = MultiFloatBallContainer.Location.MIDDLE
    }

    /**
     * Persists the base window's current coordinates for callers outside a drag, using the same
     * visibility-based keys.
     */
    fun saveCurrentLocation() {
        saveLocation(getCurrentX(), getCurrentY())
    }
}
