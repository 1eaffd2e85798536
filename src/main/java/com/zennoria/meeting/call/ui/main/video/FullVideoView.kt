/*
 * Shows one meeting participant full screen, either as live video or as an enlarged avatar, and
 * lets the user drag it away to close it. attach must run first: it stores the parent overlay and
 * view model, installs the drag touch handling and subscribes to status, volume and voice-level
 * updates. show then fills in the avatar, name and mic state, binds video or avatar, and animates
 * the chosen view from the tapped thumbnail's screen position to full size while the black
 * background and controls fade in. A long enough drag animates back to the thumbnail that
 * DragListener supplies, if any, before resetting. A status update that takes the shown user off
 * the mic resets at once.
 */
package com.zennoria.meeting.call.ui.main.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import androidx.lifecycle.LifecycleOwner
import app.res4.DimenRes2
import app.res4.DrawableRes
import app.res4.LayoutRes
import com.galvonex.utils.GlideRequestBuilder
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.databinding.MeetingLyFullVideoBinding
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.VolumeMap
import log.Logger
import meeting.DragTipShown
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class FullVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val logTag = FullVideoView::class.java.simpleName
    /**
     * Length in milliseconds of the enter animation; the release animation uses its own 200 ms.
     */
    private val animDuration = 300L

    /**
     * Real display size, including areas under system bars; the cast means this view must be
     * created with an Activity context.
     */
    private val outMetrics: DisplayMetrics by lazy {
        DisplayMetrics().apply {
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(this)
        }
    }
    private val screenHeight: Int by lazy { outMetrics.heightPixels }
    private val screenWidth: Int by lazy { outMetrics.widthPixels }
    /**
     * Lazily defaults to the offset that centres a screen-width square vertically, e.g. (2400 -
     * 1080) / 2 = 660 on a 1080x2400 display. startEnterAnimation overwrites it with the avatar's
     * laid-out y in avatar mode, and a stored 0 is recomputed on every read.
     */
    private var avatarY: Int = 0 // 头像顶端位于全屏显示时的Y坐标，用于定位
        get() {
            if (field == 0) {
                field = (screenHeight - screenWidth) / 2
            }
            return field
        }

    /**
     * Supplies the thumbnail to shrink back onto and is told when the full view closes.
     */
    var onDragListener: DragListener? = null

    private var userStatus: MeetingUserStatusModel? = null
    private var parentView: View? = null
    private var viewModel: MeetingViewModel? = null

    /**
     * Latest volume map from the view model, reused whenever the mic indicator is redrawn.
     */
    private var volumeMap = VolumeMap()
    private val binding = MeetingLyFullVideoBinding.bind(
        inflate(
            context,
            LayoutRes.meeting_ly_full_video,
            this
        )
    )

    /**
     * Needs attach to have run, otherwise parentView is null and the overlay is neither shown nor
     * tinted.
     */
    fun show(userStatus: MeetingUserStatusModel, originView: View) {
        this.userStatus = userStatus
        parentView?.visibility = View.VISIBLE
        // 加载头像
        GlideRequestBuilder
            .forContext(context)
            .setUrlWithSpec(userStatus.personAvatar)
            .setCornerRadius(DimenRes2.meeting_dp_4)
            .setPlaceholder(DrawableRes.meeting_rect_avatar, true)
            .into(binding.meetingLyFullVideoSmallAvatar)
        // 加载名字
        binding.meetingLyFullVideoName.text = userStatus.personName
        // 显示mic
        binding.meetingLyFullVideoMic.updateMicState(userStatus, true, volumeMap)
        // Background and controls start fully transparent so the fade-in begins from zero.
        setBgAndControlAlpha(0f)
        // 显示控制栏
        binding.meetingLyFullVideoGControl.visibility = View.VISIBLE
        // 显示切换摄像头的按钮
        updateSwitchCameraView()
        // 隐藏calling
        binding.meetingLyFullVideoGCalling.visibility = View.GONE
        // 显示内容
        updateContent(userStatus, true)

        val animView = getTargetAnimView()
        // Deferred with post so the start transform is computed on a later message-loop pass,
        // after the views changed above have had a chance to be laid out.
        animView.post { startEnterAnimation(userStatus, animView, originView) }
    }

    private fun startEnterAnimation(
        userStatus: MeetingUserStatusModel,
        animView: View,
        originView: View
    ) {
        // In avatar mode the avatar's actual y replaces the computed default, so
        // computeTargetParams subtracts the real avatar offset.
        if (!userStatus.isShowVideoView) {
            avatarY = binding.meetingLyFullVideoAvatar.y.toInt()
        }
        animView.visibility = View.VISIBLE
        // Starting transform maps the full-size view onto the thumbnail; animating to scale 1 and
        // translation 0 then grows it to full size.
        val params = computeTargetParams(originView, !userStatus.isShowVideoView)
        animView.pivotX = params.pivotX
        animView.pivotY = params.pivotY
        animView.scaleX = params.scaleX
        animView.scaleY = params.scaleY
        animView.translationX = params.translationX
        animView.translationY = params.translationY
        animView.animate()
            .setListener(object : AnimatorListenerAdapter() {
                // Controls, calling group and switch camera button are refreshed only once the
                // view is full size; the drag tip appears only while DragTipShown reports it
                // unshown, and is then marked shown.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@FullVideoView.showContentViews()
                    if (!DragTipShown.hasShownTip()) {
                        binding.meetingLyFullVideoTip.visibility = View.VISIBLE
                        DragTipShown.markTipShown()
                    }
                }
            })
            .scaleX(1f)
            .scaleY(1f)
            .translationX(0f)
            .translationY(0f)
            .setDuration(animDuration)
            .start()
        // The background and controls fade in through setBgAndControlAlpha on each animation
        // frame.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { setBgAndControlAlpha(it.animatedValue as Float) }
        }.start()
    }

    fun attach(parentView: View, lifecycleOwner: LifecycleOwner, viewModel: MeetingViewModel) {
        this.parentView = parentView
        this.viewModel = viewModel
        // Touch handling is installed on the parent, so dragging anywhere in the overlay moves the
        // shown view.
        setupTouchListeners()
        observeViewModel(lifecycleOwner, viewModel)
    }

    private fun showContentViews() {
        binding.meetingLyFullVideoGControl.visibility = View.VISIBLE
        updateCallingGroup()
        updateSwitchCameraView()
    }

    /**
     * Puts a dragged view back at rest with an opaque background; resetContent true skips
     * restoring the controls, which resetView needs because it hides them right after.
     */
    private fun resetTransform(resetContent: Boolean) {
        val animView = getTargetAnimView()
        animView.translationX = 0f
        animView.translationY = 0f
        animView.scaleX = 1f
        animView.scaleY = 1f
        setBgAlpha(1f)
        if (!resetContent) {
            showContentViews()
        }
    }

    /**
     * Fully closes the overlay: hides the parent, clears the video surface and its uid tag, and
     * hides every content view, so the next show starts from a blank state.
     */
    private fun resetView() {
        hideOverlay()
        parentView?.visibility = View.GONE
        resetTransform(true)
        binding.meetingLyFullVideoVvc.removeVideoView()
        binding.meetingLyFullVideoVvc.tag = null
        binding.meetingLyFullVideoVvc.visibility = View.INVISIBLE
        binding.meetingLyFullVideoAvatar.visibility = View.INVISIBLE
        binding.meetingLyFullVideoGControl.visibility = View.GONE
        binding.meetingLyFullVideoGCalling.visibility = View.GONE
        binding.meetingLyFullVideoSwitchCamera.visibility = View.INVISIBLE
        // The listener is told before userStatus is cleared, and only when a user is shown.
        userStatus?.let { onDragListener?.onDragRelease(it) }
        userStatus = null
    }

    /**
     * When the listener returns a thumbnail for the shown user, shrinks the view onto it over 200
     * ms and resets when that ends; the return skips the immediate reset below. With no user or no
     * thumbnail it resets at once.
     */
    private fun animateRelease() {
        userStatus?.let { status ->
            onDragListener?.getDragView(status)?.let {
                val params = computeTargetParams(it, !status.isShowVideoView)
                Logger.log("upReadyToRelease", "$params ")
                val animView = getTargetAnimView()
                animView.pivotX = params.pivotX
                animView.pivotY = params.pivotY
                animView.animate()
                    .translationX(params.translationX)
                    .translationY(params.translationY)
                    .scaleX(params.scaleX)
                    .scaleY(params.scaleY)
                    .setDuration(200)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            this@FullVideoView.resetView()
                        }
                    })
                    .start()
                return
            }
        }
        resetView()
    }

    data class TargetViewParams(
        val pivotX: Float, val pivotY: Float,
        val scaleX: Float, val scaleY: Float,
        val translationX: Float, val translationY: Float
    )

    /**
     * With the pivot at the top-left corner, scales the full-size view down to originView's size
     * and moves its corner to originView's screen position. show true means avatar mode, where the
     * avatar spans a screen-width square starting at avatarY, so height scales against screenWidth
     * and avatarY is subtracted. On 1080x2400 with avatarY 660, a 270x270 thumbnail at (100, 500)
     * gives scale 0.25 by 0.25 and translation (100, -160).
     */
    private fun computeTargetParams(originView: View, show: Boolean): TargetViewParams {
        val srcLocation = IntArray(2)
        originView.getLocationOnScreen(srcLocation)
        val scaleX: Float = originView.width.toFloat() / screenWidth
        val scaleY: Float = originView.height.toFloat() / (if (show) screenWidth else screenHeight)
        return TargetViewParams(
            0f, 0f, scaleX, scaleY,
            srcLocation[0].toFloat(), srcLocation[1].toFloat() - if (show) avatarY else 0
        )
    }

    interface DragListener {
        fun onDragRelease(userStatus: MeetingUserStatusModel)
        fun getDragView(userStatus: MeetingUserStatusModel): View?
    }

    private fun hideOverlay() {
        // Once hidden, the drag tip is not shown again by this class, since show only reveals it
        // while DragTipShown reports it unshown.
        if (binding.meetingLyFullVideoTip.visibility == View.VISIBLE) {
            binding.meetingLyFullVideoTip.visibility = View.GONE
        }
    }

    /**
     * Hidden during a drag; showContentViews brings them back when the drag snaps back. INVISIBLE
     * keeps the switch button's layout space.
     */
    private fun hideControls() {
        binding.meetingLyFullVideoGControl.visibility = View.GONE
        binding.meetingLyFullVideoGCalling.visibility = View.GONE
        binding.meetingLyFullVideoSwitchCamera.visibility = View.INVISIBLE
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner, viewModel: MeetingViewModel) {
        viewModel.meetingLiveData().userStatusChanged().observeChange(lifecycleOwner) { this.onUserStatusChanged(it) }
        viewModel.meetingLiveData().volumeMapChanged().observeData(lifecycleOwner) { this.onVolumeMapChanged(it) }
        viewModel.meetingLiveData().voiceLevelChanged().observeData(lifecycleOwner) { this.onVoiceLevel(it) }
        // 切换摄像头
        ViewClickUtils.setClickListener(binding.meetingLyFullVideoSwitchCamera) {
            this.onSwitchClick(viewModel)
        }
    }

    /**
     * Only updates equal to the user on screen matter. A user still on the mic is re-rendered with
     * animation false, so video and avatar visibility switch at once; one who left closes the
     * overlay without the release animation.
     */
    private fun onUserStatusChanged(userStatus: MeetingUserStatusModel) {
        this.userStatus?.let { status ->
            // 只处理当前大屏显示的用户
            if (status == userStatus) {
                if (userStatus.isConMike) {
                    this.userStatus = userStatus
                    updateContent(userStatus, false)
                } else resetView()
            }
        }
    }

    /**
     * Stored even with no user shown, so the next show draws the mic with current volumes.
     */
    private fun onVolumeMapChanged(volumeMap: VolumeMap) {
        this.volumeMap = volumeMap
        userStatus?.let {
            binding.meetingLyFullVideoMic.updateVolumeProgress(it, true, volumeMap)
        }
    }

    /**
     * Forwards a voice level to the video engine only when its id is the local user's and equals
     * the shown user's uid, that is, only when the local user is the one full screen.
     */
    private fun onVoiceLevel(levelPair: Pair<String, Int>) {
        userStatus?.let {
            val service = LiveMsgProcessor.getInstance()
            if (!service.isMe(levelPair.first)) return
            if (!TextUtils.equals(
                    it.uid.toString(),
                    levelPair.first
                )
            ) return

            service.getVideoEngine().setVoiceLevel(it.uid, levelPair.second)
        }
    }

    private fun onSwitchClick(viewModel: MeetingViewModel) {
        viewModel.switchCamera()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListeners() {
        var downX = 0f
        var downY = 0f
        parentView?.setOnClickListener(this::onViewClick)
        parentView?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    hideOverlay()
                    hideControls()
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Takes the smaller of the two shrink factors; dx 270 and dy 600 on 1080x2400
                    // give min(0.75, 0.75) = 0.75, also used as background alpha so the backdrop
                    // fades as the view shrinks.
                    val scale = min(1.0f - abs(dy) / screenHeight, 1.0f - abs(dx) / screenWidth)
                    val animView = getTargetAnimView()
                    // Centre pivot keeps the shrinking view centred on its dragged position.
                    animView.pivotX = (animView.width / 2).toFloat()
                    animView.pivotY = (animView.height / 2).toFloat()
                    animView.translationX = dx
                    animView.translationY = dy
                    animView.scaleX = scale
                    animView.scaleY = scale
                    setBgAlpha(scale)
                }
                MotionEvent.ACTION_UP -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Closes when vertical travel exceeds a quarter of the height or horizontal
                    // travel a third of the width (600 or 360 px on 1080x2400, by integer
                    // division); otherwise snaps back and restores the controls.
                    if (abs(dy) > (screenHeight / 4) ||
                        abs(dx) > (screenWidth / 3)
                    ) {
                        animateRelease()
                    } else resetTransform(false)
                }
            }
            // Returning false leaves the event to the parent's own handling; performClick is
            // called on every event so accessibility sees a click, backed by the empty
            // onViewClick.
            view.performClick()
            return@setOnTouchListener false
        }
    }

    // 空实现，仅用于响应 performClick
    private fun onViewClick(v: View?) {
    }

    /**
     * Builds black with an alpha byte of the clamped fraction times 255, padded to two hex digits:
     * 0.5 gives 127 and "#7f000000", 0.03 gives 7 and "#07000000".
     */
    private fun alphaToColor(alpha: Float): Int {
        return Color.parseColor("#${Integer.toHexString((255 * min(1.0f, max(0f, alpha))).toInt())
            .lowercase(Locale.getDefault())
            .let {
                if (it.length < 2) "0$it" else it
            }}000000")
    }

    //<editor-fold desc="视图更新">
    private fun updateCallingGroup() {
        // With no user set, the calling group is hidden.
        binding.meetingLyFullVideoGCalling.visibility = if (this.userStatus?.isCalling == true) View.VISIBLE
        else View.GONE
    }

    private fun updateSwitchCameraView() {
        userStatus?.let {
            Logger.log(logTag, "updateSwitchCameraView : apply")
            // The switch camera button appears only for the local user while that user has video.
            binding.meetingLyFullVideoSwitchCamera.visibility = if (it.isMe && it.isHadVideo) View.VISIBLE
            else View.INVISIBLE
        } ?: run {
            Logger.log(logTag, "updateSwitchCameraView : null")
            binding.meetingLyFullVideoSwitchCamera.visibility = View.INVISIBLE
        }
    }

    /**
     * animation true comes from show, where startEnterAnimation makes the target view visible, so
     * visibility is left alone here. In the video branch an existing surface is kept only when the
     * container's tag holds the same uid; otherwise it is removed before a new surface is bound.
     * The render mode falls back to 1 when no view model is attached.
     */
    private fun updateContent(userStatus: MeetingUserStatusModel, animation: Boolean) {
        val isMe = LiveMsgProcessor.getInstance().isMe(userStatus.uid)
        if (userStatus.isShowVideoView) {// 显示视频
            if (binding.meetingLyFullVideoVvc.tag != null) {
                if (!TextUtils.equals(userStatus.uid.toString(), binding.meetingLyFullVideoVvc.tag as String)) {
                    binding.meetingLyFullVideoVvc.removeVideoView()
                }
            } else binding.meetingLyFullVideoVvc.removeVideoView()
            LiveMsgProcessor.getInstance().getVideoEngine().setupVideo(
                binding.meetingLyFullVideoVvc.obtainSurfaceView(true),
                userStatus.uid, viewModel?.getRenderMode(userStatus.uid) ?: 1, isMe
            )
            binding.meetingLyFullVideoVvc.tag = userStatus.uid.toString()
            if (!animation) {
                binding.meetingLyFullVideoAvatar.visibility = View.INVISIBLE
                binding.meetingLyFullVideoVvc.visibility = View.VISIBLE
            }
        } else {
            // Avatar mode unbinds this uid from the video engine and clears the tag, so a later
            // switch to video always builds a new surface; the avatar is loaded at screen width.
            LiveMsgProcessor.getInstance().getVideoEngine().removeVideo(null, userStatus.uid, isMe)
            // 显示头像
            binding.meetingLyFullVideoVvc.removeVideoView()
            binding.meetingLyFullVideoVvc.tag = null
            if (!animation) {
                binding.meetingLyFullVideoVvc.visibility = View.INVISIBLE
                binding.meetingLyFullVideoAvatar.visibility = View.VISIBLE
            }
            GlideRequestBuilder
                .forContext(context)
                .setUrlWithSpec(userStatus.personAvatar)
                .setSize(screenWidth)
                .setPlaceholderRes(DrawableRes.meeting_rect_avatar)
                .into(binding.meetingLyFullVideoAvatar)
        }
        binding.meetingLyFullVideoMic.updateMicState(userStatus, true, volumeMap)
        binding.meetingLyFullVideoGCalling.visibility = if (userStatus.isCalling) View.VISIBLE
        else View.GONE
    }

    /**
     * Video container in video mode, otherwise the avatar, which is also the fallback when no user
     * is set.
     */
    private fun getTargetAnimView(): View {
        return userStatus?.let {
            if (it.isShowVideoView) binding.meetingLyFullVideoVvc else binding.meetingLyFullVideoAvatar
        } ?: binding.meetingLyFullVideoAvatar
    }

    private fun setBgAlpha(alpha: Float) {
        parentView?.setBackgroundColor(alphaToColor(alpha))
    }

    @Keep
    private fun setBgAndControlAlpha(alpha: Float) {
        parentView?.setBackgroundColor(alphaToColor(alpha))
        binding.meetingLyFullVideoGControl.referencedIds.forEach {
            findViewById<View>(it).alpha = alpha
        }
        binding.meetingLyFullVideoSwitchCamera.alpha = alpha
        binding.meetingLyFullVideoGCalling.alpha = alpha
        setBgAlpha(alpha)
    }

    //</editor-fold>
}
