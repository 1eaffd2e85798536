/*
 * Keeps an EditText's selection from cutting into protected mark blocks and toggles bold over the
 * selection, keeping the shared markBlocks list and the text's BoldSpans in step. attach must run
 * first: it stores the EditText and hooks selection changes into adjustSelection, which moves the
 * selection if needed and publishes the result to selectionFlow. When a listener and a
 * FragmentActivity are present, attach also collects that flow, debounced, to record selection and
 * boldActive and to notify the listener. toggleBold then reads that recorded state and adds or
 * removes bold through addBold or removeBoldRange.
 */
package com.galvonex.im.chat.full

import android.content.Context
import android.text.Spannable
import android.text.style.StyleSpan
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.galvonex.im.BoldSpan
import com.galvonex.im.ChatViewHelper
import com.galvonex.im.MarkBlock
import com.galvonex.im.chat.view.SelectionListenerEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import kotlin.math.max
import kotlin.math.min

/**
 * markBlocks is read and rewritten in place through iMarkBlockGet, so the host sees every change
 * this helper makes to the list.
 */
class SelectionEditHelper @JvmOverloads constructor(
    private val iMarkBlockGet: ChatViewHelper.ChatViewListener,
    private val listener: SelectionChangeListener? = null
) {
    /**
     * Set only in attach; any method that touches it before attach throws because it is lateinit.
     */
    private lateinit var editText: EditText;
    /**
     * Last debounced selection, written only by the collector in attach. toggleBold acts on it, so
     * without a listener or a FragmentActivity it stays (0, 0) and toggleBold returns 0.
     */
    private var selection = Pair(0, 0);
    /**
     * True when the first bold block meeting the recorded selection covers all of it; toggleBold
     * flips it after each change, so a second call undoes the first.
     */
    private var boldActive = false
    /**
     * StateFlow keeps only the latest pair and skips equal pairs, so repeating the same selection
     * does not restart the debounce.
     */
    private val selectionFlow = MutableStateFlow(Pair(0, 0))

    companion object {
        private val TAG = SelectionEditHelper::class.java.simpleName

        /**
         * 最简单的实现方式！
         * 先移除范围内所有加粗的块
         * 只保留靠左的起点一个
         * 和靠右的终点一个
         * 然后再生成一个新的
         * 先采用一个笨重，最直接的方式
         */
        @JvmStatic
        fun addBold(markBlocks: MutableList<MarkBlock>, start: Int, end: Int): MarkBlock {
            // Merges start..end with every bold block that overlaps or touches it into one new
            // bold block. Example: with bold 2..5 and 8..12, adding 4..9 removes both, widens left
            // to 2 and right to 12, and adds one block 2..12.
            val list = markBlocks.iterator()
            Logger.f(TAG, "addNewBold : start=$start,end=$end")

            //最终区域
            var markStart = start
            var markEnd = end

            while (list.hasNext()) {
                val markBlock = list.next()
                Logger.f(TAG, "addBold : markBlock=${markBlock}")
                // The test is end < start, not <=, so a block ending exactly at start is still
                // merged.
                if (!markBlock.isBold || markBlock.end < start) {
                    Logger.f(TAG, "addBold : 非加粗或者完全在左边且不沾边")
                    continue
                }

                // Breaking here relies on markBlocks being sorted by start, which toggleBold does
                // before calling. A block starting exactly at end is still merged.
                if (markBlock.start > end) {
                    Logger.f(TAG, "addBold : 完全在右边且不沾边")
                    break
                }
                Logger.f(TAG, "addBold : 区间范围的都删除")
                //删掉当前的
                list.remove()

                // Blocks lying fully inside the range are just dropped, since the new block covers
                // them.
                if (markBlock.start >= start && markBlock.end <= end) {
                    Logger.f(TAG, "addBold : 完全在里面的，先不管")
                    continue
                }

                //取左边
                if (markBlock.start < start) {
                    Logger.f(TAG, "addBold : 从左边开始了，那就要看右边有没有接上")
                    //左边的开始节点就是当前节点开始
                    if (markStart == start) {
                        markStart = markBlock.start;
                        Logger.f(TAG, "addBold : 找到左边区域的值=$markStart ")
                    }
                }

                //取右边
                if (markBlock.end > end) {
                    //右边的结束节点就是当前节点结束
                    markEnd = markBlock.end
                    Logger.f(TAG, "addBold : 右边有溢出的，存起来${markEnd}")
                }
            }

            // min and max keep the result at least as wide as the requested range when no block
            // overhangs it.
            markStart = min(start, markStart)
            markEnd = max(markEnd, end)

            Logger.f(TAG, "addBold : 最新的 markStart=${markStart},markEnd=${markEnd}")

            // The second argument is a length, so the new block ends at markEnd.
            val mark = MarkBlock.createBoldMark(markStart, markEnd - markStart)
            //生成新的
            markBlocks.add(mark)

            markBlocks.sort()
            return mark
        }
    }


    private fun applyBoldSpan(start: Int, end: Int) {
        // The span is set over the merged range, which can be wider than the selection.
        val mark = addBold(iMarkBlockGet.markBlocks, start, end)
        editText.text.setSpan(BoldSpan(), mark.start, mark.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Runs on every selection change from the SelectionListenerEditText and either moves the
     * selection so it does not cut into a block or publishes the unchanged pair to selectionFlow.
     */
    private fun adjustSelection(selStart: Int, selEnd: Int) {
        Logger.f(TAG, "assist : selStart=$selStart,selEnd=$selEnd")
        if (iMarkBlockGet.markBlocks.isNullOrEmpty()) {
            selectionFlow.value = Pair(selStart, selEnd)
            return
        }

        // A caret inside the leading local-prefix block jumps to the prefix end; a caret strictly
        // inside another block that does not ignore partial change jumps to that block's end.
        // Example: with block 3..7, a caret at 5 moves to 7, while a caret at 3 or 7 stays.
        if (selStart == selEnd) {
            //单独一个光标的
            val head = iMarkBlockGet.markBlocks[0]
            if (head.isLocalPrefix && selStart < head.end) {
                //重置到前缀后面
                Logger.f(TAG, "assist : 在头部里，重置成在最里面")
                // If the move fails, the raw position is still published, so the collector does
                // not keep an older selection.
                if (!setSelectionSafe(head.end, head.end)) {
                    selectionFlow.value = Pair(selStart, selEnd)
                }
                return
            }

            //光标落在不可拆分的块中间时，移到块的末尾
            var markBlock1: MarkBlock? = null

            for (markBlock in iMarkBlockGet.markBlocks) {
                if (markBlock.ignorePartChange()) {
                    continue
                }

                if (markBlock.start < selStart && markBlock.end > selEnd) {
                    markBlock1 = markBlock
                    break
                }
            }

            if (markBlock1 != null) {
                if (!setSelectionSafe(markBlock1.end, markBlock1.end)) {
                    selectionFlow.value = Pair(selStart, selEnd)
                }
                return
            }
            selectionFlow.value = Pair(selStart, selEnd)
            return;
        }

        // For a range, a block containing selStart pulls the start back to the block's start, or
        // forward to its end for a local prefix, and the first block running past selEnd pushes
        // the end to its end. Example: block 3..7 turns selection 5..10 into 3..10 and selection
        // 1..5 into 1..7.
        var validSelStart = selStart
        var validSelEnd = selEnd
        val list = iMarkBlockGet.markBlocks.iterator()
        while (list.hasNext()) {
            val next = list.next()
            Logger.f(TAG, "assist sel: $next")
            if (next.ignorePartChange()) {
                continue
            }
            // Blocks are visited in list order, so the first one starting at or after selEnd ends
            // the walk.
            if (next.start < selEnd) {
                if (next.end <= selStart) {
                    continue
                }

                if (selStart >= next.start) {
                    validSelStart = if (next.isLocalPrefix) next.end else next.start
                }
                if (next.end > selEnd) {
                    validSelEnd = next.end
                    break
                }
            } else {
                break
            }
        }

        Logger.f(TAG, "assist : validStart=$validSelStart,validEnd=$validSelEnd")
        if (validSelStart == selStart && validSelEnd == selEnd) {
            selectionFlow.value = Pair(selStart, selEnd)
            return
        }

        if (!setSelectionSafe(validSelStart, validSelEnd)) {
            selectionFlow.value = Pair(selStart, selEnd)
        }
    }


    /**
     * Cuts start..end out of every bold block overlapping it and keeps the parts outside as new
     * bold blocks. Example: bold 2..10 with range 4..6 leaves 2..4 and 6..10. Unlike addBold,
     * blocks that only touch the range stay.
     */
    private fun removeBoldRange(start: Int, end: Int) {
        Logger.f(TAG, "removeBold : start=$start,end=$end")
        val tmpArray = ArrayList<MarkBlock>();
        val list = iMarkBlockGet.markBlocks.iterator()

        while (list.hasNext()) {
            val markBlock = list.next()
            Logger.f(TAG, "removeBold : markBlock=${markBlock}")

            if (!markBlock.isBold || markBlock.end <= start) {
                Logger.f(TAG, "removeBold : 非加粗或者完全在左边")
                continue
            }

            if (markBlock.start >= end) {
                Logger.f(TAG, "removeBold : 完全在右边")
                break
            }

            list.remove()

            //取左边
            if (markBlock.start < start) {
                Logger.f(TAG, "removeBold : start在左边了，把左边的留起来")
                //暂存左边
                tmpArray.add(MarkBlock.createBoldMark(markBlock.start, start - markBlock.start))
            }

            //取右边
            if (markBlock.end > end) {
                Logger.f(TAG, "removeBold : 右边的还留着")
                tmpArray.add(MarkBlock.createBoldMark(end, markBlock.end - end))
            }

            Logger.f(TAG, "removeBold : for continue")
        }

        // Each BoldSpan returned for the range is removed, including ones reaching beyond it,
        // which is why the kept parts get fresh spans below.
        val boldStyleSpans: Array<StyleSpan> =
            editText.text.getSpans(start, end, StyleSpan::class.java)
        for (styleSpan in boldStyleSpans) {
            try {
                //如果为粗体样式
                if (styleSpan is BoldSpan) {
                    editText.text.removeSpan(styleSpan)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (tmpArray.isNotEmpty()) {
            for (e in tmpArray) {
                editText.text.setSpan(BoldSpan(), e.start, e.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            iMarkBlockGet.markBlocks.addAll(tmpArray)
            iMarkBlockGet.markBlocks.sort()
        }
    }

    /**
     * Moves the selection only when end is not before start and not past the text length, then
     * publishes the applied pair. It returns false otherwise or if setSelection throws, and the
     * caller then publishes the raw pair.
     */
    private fun setSelectionSafe(start: Int, end: Int): Boolean {
        try {
            if (end >= start && end <= editText.text.length) {
                if (end == start) {
                    editText.setSelection(start)
                } else {
                    editText.setSelection(start, end)
                }

                selectionFlow.value = Pair(start, end)
                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Only a SelectionListenerEditText gets its selection moved off block interiors.
     */
    fun attach(context: Context, editText: EditText) {
        this.editText = editText
        val editText1 = editText as? SelectionListenerEditText
        editText1?.setOnSelectionChangedListener { selStart, selEnd ->
            adjustSelection(selStart, selEnd)
        }

        if (listener == null) {
            return;
        }

        // The collector runs in the activity's lifecycleScope, so it stops when the activity is
        // destroyed.
        val activity = context as? FragmentActivity ?: return

        activity.lifecycleScope.launch(Dispatchers.Main) {
            // debounce(500) waits until the selection has rested for 500 ms, and collectLatest
            // cancels any work still running for an older pair.
            selectionFlow.debounce(500).collectLatest {
                Logger.f(TAG, "assist : ${it.first},${it.second}")
                if (it.first != it.second) {
                    // The bold blocks are taken in list order and only the first one that meets
                    // the range decides: boldActive is true when it spans the whole selection.
                    // Example: bold 2..10 gives true for selection 4..8 and false for 4..12.
                    val boldArray = iMarkBlockGet.markBlocks.filter { it.isBold }
                    for (b in boldArray) {
                        Logger.f(TAG,"assist : $b")

                        if (b.start >= it.second) {
                            //已经过了
                            Logger.f(TAG,"assist : 没有这个")
                            break
                        }
                        if (b.end < it.first) {
                            //还没到
                            Logger.f(TAG,"assist : 前面的")
                            continue
                        }

                        selection = it

                        //左边大于开始,右边小于结束
                        boldActive = !(b.start > selection.first || b.end < selection.second)
                        Logger.f(TAG,"assist : 有出现了 isAllBold=$boldActive")
                        withContext(Dispatchers.Main) {
                            listener.onSelectionChanged(boldActive, it.first, it.second)
                        }
                        return@collectLatest;
                    }
                    // No bold block meets the range, so the selection is reported as not bold.
                    withContext(Dispatchers.Main) {
                        selection = it
                        boldActive = false;
                        listener.onSelectionChanged(false, it.first, it.second)
                    }
                } else {
                    // A caret always counts as not bold, and toggleBold does nothing for it.
                    this@SelectionEditHelper.selection = it
                    this@SelectionEditHelper.boldActive = false
                    withContext(Dispatchers.Main) {
                        listener.onSelectionChanged(false, it.first, it.second)
                    }
                }
            }
        }
    }

    /**
     * Returns 1 after bolding the recorded selection, -1 after removing bold from it, and 0 for a
     * caret, when nothing changes.
     */
    fun toggleBold(): Int {
        if (selection.first != selection.second) {
            Logger.f(TAG, "handleBoldClick : 在这里操作全选加粗和非加粗")
            // Sorting first gives addBold and removeBoldRange the ascending order that their early
            // breaks depend on.
            iMarkBlockGet.markBlocks.sort()
            //如果为粗体，则取消相应加粗样式，否则增加加粗样式
            return if (boldActive) {
                removeBoldRange(selection.first, selection.second)
                boldActive = false;
                -1
            } else {
                applyBoldSpan(selection.first, selection.second)
                boldActive = true;
                1
            }
        }
        return 0;
    }

    /**
     * Called with the debounced selection and whether it lies wholly within one bold block.
     */
    interface SelectionChangeListener {
        fun onSelectionChanged(isBold: Boolean, selStart: Int, selEnd: Int)
    }
}
