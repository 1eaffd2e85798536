package com.zennoria.meeting.call.ui.share.screen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.HBIS.yzj.R
import com.zennoria.meeting.call.request.ShareScreenModel
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * A screen shared to the live room (the bottom of LivePortraitContainerFragment). The media engine of this build
 * carries no video, so it names who shares their screen.
 */
class ShareScreenFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = arguments?.getSerializable(ARG_SCREEN) as? ShareScreenModel
        val name = screen?.let { MeetingViewModel.get(activity).nameOf(it.uid.toString()) ?: it.userId }
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = getString(R.string.meeting_live_sharing_screen, name)
        }
    }

    companion object {
        private const val ARG_SCREEN = "screen"
        private const val ARG_ENABLE = "enable"

        fun newInstance(screen: ShareScreenModel?, enable: Boolean) = ShareScreenFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_SCREEN, screen)
                putBoolean(ARG_ENABLE, enable)
            }
        }
    }
}
