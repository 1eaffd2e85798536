/*
 * Shows a meeting call screen built from an IMeetingCalling passed in the intent, with accept and
 * reject buttons that hand off to MeetingCallingViewModel. The activity closes whenever the view
 * model's finish LiveData emits and shows the view model's toast messages. It keeps the screen on,
 * ignores the back button and releases MeetingManager when destroyed. createIntent builds the
 * launching intent with the same extra key that onCreate reads.
 */
package com.galvonex.meeting.common.call

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import calling.ICallingActivity
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.galvonex.meeting.common.databinding.MeetingActCallingBinding
import com.galvonex.meeting.common.databinding.MeetingVsCallingBinding
import com.galvonex.utils.GlideRequestBuilder
import com.galvonex.utils.ViewClickUtils
import meetingcore.MeetingManager
import meetingcore.MeetingToastHelper
import com.HBIS.yzj.R
import statusbar.StatusBarUtils

/**
 * 会议呼叫界面
 */
class MeetingCallingActivity : MelveNixFragmentActivity(), ICallingActivity {

    private val rootBinding: MeetingActCallingBinding by lazy { MeetingActCallingBinding.inflate(layoutInflater) }
    private lateinit var vsBinding: MeetingVsCallingBinding

    private var meetingCalling: IMeetingCalling? = null

    private val callingViewModel by lazy { MeetingCallingViewModel.create(this) }
    private val meetingToastHelper by lazy { MeetingToastHelper(this, R.dimen.meeting_common_toast_margin_bottom_phone) }

    /**
     * Held in a field so onDestroy can remove the same instance that observeViewModel adds with
     * observeForever.
     */
    private val finishObserver = Observer<Boolean> { onFinishRequested(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootBinding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setTransparent(this)
            StatusBarUtils.setColor(this, android.R.color.transparent, false)
        }

        rootBinding.vsCalling.setLayoutResource(R.layout.meeting_vs_calling)
        // The listener is set before inflate() so vsBinding exists before bindCallingInfo and
        // bindClickListeners use it.
        rootBinding.vsCalling.setOnInflateListener { _, inflated -> onViewStubInflated(inflated) }
        rootBinding.vsCalling.inflate()

        // finish() runs only when the extra is absent, because the let block ends with a Unit call
        // and never yields null. An extra of another Serializable type makes the cast throw.
        intent.getSerializableExtra("MEETING_CALLING")?.let {
            meetingCalling = it as IMeetingCalling
            callingViewModel.setMeetingCalling(meetingCalling)

            bindCallingInfo()
            observeViewModel()
            bindClickListeners()
        } ?: finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // observeForever is not tied to this activity's lifecycle, so the finish observer must be
        // removed by hand here.
        callingViewModel.finishLiveData.removeObserver(finishObserver)
        MeetingManager.getInstance().release()
    }

    override fun onBackPressed() {
        //不作处理
    }

    private fun bindClickListeners() {
        ViewClickUtils.setClickListener(vsBinding.btnReject) { onRejectClicked() }
        ViewClickUtils.setClickListener(vsBinding.btnAccept) { onAcceptClicked() }
    }

    private fun observeViewModel() {
        callingViewModel.finishLiveData.observeForever(finishObserver)
        callingViewModel.toastLiveData.observe(this, Observer { showToast(it) })
    }

    private fun bindCallingInfo() {
        meetingCalling?.let {
            GlideRequestBuilder.forActivity(this)
                    .withCircleCrop()
                    .setUrlWithSpec(it.avatar)
                    .into(rootBinding.ivAvatar)

            rootBinding.tvName.text = it.name
            rootBinding.tvDepartment.text = it.department
            rootBinding.tvTitle.text = it.title

            // Loads the same avatar again, with rounded corners and a tint, into the background
            // image.
            GlideRequestBuilder.forActivity(this)
                    .setCornerRadius()
                    .setTintColor(R.color.fcu4_95)
                    .setUrlWithSpec(it.avatar)
                    .into(rootBinding.ivAvatarBg)

            // The reject label comes from the calling model as a string resource id.
            vsBinding.btnReject.setText(it.rejectTextResId)
        }
    }

    private fun onAcceptClicked() {
        callingViewModel.accept(this)
    }

    private fun onRejectClicked() {
        callingViewModel.reject(this)
    }

    /**
     * Any emitted value, including false or null, closes the screen.
     */
    private fun onFinishRequested(b: Boolean?) {
        finish()
    }

    /**
     * 显示toast
     */
    private fun showToast(message: String) {
        meetingToastHelper.show(message)
    }

    private fun onViewStubInflated(inflated: android.view.View) {
        vsBinding = MeetingVsCallingBinding.bind(inflated)
    }

    companion object {
        /**
         * 创建intent
         */
        @JvmStatic
        fun createIntent(context: Context?, calling: IMeetingCalling?): Intent {
            val intent = Intent(context, MeetingCallingActivity::class.java)
            intent.putExtra("MEETING_CALLING", calling)
            // NEW_TASK lets callers start this activity from a non-Activity context. A null
            // calling makes onCreate finish immediately.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
