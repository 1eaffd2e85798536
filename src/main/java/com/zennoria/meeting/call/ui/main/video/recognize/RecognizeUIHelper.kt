/*
 * Shows recognized lines in a RecyclerView, driven by two MeetingViewModel live values: one
 * toggles visibility and the other brings new lists. Each list is diffed on a background thread
 * and then applied on the main thread, which replaces the shared list, dispatches the updates and
 * scrolls to the newest line. assist attaches the layout manager, the adapter and both observers.
 */
package com.zennoria.meeting.call.ui.main.video.recognize

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res4.DimenRes2
import com.zennoria.meeting.call.ui.MeetingViewModel
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import recognize.RecognizeModel

class RecognizeUIHelper(val fragment: Fragment, val recyclerView: RecyclerView) {

    /**
     * A single worker thread runs the diffs one at a time; it is closed when the fragment's
     * lifecycle scope ends.
     */
    private val dispatcher: ExecutorCoroutineDispatcher =
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val updateMutex = Mutex()
    /**
     * This is the same list the adapter renders, and it is only rewritten on the main thread.
     */
    private val datas = mutableListOf<RecognizeModel>()
    private val adapter = RecognizeAdapter(fragment, datas)
    private val linearLayoutManager by lazy { LinearLayoutManager(fragment.context) }
    /**
     * The visible height inside two spacing margins is measured once, on first use; for example, a
     * height of 600 px and spacing of 20 px give 560.
     */
    private val rvContentHeight by lazy {
        recyclerView.height -
                (fragment.resources.getDimensionPixelSize(DimenRes2.v10_spacing_dz2) * 2)
    }

    /**
     * The list is shown only when it is asked to be and it holds at least one line.
     */
    private fun updateVisibility(visible: Boolean) {
        if (visible && datas.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    private fun handleNewDatas(meetingViewModel: MeetingViewModel,
                               newDatas: MutableList<RecognizeModel>) {
        // An empty list clears the rows at once, without a diff and even when subtitles are
        // switched off.
        if (newDatas.isEmpty() && datas.isNotEmpty()) {
            datas.clear()
            adapter.notifyDataSetChanged()
            recyclerView.visibility = View.GONE
            return
        }

        if (!meetingViewModel.meetingInfo().isSubtitleSwitch) {
            return
        }

        // The diff is calculated off the main thread, the result is applied on it.
        fragment.lifecycleScope.launch(dispatcher) { updateMutex.withLock {
            // The lock is held through the main-thread step, so the next diff starts from the list
            // this one applied.
            val result = DiffUtil.calculateDiff(RecognizeDiffCallback(datas, newDatas))
            withContext(Dispatchers.Main) {
                datas.clear()
                datas.addAll(newDatas)
                result.dispatchUpdatesTo(adapter)
                if (datas.size > 0) {
                    recyclerView.visibility = View.VISIBLE
                    // Scroll to the last item; an item taller than the list is aligned by its bottom.
                    datas.size.dec().run {
                        linearLayoutManager.findViewByPosition(this)?.height?.let {
                            if (it > rvContentHeight) {
                                linearLayoutManager.scrollToPositionWithOffset(this, rvContentHeight - it)
                            } else {
                                linearLayoutManager.scrollToPosition(this)
                            }
                        } ?: kotlin.run {
                            linearLayoutManager.scrollToPosition(this)
                        }
                    }
                } else {
                    recyclerView.visibility = View.GONE
                }
            }
        } }
    }

    fun assist(meetingViewModel: MeetingViewModel) {
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        fragment.lifecycleScope.coroutineContext[Job]?.invokeOnCompletion { dispatcher.close() }

        meetingViewModel.meetingLiveData.recognizeVisibleData.observeData(fragment) { updateVisibility(it) }
        meetingViewModel.meetingLiveData.recognizeListData.observeData(fragment) { handleNewDatas(meetingViewModel, it) }
    }
}
