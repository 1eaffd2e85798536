/*
 * Drives a one-tap "select from here down" button for a chat list in multi-select mode, using a
 * thin horizontal line over the list as the starting mark. The first call to show or hide inflates
 * the button's stub, hooks the click handler, registers this object as the list's scroll listener
 * and a listener on the selected-message list, and posts a task that marks the line as laid out.
 * After the first tap, each check finds the message under the line and sets the button to cancel
 * or select-all, depending on whether that message is the top selected one. setChatAdapterWrapper
 * must be called before show or hide, because the lazy views read the wrapper.
 */
package com.galvonex.im.chat.mult

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.message.ChatAdapterWrapper
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.RecMessageItem
import com.zaldalix.setOnShakeClickListener
import com.galvonex.im.chat.adapter.provider.MsgProvider
import com.galvonex.im.chat.view.CusRecyclerView
import common.DensityUtils
import app.util.ToastUtils
import ec.showCheckboxInMultiSelMode
import log.Logger

class MultiSelectHelper(private val activity: Activity) : RecyclerView.OnScrollListener() {
    companion object {
        private val TAG = MultiSelectHelper::class.java.simpleName
        /**
         * Minimum gap between checks started from onScrolled; checks when scrolling goes idle
         * ignore it.
         */
        private const val scrollDelayMs = 500
    }

    /**
     * Set by show and cleared by hide; gates onScrolled checks and the check that runs once the
     * line is laid out.
     */
    private var active: Boolean = false
    /**
     * True while the button offers select-all; false while it offers cancel, so the next tap
     * clears selections.
     */
    private var selectAllMode = true
    private lateinit var tvSelectAll: TextView
    private lateinit var line: View
    private lateinit var chatAdapterWrapper: ChatAdapterWrapper
    /**
     * Message found under the line by the last check; selectOneKey starts from it when set, and
     * show clears it.
     */
    private var lineItem: RecMessageItem? = null
    /**
     * Reset by show and cleared on the first tap; checkLinePosition does nothing until then.
     */
    private var notClicked = true
    private var lastCheckTime = 0L
    /**
     * Set inside line.post, after which the line has a measured height and lineScreenLocation can
     * be read.
     */
    private var lineRendered = false

    private val chatRecyclerView: CusRecyclerView by lazy { chatAdapterWrapper.recyclerView }
    /**
     * Evaluated once and cached, so later moves of the line view are not reflected. It centres a
     * 1dp band in the line view: with height 21px, 1dp = 3px and screen y 500, top = 9 + 500 = 509
     * and bottom = 512.
     */
    private val lineScreenLocation: LineScreenLocation by lazy {
        val point = IntArray(2)
        line.getLocationOnScreen(point)
        val lineHeight = DensityUtils.dp2px(activity, 1f)
        val lineTop = (line.height - lineHeight) / 2 + point[1]
        LineScreenLocation(lineTop, lineTop + lineHeight)
    }

    private val selectContainer: ViewGroup by lazy {
        activity.findViewById<ViewStub>(R.id.fag_xtchat_vs_onekey_select).inflate().let {
            tvSelectAll = activity.findViewById(R.id.im_chat_multi_select_onekey_tv)
            line = activity.findViewById(R.id.im_chat_multi_select_onekey_line)
            tvSelectAll.setOnShakeClickListener { selectOneKey() }
            // Posting defers the work until after layout, so the line has its height when the log
            // call first reads lineScreenLocation.
            line.post {
                lineRendered = true
                Logger.info(TAG, "line.post : $lineScreenLocation")
                if (active) {
                    Logger.info(TAG, "line.post  : 渲染完了，直接更新一下状态")
                    checkLinePosition()
                }

            }
            chatRecyclerView.addOnScrollListener(this@MultiSelectHelper)
            chatAdapterWrapper.selectedMessageList.setOnDataChangedListener(DataChangedListener(this))
            // This last expression of the let block, the container found by id, is the value
            // selectContainer holds.
            activity.findViewById<ViewGroup>(R.id.im_chat_multi_select_onekey_container)
        }
    }

    private fun selectOneKey() {
        if (notClicked)
            notClicked = false
        // In cancel mode a tap clears every selection and restores select-all; otherwise it
        // selects from the line downward.
        if (!selectAllMode) {
            chatAdapterWrapper.clearAllSelections()
            setSelectAllMode(true)
        } else {
            // Prefers the item cached by the last check and measures the list only when none is
            // cached.
            val fIndex1 = lineItem?.let { it } ?: findItemAtLine()
            // Leaves the selection untouched when no item is found or it is not in messages.
            val fIndex = fIndex1?.let { chatAdapterWrapper.messages.indexOf(it) } ?: return
            if (fIndex < 0)
                return
            var outOfRange = false
            val list = mutableListOf<RecMessageItem>()
            // Keeps only items that show a checkbox; meeting a 100th such item stops the walk and
            // triggers the over-limit toast, so at most 99 are selected.
            for (i in fIndex until chatAdapterWrapper.messages.size) {
                val recMessageItem = chatAdapterWrapper.messages[i]
                if (recMessageItem.showCheckboxInMultiSelMode()) {
                    if (list.size == 99) {
                        outOfRange = true
                        break
                    }
                    list.add(recMessageItem)
                }
            }
            // Replaces the existing selection rather than adding to it.
            chatAdapterWrapper.selectedMessages = list
            if (outOfRange) ToastUtils.show(R.string.chat_multi_select_onekey_over)
            setSelectAllMode(false)
        }
    }

    /**
     * 从线所在的位置找到一个item
     */
    private fun findItemAtLine(): RecMessageItem? {
        val targetItem: RecMessageItem?
        val viewAtLine = findViewAtLine()
        if (viewAtLine == null) {
            Logger.info(TAG, "啥也不是")
            return null
        }
        val viewHolder = chatRecyclerView.findContainingViewHolder(viewAtLine) ?: run {
            Logger.info(TAG, "啥也不是")
            return null
        }

        // 如果当前是在header里面的，就设置为0
        val position = viewHolder.bindingAdapterPosition
        val headerSize = chatAdapterWrapper.headerSize
        if (position < headerSize) {
            Logger.info(TAG, "在头部里，直接从0开始找")
            return findSelectableItem(0)
        }
        // Converts the adapter position to an index into messages; headerSize 2 and position 5
        // give index 3.
        var index = viewHolder.bindingAdapterPosition - chatAdapterWrapper.headerSize
        val provider = viewHolder as? MsgProvider.FrameHolder
        val imageView = provider?.extraHelper?.imageView
        // With a visible checkbox, this message counts only if the line's top is not below the
        // checkbox bottom; otherwise, or with no visible checkbox, the search starts at the next
        // message.
        if (imageView != null && imageView.visibility == View.VISIBLE) {
            val loc = IntArray(2)
            imageView.getLocationOnScreen(loc)
            val checkboxTop = loc[1]
            if (lineScreenLocation.top > checkboxTop + imageView.height) {
                //线在选择框的下面,所以要返回position+1
                Logger.info(TAG, "线在选择框的下面,所以要返回position+1")
                index += 1
            } else {
                Logger.info(TAG, "线在选择框上面,直接返回position")
            }
        } else {
            index += 1
        }
        // The result may lie below the line, since messages that cannot be checked are skipped.
        targetItem = findSelectableItem(index)
        return targetItem
    }

    /**
     * Adds child heights onto child 0's screen bottom. Example: child 0 ends at 150, line top 180,
     * child 1 is 40 high; bottom becomes 190, so at i = 2 the loop stops and returns child 1. If
     * the line lies below every child, the last child is returned.
     */
    private fun findViewAtLine(): View? {
        if (chatRecyclerView.childCount == 0) return null
        var itemView = chatRecyclerView.getChildAt(0)
        var bottom = IntArray(2).let {
            itemView.getLocationOnScreen(it)
            it[1] + itemView.height
        }

        if (chatRecyclerView.childCount > 1) {
            for (i in 1 until chatRecyclerView.childCount) {
                if (bottom >= lineScreenLocation.top) {//线在item的下面
                    Logger.info(TAG, "遍历到${i} 前，线就已经在item的下面了，不用复制，对应的真正index应该是${i - 1}")
                    break
                } else {//线在item的上面，继续遍历
                    Logger.info(TAG, "遍历到${i} 前，线在item的上面，赋值继续遍历")
                    itemView = chatRecyclerView.getChildAt(i)
                    bottom += itemView.height
                }
            }
        }
        return itemView
    }

    /**
     * Returns the first message at or after index whose checkbox shows in multi-select mode, or
     * null when index is past the end or none qualifies.
     */
    private fun findSelectableItem(index: Int): RecMessageItem? {
        //for循环从position开始向后查找可选中的item
        if (chatAdapterWrapper.messages.size > index) {
            for (i in index until chatAdapterWrapper.messages.size) {
                val item = chatAdapterWrapper.messages[i]
                if (item.showCheckboxInMultiSelMode()) {
                    Logger.info(TAG, "第一个可以选中的为${item.content}")
                    return item
                }
            }
        }
        return null
    }

    //根据线所在位置的item，刷新全选按钮的状态
    private fun checkLinePosition() {
        if (!lineRendered) {
            Logger.info(TAG, "线条都还没渲染完，不知道其具体位置在哪里")
            return
        }
        if (notClicked) {
            Logger.info(TAG, "还没有点击过，不用检查")
            return
        }
        Logger.info(TAG, "$lineScreenLocation 开始检查当前坐标")
        // Recording the time here lets onScrolled throttle repeated checks.
        lastCheckTime = System.currentTimeMillis()
        lineItem = findItemAtLine()
        val selectedItem = chatAdapterWrapper.selectedMessageList.topMessageItem
        // The button offers cancel only when the selection starts exactly at the item under the
        // line.
        if (selectedItem != null && selectedItem == lineItem)
            setSelectAllMode(false)
        else setSelectAllMode(true)
    }

    /**
     * Touches tvSelectAll only when the mode changes; the mode starts true and only this method
     * changes it, so show's call before inflation never reaches the lateinit view.
     */
    private fun setSelectAllMode(selectAll: Boolean) {
        if (selectAllMode != selectAll) {
            selectAllMode = selectAll
            tvSelectAll.setText(if (selectAllMode) R.string.chat_multi_select_onekey_select_all else R.string.chat_multi_select_onekey_cancel_select_all)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Logger.info(TAG, "onScrollStateChanged : SCROLL_STATE_IDLE")
            checkLinePosition()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Limits mid-scroll checks to one per scrollDelayMs and skips them while hidden or while
        // the activity is finishing.
        if (active && !activity.isFinishing && System.currentTimeMillis() - lastCheckTime >= scrollDelayMs) {
            Logger.info(TAG, "onScrolled : ")
            checkLinePosition()
        }
    }

    /**
     * Screen top and bottom of the line band in pixels; equality and hash use both values.
     */
    private class LineScreenLocation(val top: Int, val bottom: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LineScreenLocation) return false

            if (top != other.top) return false
            if (bottom != other.bottom) return false

            return true
        }

        override fun hashCode(): Int {
            var result = top
            result = 31 * result + bottom
            return result
        }

        override fun toString(): String {
            return "LineScreenLocation(top=$top, bottom=$bottom)"
        }

    }

    fun hide() {
        selectContainer.visibility = View.GONE
        active = false
    }

    fun show() {
        // Each show starts fresh: checks wait for a new tap and the cached item is dropped.
        notClicked = true
        lineItem = null
        setSelectAllMode(true)
        active = true
        selectContainer.visibility = View.VISIBLE
    }

    fun setChatAdapterWrapper(chatAdapterWrapper: ChatAdapterWrapper) {
        this.chatAdapterWrapper = chatAdapterWrapper
    }
}
