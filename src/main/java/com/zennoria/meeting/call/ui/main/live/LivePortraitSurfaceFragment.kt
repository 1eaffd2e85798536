/*
 * Shows one user full screen in the portrait live view, either as an avatar image when the camera
 * is off or as a video surface drawn by the LiveMsgProcessor renderer. The userInfo observer
 * records the shown user's uid in currentUserId, and the volume and name subscribers use it to act
 * only on that user. The surface container's tag caches the bound uid so repeated updates for the
 * same user do not rebind the video. Tapping anywhere on the view stops the live.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvonex.utils.ViewClickUtils
import com.zennoria.meeting.call.databinding.MeetingFraLivePortraitSurfaceBinding
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.BindingFragment
import image.ImageLoader
import app.res4.DrawableRes as MeetingImages

class LivePortraitSurfaceFragment : BindingFragment<MeetingFraLivePortraitSurfaceBinding>() {

    /**
     * Uid of the most recent userInfo; volume and name updates for other users are ignored by
     * comparing against it.
     */
    private var currentUserId: String = ""

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingFraLivePortraitSurfaceBinding {
        return MeetingFraLivePortraitSurfaceBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = MeetingViewModel.get(getHostActivity())
        // The click listener sits on the root view, so a tap anywhere on the screen stops the
        // live.
        ViewClickUtils.setClickListener(view) { viewModel.stopLive() }
        viewModel.liveState().userInfo().observe(viewLifecycleOwner) {
            currentUserId = it.uid
            if (it.cameraStatus == 0) {
                // Resetting the container and clearing its tag means that once the camera turns
                // back on, the tag no longer matches and the surface is bound again.
                binding.surfaceContainer.reset()
                binding.surfaceContainer.tag = null
                binding.avatarImage.visibility = View.VISIBLE
                // The avatar URL is built from userId, while the surface and every lookup use uid.
                ImageLoader.display(
                    context,
                    viewModel.avatarUrl(it.userId),
                    MeetingImages.meeting_rect_avatar,
                    binding.avatarImage
                )
            } else {
                binding.avatarImage.visibility = View.GONE
                // Only rebind the surface when a different user is shown
                if (binding.surfaceContainer.tag != it.uid) {
                    // The old surface is cleared before the new user's video is attached.
                    binding.surfaceContainer.reset()
                    binding.surfaceContainer.tag = it.uid
                    LiveMsgProcessor.getInstance().renderer().showUser(
                        binding.surfaceContainer.obtainSurface(false),
                        it.uid,
                        viewModel.nameOf(it.uid),
                        LiveMsgProcessor.getInstance().isLiveUser(it.uid)
                    )
                }
            }
        }
        viewModel.liveState().pairInfo().subscribe(this) {
            // Volume is forwarded only when the pair's user is a live user and is the one
            // currently shown; the level is asserted non-null.
            if (LiveMsgProcessor.getInstance().isLiveUser(it.first) && TextUtils.equals(currentUserId, it.first)) {
                LiveMsgProcessor.getInstance().renderer().setVolume(currentUserId, it.second!!)
            }
        }
        viewModel.liveState().visibility().subscribe(this) {
            // This flag also controls name updates, since the userNames subscriber skips its work
            // while the label is hidden.
            binding.nameText.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.liveState().userNames().subscribe(this) {
            // Names that arrive while the label is hidden are dropped, so the text stays stale
            // until the next emission after it becomes visible.
            if (binding.nameText.visibility == View.VISIBLE) {
                val label = it.get(LiveMsgProcessor.getInstance().userKey(currentUserId))
                // If the map has no entry for the current user's key, the previous label text is
                // kept.
                if (label != null) {
                    binding.nameText.text = label.name()
                }
            }
        }
    }

    companion object {

        fun newInstance(): LivePortraitSurfaceFragment {
            return LivePortraitSurfaceFragment()
        }

    }
}
