/*
 * Shows the portrait meeting screen: a five-column RecyclerView of guests under a header built on
 * the full-size video view, plus top and bottom controls and a recognition list. The guest status
 * LiveData feeds guestDiffHelper. Its listener refills userStatusModels, which MainGuestAdapter
 * reads, and then dispatches the diff to the header wrapper, shifted by the header count.
 * onDestroyView unbinds the full-video helper, destroys the diff helper and clears the
 * LiveMsgProcessor callback.
 */
package com.zennoria.meeting.call.ui.main.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.zaldalix.applyStatusBarPaddingIfSupported
import com.galvonex.common.ui.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import com.zennoria.meeting.call.databinding.MeetingFraPortraitNormalBinding
import com.zennoria.meeting.call.databinding.MeetingVsVideoFullBinding
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.adapter.MyGridDividerItemDecoration
import com.zennoria.meeting.call.ui.main.BindingFragment
import com.zennoria.meeting.call.ui.main.VideoFullBindingHelper
import com.zennoria.meeting.call.ui.main.video.recognize.RecognizeUIHelper
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout
import log.Logger
import app.res4.DimenRes2
import app.res4.MeetingIds

/**
 * Description: 会议视频通话页面
 */
class VideoNormalFragment : BindingFragment<MeetingFraPortraitNormalBinding>() {

    companion object {
        @JvmStatic
        fun create(): VideoNormalFragment {
            return VideoNormalFragment()
        }
    }

    /**
     * The first read inflates the full-video ViewStub, which happens when headerAndFooterWrapper
     * is built in initRecyclerView. The inflate listener is set before inflate() so that
     * videoFullBindingHelper is bound by the time its rootBinding is used in the attach call
     * below.
     */
    private val conMikeHeader: ConMikeHeader by lazy {
        rootBinding().meetingFraPortraitNormalVsVideoFull.apply {
            setOnInflateListener { _, inflated ->
                bindFullBinding(inflated)
            }
            inflate()
        }
        videoFullBindingHelper.rootBinding.meetingVsVideoFullView.attach(
            videoFullBindingHelper.rootBinding.meetingVsVideoFullRoot,
            this@VideoNormalFragment,
            meetingViewModel
        )
        ConMikeHeader(
            hostActivity()!!,
            videoFullBindingHelper.rootBinding.meetingVsVideoFullView
        )
    }

    /**
     * Span count 5 must match the column count passed to MyGridDividerItemDecoration.
     */
    private val gridLayoutManager by lazy {
        GridLayoutManager(hostActivity(), 5)
    }

    /**
     * The same list instance is given to MainGuestAdapter. It is cleared and refilled in place,
     * never reassigned, so the adapter sees each new list.
     */
    private val userStatusModels = mutableListOf<MeetingUserStatusModel>()

    private val guestDiffHelper = VideoGuestDiffResultHelper()

    private val headerAndFooterWrapper by lazy {
        HeaderAndFooterWrapper(MainGuestAdapter(this, userStatusModels)).apply {
            addHeaderView(
                conMikeHeader
            )
        }
    }

    private val meetingViewModel: MeetingViewModel by lazy {
        MeetingViewModel.obtain(hostActivity())
    }

    private var videoFullBindingHelper = VideoFullBindingHelper<MeetingVsVideoFullBinding>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?):
            MeetingFraPortraitNormalBinding {
        return MeetingFraPortraitNormalBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(view)
        initViewModel()
    }

    private fun initRecyclerView(view: View) {
        // Bottom padding is the bottom control height minus the guest vertical margin, truncated
        // to Int. For example, 120.5px minus 16px gives 104px. This lets the last row scroll clear
        // of the bottom controls.
        rootBinding().meetingFraPortraitNormalRv.setPadding(
            0,
            0,
            0,
            (resources.getDimension(DimenRes2.meeting_bottom_control_height) - resources.getDimension(
                DimenRes2.meeting_video_guest_vertical_margin
            )).toInt()
        )
        rootBinding().meetingFraPortraitNormalRv.addItemDecoration(
            MyGridDividerItemDecoration(
                view.resources.getDimension(DimenRes2.meeting_video_guest_item_divider).toInt(),
                view.resources.getDimension(DimenRes2.meeting_video_guest_item_space)
                    .toInt(),
                view.resources.getDimension(DimenRes2.meeting_video_guest_vertical_margin)
                    .toInt(),
                view.resources.getDimension(
                    DimenRes2.meeting_video_guest_top_margin
                ).toInt(), 5
            ).apply { setHeaderCount(1) }
        )
        rootBinding().meetingFraPortraitNormalRv.layoutManager = gridLayoutManager
        rootBinding().meetingFraPortraitNormalRv.adapter = headerAndFooterWrapper
        val topControlLayout: MeetingTopControlLayout = rootBinding().meetingFraPortraitNormalTopControl
        topControlLayout.applyStatusBarPaddingIfSupported()
    }

    private fun initViewModel() {
        rootBinding().meetingFraPortraitNormalBottomControl.bind(meetingViewModel, this)
        rootBinding().meetingFraPortraitNormalTopControl.bindViewModel(meetingViewModel, this, true)
        rootBinding().meetingFraPortraitNormalTopControl.setTitle(meetingViewModel.title)
        guestDiffHelper.setDiffResultListener {
            val userStatus = it.meetingUserStatusModels
            val diffResult = it.diffResult
            // Read before the list changes, because the dispatched updates move visible positions.
            // The check is also true for -1, when no item is fully visible.
            val topShow = gridLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0
            // The backing list must hold the new content before dispatchUpdatesTo, because the
            // adapter reads it while handling the notifications.
            userStatusModels.clear()
            userStatusModels.addAll(userStatus)
            // The diff's positions are the guests'; the header sits before them.
            diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
                // Adds the header count to every position. For example, with one header, a guest
                // inserted at diff position 0 is notified at adapter position 1.
                val offset = headerAndFooterWrapper.headerSize
                override fun onInserted(position: Int, count: Int) = headerAndFooterWrapper.notifyItemRangeInserted(position + offset, count)
                override fun onRemoved(position: Int, count: Int) = headerAndFooterWrapper.notifyItemRangeRemoved(position + offset, count)
                override fun onMoved(fromPosition: Int, toPosition: Int) = headerAndFooterWrapper.notifyItemMoved(fromPosition + offset, toPosition + offset)
                override fun onChanged(position: Int, count: Int, payload: Any?) = headerAndFooterWrapper.notifyItemRangeChanged(position + offset, count, payload)
            })
            // Scrolling happens only if the view was at the top before the update and the adapter
            // is not empty. Position 0 is the header.
            val autoScrollToTop = topShow && headerAndFooterWrapper.itemCount > 0
            if (autoScrollToTop) {
                Logger.debug(
                    "VideoNormalFragment", "initViewModel : autoScrollToTop"
                )
                gridLayoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
        // Posting waits for layout so the RecyclerView height is measured. The header's maximum
        // height is that height minus the bottom control height.
        rootBinding().meetingFraPortraitNormalRv.post {
            // 注册用户状态变更的监听
            getGuestStatusListener(
                rootBinding().meetingFraPortraitNormalRv.height - resources.getDimension(DimenRes2.meeting_bottom_control_height)
            ).observe(viewLifecycleOwner) { meetingUserStatusModels ->
                guestDiffHelper.submitList(meetingUserStatusModels)
            }
        }

        // The listener is set before inflate() on the next line, so RecognizeUIHelper is created
        // and attached to the view model as the stub inflates.
        rootBinding().meetingFraPortraitNormalVsRecognize.setOnInflateListener { _, inflated ->
            val recognizeView: RecyclerView =
                inflated.findViewById(MeetingIds.meeting_vs_video_recognize_rv)
            val uiHelper = RecognizeUIHelper(this@VideoNormalFragment, recognizeView)
            uiHelper.assist(meetingViewModel)
        }
        rootBinding().meetingFraPortraitNormalVsRecognize.inflate()
    }

    private fun getGuestStatusListener(
        heightMax: Float
    ) = run {
        // The header is bound to the view model before the LiveData is returned, so it is ready
        // before the first list arrives.
        conMikeHeader.bindViewModel(meetingViewModel, this, heightMax.toInt())
        meetingViewModel.getLiveDataHolder().getUserStatusListData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoFullBindingHelper.unbind()
        // Releases whatever the diff helper holds, so no further diff results reach the listener
        // after the views are gone.
        guestDiffHelper.destroy()
        LiveMsgProcessor.getInstance().setCallback(null)
    }

    private fun bindFullBinding(view: View) {
        videoFullBindingHelper.bind(MeetingVsVideoFullBinding.bind(view))
    }
}
