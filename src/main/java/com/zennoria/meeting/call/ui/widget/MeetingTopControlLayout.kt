/*
 * Builds the meeting's top bar with title, host, elapsed time, an optional summary indicator, a
 * rotate icon and primary, secondary and more buttons. bindViewModel forwards button clicks to
 * MeetingViewModel and observes its status LiveData for rotate visibility, host name and time. It
 * also sets up the summary indicator once. The normalView flag is shared by setNormalView and
 * updateRotateView. It decides whether the rotate icon moves together with the primary button.
 * setNormalView re-applies the latest rotateVisible value once a view model is stored, so the mode
 * can change after binding. In video meetings the title also takes a long press, and for listed
 * debug users it reacts to bursts of quick taps.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.res4.ColorRes2
import app.res4.LayoutRes
import app.res4.StringIds
import app.AppContext
import app.util.ResourceUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.framework.router.Router2
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.databinding.MeetingLyTopControlBinding
import com.zennoria.meeting.call.helper.CallMeetingConstants
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.beauty.BeautyParamsControlDialogFragment
import com.zennoria.meeting.call.ui.beauty.FrameParamsControlDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

internal class MeetingTopControlLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Starts as true. bindViewModel overwrites it through setNormalView with needShowRotate.
     */
    private var normalView: Boolean = true


    /**
     * Exposes the rotate icon so outside code can reach it without the binding.
     */
    val ivRotate: ImageView
        get() = binding.meetingLyTopControlLand

    private val binding: MeetingLyTopControlBinding

    init {
        val view = inflate(context, LayoutRes.meeting_ly_top_control, this)
        binding = MeetingLyTopControlBinding.bind(view)
        // 消费点击事件
        setOnClickListener {

        }
    }

    /**
     * Stays null until bindViewModel. setNormalView skips re-applying rotate visibility while it
     * is null.
     */
    private var viewModel: MeetingViewModel? = null


    fun bindViewModel(
        meetingViewModel: MeetingViewModel,
        owner: LifecycleOwner,
        needShowRotate: Boolean
    ) {
        // Runs before viewModel is assigned, so on the first bind no stored value is re-applied
        // here. The rotateVisible observer below sets the state instead.
        setNormalView(needShowRotate)

        this.viewModel = meetingViewModel

        if (!needShowRotate) {
            binding.meetingLyTopControlLand.visibility = VISIBLE
        }

        ViewClickUtils.setClickListener(binding.meetingLyTopControlPrimary) {
            onPrimaryButtonClick(meetingViewModel)
        }

        ViewClickUtils.setClickListener(binding.meetingLyTopControlSecondary) {
            onSecondaryButtonClick(meetingViewModel)
        }

        ViewClickUtils.setClickListener(binding.meetingLyTopControlMore) {
            onMoreClick(meetingViewModel, this)
        }

        if (meetingViewModel.meetingInfo().isContainVideo()) {
            binding.meetingLyTopControlTitle.setOnLongClickListener {
                onVideoLongPress(meetingViewModel, it)
            }
            // The tap-burst gesture is set up only when the current user's open_eid is in
            // debugEids(), and only for meetings that contain video.
            if (CallMeetingConstants.debugEids().contains(Me.get().open_eid)) {
                // 以 300ms 停顿分组的连续点击：两次打开帧参数，三次打开美颜参数
                val clicks = RxView.clicks(binding.meetingLyTopControlTitle).share()
                // buffer closes a batch each time debounce emits, which is 300 ms after the last
                // tap. For example, three taps 100 ms apart make one list of size 3, which opens
                // the beauty dialog. One tap or four taps open nothing. Both branches require the
                // context to be a FragmentActivity, otherwise the cast throws.
                clicks
                    .buffer(clicks.debounce(300, TimeUnit.MILLISECONDS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { x ->
                        if (x.size == 2) {
                            FrameParamsControlDialogFragment.newInstance().show(
                                (context as FragmentActivity).supportFragmentManager,
                                "FrameParamsControlDialogFragment"
                            )
                        } else if (x.size == 3) {
                            BeautyParamsControlDialogFragment.newInstance().show(
                                (context as FragmentActivity).supportFragmentManager,
                                "BeautyParamsControlDialogFragment"
                            )
                        }
                    }
            }
        }



        // Each emission goes through updateRotateView, which reads the normalView value current at
        // that moment.
        meetingViewModel.meetingStatus().rotateVisible().observe(owner) {
            updateRotateView(it)
        }

        meetingViewModel.meetingStatus().hostName().observe(owner) {
            binding.meetingLyTopControlHost.text = ResourceUtils.getString(StringIds.meeting_format_host, it)
        }

        meetingViewModel.meetingStatus().meetingTime().observe(owner) {
            binding.meetingLyTopControlTime.text = ResourceUtils.getString(StringIds.meeting_format_time, it)
        }


        // The summary indicator and its animation appear only when haveSummary() is true. A click
        // route is added only when shortHandInfoUrl is non-empty. Without one, the indicator shows
        // but does nothing on tap.
        if (meetingViewModel.meetingInfo().haveSummary()) {
            binding.meetingLyTopControlSummary.visibility = VISIBLE
            val drawable = binding.meetingLyTopControlSummary.drawable
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
            if (!TextUtils.isEmpty(meetingViewModel.meetingInfo().shortHandInfoUrl)) {
                ViewClickUtils.setClickListener(binding.meetingLyTopControlSummary) {
                    val param = Bundle()
                    // The URL is read again at click time, so a later change to meetingInfo() is
                    // picked up.
                    param.putString("webviewUrl", meetingViewModel.meetingInfo().shortHandInfoUrl)
                    Router2.open(
                        AppContext.getApp(),
                        "gardavex://web/new",
                        param
                    )
                }
            }

        } else {

            binding.meetingLyTopControlSummary.visibility = GONE
        }
    }

    private fun onPrimaryButtonClick(viewModel: MeetingViewModel) {
        viewModel.onTopPrimaryClick()
    }

    private fun onSecondaryButtonClick(viewModel: MeetingViewModel) {
        viewModel.onTopSecondaryClick()
    }

    private fun onMoreClick(viewModel: MeetingViewModel, view: View) {
        // The view passed in is this layout, whose context must be a FragmentActivity, otherwise
        // the cast throws.
        viewModel.showMore(view.context as FragmentActivity)
    }

    private fun onVideoLongPress(viewModel: MeetingViewModel, view: View): Boolean {
        viewModel.onTitleLongClick()
        // Returning true consumes the long press, so the title does not also receive a click when
        // the finger lifts.
        return true
    }

    fun setTitle(title: String) {
        binding.meetingLyTopControlTitle.text = title
    }

    /**
     * In normal mode, the rotate icon becomes VISIBLE together with the primary button when
     * shown. When hidden, both views are GONE. Otherwise only the primary button toggles, and
     * INVISIBLE keeps its slot.
     */
    private fun updateRotateView(show: Boolean) {
        if (normalView) {
            if (show) {
                binding.meetingLyTopControlPrimary.visibility = VISIBLE
                binding.meetingLyTopControlLand.visibility = VISIBLE
            } else {
                binding.meetingLyTopControlPrimary.visibility = GONE
                binding.meetingLyTopControlLand.visibility = GONE
            }

        } else {
            binding.meetingLyTopControlPrimary.visibility = if (show) VISIBLE else INVISIBLE
        }
    }

    /**
     * Only recolors host, time icon, time and title. Nothing here switches these colors back.
     */
    fun setLiveStyle() {
        binding.meetingLyTopControlHost.setTextColor(ContextCompat.getColor(context, ColorRes2.white_80))
        binding.meetingLyTopControlTimeIcon.setColorFilter(ContextCompat.getColor(context, ColorRes2.white_80))
        binding.meetingLyTopControlTime.setTextColor(ContextCompat.getColor(context, ColorRes2.white_80))
        binding.meetingLyTopControlTitle.setTextColor(ContextCompat.getColor(context, ColorRes2.fc30))
    }


    /**
     * Can be called before or after bindViewModel. In non-normal mode the rotate icon is forced
     * visible, and then the primary button alone follows rotateVisible.
     */
    fun setNormalView(normalView: Boolean) {
        this.normalView = normalView
        if (!normalView) {
            binding.meetingLyTopControlLand.visibility = VISIBLE
        }
        viewModel?.let {
            // If the LiveData has no value yet, nothing is applied until its first emission
            // reaches the observer.
            it.meetingStatus()?.rotateVisible()?.let { liveData ->
                liveData.value?.let { show ->
                    updateRotateView(show)
                }
            }
        }
    }
}
