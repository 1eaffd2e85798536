/*
 * Portrait live screen that holds two child fragment slots, top and bottom, and swaps their
 * contents as the meeting view model's live data changes. The establish flag picks the top
 * fragment, and the share state picks the bottom one. Both swaps go through the same guarded
 * replace helpers.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment
import com.zennoria.meeting.call.ui.share.screen.ShareScreenFragment
import log.Logger
import app.res4.LayoutRes
import app.res4.MeetingIds

class LivePortraitContainerFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            LayoutRes.meeting_fra_live_portrait_container,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = MeetingViewModel.get(activity)
        // The view is the lifecycle owner, so updates stop once the view is destroyed. When sharing
        // is disabled, the current bottom fragment stays in place.
        model.getMeetingLiveData().getShareLiveData().observe(viewLifecycleOwner) { fileInfo ->
            if (fileInfo.isEnabled) {
                // The checks run in order: a shared file wins over a screen share, and with
                // neither the live surface fragment is shown.
                if (fileInfo.hasFile()) {
                    val fragment =
                        ShareFileFragment.newInstance(
                            fileInfo.fileModel,
                            fileInfo.count,
                            fileInfo.isEnabled
                        )
                    replaceBottomFragment(fragment)
                } else if (fileInfo.hasScreen()) {
                    val fragment =
                        ShareScreenFragment.newInstance(fileInfo.screenModel, fileInfo.isEnabled)
                    replaceBottomFragment(fragment)
                } else {
                    replaceBottomFragment(LivePortraitSurfaceFragment.newInstance())
                }
            }
        }
        model.getMeetingLiveData().getLiveEstablishLiveData().observe(viewLifecycleOwner) {
            Logger.d("LivePortraitContainerFragment", ": liveEstablishLiveData")
            // True shows the establish fragment on top and false shows the control fragment; each
            // emission puts in a new instance, even if the value has not changed.
            if (it) {
                //准备
                replaceTopFragment(LivePortraitEstablishFragment.newInstance())
            } else {
                replaceTopFragment(LivePortraitControlFragment.newInstance())
            }
        }
    }

    private fun replaceTopFragment(fragment: Fragment) {
        // This returns without action if the fragment is not added, since childFragmentManager
        // cannot be used then.
        val manager = if (isAdded) childFragmentManager else return

        // commitAllowingStateLoss lets the swap go through after state is saved; such a change can
        // be lost if the activity is restored.
        manager.beginTransaction()?.let {
            it.replace(MeetingIds.meeting_fra_live_portrait_top_ly, fragment)
                .commitAllowingStateLoss()
        }
    }

    private fun replaceBottomFragment(fragment: Fragment) {
        val manager = if (isAdded) childFragmentManager else return

        // This uses the same guard and commit as the top slot, for the bottom container.
        manager.beginTransaction()?.let {
            it.replace(MeetingIds.meeting_fra_live_portrait_bottom_ly, fragment)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance() = LivePortraitContainerFragment()
    }
}
