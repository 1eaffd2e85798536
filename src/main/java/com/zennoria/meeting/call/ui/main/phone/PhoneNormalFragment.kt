/*
 * Shows the phone call screen in one of two modes, chosen by the "CALLING" argument: incoming mode
 * with reject and accept buttons, or in-call mode with mic, speaker, hang-up and full-screen
 * controls. In-call mode observes MeetingViewModel's call state and redraws the icons and text
 * whenever it changes. Incoming mode takes PhoneCallingViewModel from the host activity and fills
 * in the caller's details from its callingInfo. When finishSignal emits, the fragment drops that
 * model and switches to the in-call layout through setupUi(false), which does not observe user
 * status, so the caller details stay on screen.
 */
package com.zennoria.meeting.call.ui.main.phone

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.galvonex.utils.GlideRequestBuilder
import com.galvonex.utils.ViewClickUtils
import com.HBIS.yzj.R
import com.zennoria.meeting.call.databinding.MeetingFraPhoneBinding
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.BindingFragment
import statusbar.StatusBarUtils

/**
 * 通话中界面
 *
 */
class PhoneNormalFragment : BindingFragment<MeetingFraPhoneBinding>() {

    /**
     * Resolved on first use, which happens in setupUi after the view exists.
     */
    private val meetingViewModel by lazy {
        MeetingViewModel.obtain(hostActivity())
    }

    /**
     * Set only in incoming mode and cleared on the finish signal; the null-safe calls then do
     * nothing.
     */
    private var callingViewModel: PhoneCallingViewModel? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): MeetingFraPhoneBinding = MeetingFraPhoneBinding.inflate(inflater, parent, false)

    /**
     * Any emission switches the layout. The observer is removed first so that a later emission
     * cannot run setupUi again.
     */
    private fun onFinishSignal(shouldFinish: Boolean) {//finish信号
        callingViewModel?.finishSignal?.removeObservers(this)
        callingViewModel = null
        setupUi(false)
    }

    /**
     * fromNormal is true only when the fragment starts directly in in-call mode, and only then is
     * user status observed.
     */
    private fun setupUi(fromNormal: Boolean) {
        binding.recallCalling.visibility = View.GONE
        binding.callingLayout.visibility = View.VISIBLE
        binding.phoneTopNormal.visibility = View.VISIBLE
        // On API 23 and above, the top bar's top margin grows by the status bar height; for
        // example, a 16 px margin with a 24 px status bar becomes 40 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏处理
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity())
            val topLayoutParams = binding.phoneTopNormal.layoutParams
            if (topLayoutParams is ViewGroup.MarginLayoutParams) {
                topLayoutParams.topMargin += statusBarHeight
                binding.phoneTopNormal.layoutParams = topLayoutParams
            }
        }
        // Called before the observers are attached so the text and the button label are correct
        // even before the first emission.
        refreshCallStatus()//初始化状态
        meetingViewModel.callState().joinStatus().addObserver(this) {
            onJoinStatusChanged(it)
        }
        if (fromNormal) {
            meetingViewModel.callState().userStatus().addObserver(this) {
                bindUserStatus(it)
            }
        }
        meetingViewModel.callState().micState().addObserver(this) {//麦克风是否开启
            bindMicState(it)
        }
        meetingViewModel.callState().audioDevice().addObserver(this) {//当前音频设备
            bindSpeakerState(it)
        }
        meetingViewModel.callState().callTime().addObserver(this) {
            bindCallStatusText(it)
        }
        ViewClickUtils.setOnClick(binding.callingMike.iconView()) {
            onMicClicked()//麦克风开关
        }
        ViewClickUtils.setOnClick(binding.cancelCall.iconView()) {
            onHandOffClicked()//挂断
        }
        ViewClickUtils.setOnClick(binding.callingSpeaker.iconView()) {
            onSpeakerClicked()//扬声器切换
        }
        ViewClickUtils.setOnClick(binding.phoneTopNormal) {
            onSwitchClicked()//切换全屏通话
        }
    }

    /**
     * The same avatar URL is loaded twice: circle-cropped for the large image, and rounded and
     * tinted for the small one.
     */
    private fun bindUserStatus(userInfo: MeetingUserStatusModel) {//绑定用户信息
        val avatar = userInfo.personAvatar//头像
        GlideRequestBuilder.forFragment(this)
                .withCircleCrop()
                .setThumbnailUrl(avatar)
                .into(binding.footImg)
        val name = userInfo.personName//名字
        binding.nameTv.text = name
        binding.schoolTv.text = userInfo.departmentName//部门
        binding.smallAvatarIv.let {
            GlideRequestBuilder.forFragment(this)
                    .setCornerRadius()
                    .setTintColor(R.color.fcu4_95)
                    .setUrlWithSpec(avatar)
                    .into(it)
        }
    }

    /**
     * Only state 1 shows the mic as on; any other value shows it as off.
     */
    private fun bindMicState(state: Int) {//绑定麦克风开关状态
        if (state == 1) {
            binding.callingMike.setImageResource(R.drawable.meeting_surface_mike_on)
        } else {
            binding.callingMike.setImageResource(R.drawable.meeting_surface_mike_off)
        }
    }

    /**
     * 0 shows the headset icon and disables the button; 1 shows the speaker; any other value shows
     * speaker-off. Both of those last two are enabled with the light tint.
     */
    private fun bindSpeakerState(state: Int) {//绑定扬声器状态
        when (state) {
            0 -> {
                binding.callingSpeaker.setImageResource(R.drawable.meeting_surface_headset)
                binding.callingSpeaker.iconView().setEnableWithAlpha(false)
            }
            1 -> {
                binding.callingSpeaker.setImageResource(R.drawable.speaker_surface)
                binding.callingSpeaker.iconView().imageTintList = ContextCompat.getColorStateList(
                        context!!,
                        R.color.meeting_icon_light
                )
                binding.callingSpeaker.iconView().setEnableWithAlpha(true)
            }
            else -> {
                binding.callingSpeaker.setImageResource(R.drawable.meeting_speakeroff_surface)
                binding.callingSpeaker.iconView().imageTintList = ContextCompat.getColorStateList(
                        context!!,
                        R.color.meeting_icon_light
                )
                binding.callingSpeaker.iconView().setEnableWithAlpha(true)
            }
        }
    }

    /**
     * callTime values are ignored while joining or when not in the meeting, and the waiting text
     * is shown instead.
     */
    private fun bindCallStatusText(title: String) {//绑定通话状态文本

        //加入中不显示文本
        if (LiveMsgProcessor.getInstance().isJoining() || !meetingViewModel.isInMeeting()) {
            binding.timeTv.setText(R.string.meeting_phone_waiting_join)
            return
        }
        binding.timeTv.text = title
    }

    /**
     * For the creator, the screen shows the waiting text with a "cancel" label until it is in the
     * meeting, then the duration with "hand off". For anyone else, it shows the duration when in
     * the meeting and empty text otherwise, and the label is always "hand off".
     */
    private fun refreshCallStatus() {
        if (meetingViewModel.meetingInfo().isCreator) {//是创建者
            //加入中不显示文本
            if (LiveMsgProcessor.getInstance().isJoining() || !meetingViewModel.isInMeeting()) {
                binding.timeTv.setText(R.string.meeting_phone_waiting_join)
                binding.cancelCall.setText(R.string.meeting_cancel)
                return
            }
            binding.timeTv.text = LiveMsgProcessor.getInstance().durationText()
            binding.cancelCall.setText(R.string.meeting_function_hand_off)
            return
        }
        if (meetingViewModel.isInMeeting()) {
            binding.timeTv.text = LiveMsgProcessor.getInstance().durationText()
        } else {
            binding.timeTv.text = ""
        }
        binding.cancelCall.setText(R.string.meeting_function_hand_off)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments default to false, so create() yields in-call mode.
        val calling = arguments?.getBoolean(
                "CALLING", false) ?: false
        if (!calling) {
            //正常流程初始化view
            setupUi(true)
            return
        }
        //未接听启动初始化view
        callingViewModel = PhoneCallingViewModel.obtain(hostActivity()!!)
        // The title from callingInfo is shown in timeTv until the layout switches.
        callingViewModel?.callingInfo()?.let {
            //被接电话更新呼叫人信息
            GlideRequestBuilder.forFragment(this)
                    .withCircleCrop()
                    .setThumbnailUrl(it.avatar)
                    .into(binding.footImg)
            binding.nameTv.text = it.name
            binding.schoolTv.text = it.department
            binding.timeTv.text = it.title
            binding.smallAvatarIv.let { avatarView ->
                GlideRequestBuilder.forFragment(this)
                        .setCornerRadius()
                        .setTintColor(R.color.fcu4_95)
                        .setUrlWithSpec(it.avatar)
                        .into(avatarView)
            }

        }
        // INVISIBLE hides the top bar but keeps its space, unlike GONE.
        binding.phoneTopNormal.visibility = View.INVISIBLE
        binding.recallCalling.visibility = View.VISIBLE
        binding.callingLayout.visibility = View.GONE
        ViewClickUtils.setOnClick(binding.tvReject) { onRejectClicked() }
        ViewClickUtils.setOnClick(binding.tvCalling) { onAcceptClicked() }
        // This observer is the only path in this file from the incoming layout to the in-call
        // layout.
        callingViewModel?.finishSignal?.addObserver(this) {
            onFinishSignal(it)
        }
    }

    private fun onRejectClicked() {//点击取消
        callingViewModel?.onEnterCall(hostActivity()!!)
    }

    private fun onAcceptClicked() {//点击接通
        callingViewModel?.acceptCall(hostActivity()!!)
    }

    private fun onMicClicked() {//点击麦克风
        meetingViewModel.toggleMic()
    }

    private fun onHandOffClicked() {//点击挂断/取消
        meetingViewModel.handOff()
    }

    private fun onSpeakerClicked() {//点击扬声器
        meetingViewModel.switchSpeaker()
    }

    private fun onSwitchClicked() {//点击切换视频全屏
        meetingViewModel.switchToFullScreen(hostActivity())
    }

    /**
     * refreshCallStatus rereads state from meetingViewModel rather than using the emitted flag.
     */
    private fun onJoinStatusChanged(joined: Boolean) {
        refreshCallStatus()
    }

    companion object {
        /**
         * newInstance(true) opens incoming mode; newInstance(false) behaves the same as create().
         */
        fun newInstance(calling: Boolean) = PhoneNormalFragment().apply {
            arguments = Bundle().apply {
                putBoolean("CALLING", calling)
            }
        }

        fun create() = PhoneNormalFragment()
    }
}
