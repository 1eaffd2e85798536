package com.zennoria.meeting.call.ui.share.file

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.ui.file.ShareFileListActivity
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel

/**
 * The file shown to the live room (the bottom of LivePortraitContainerFragment): its name; while sharing is
 * enabled a tap opens the room's files. There is no document viewer in this build, so the file's pages (count)
 * are not drawn.
 */
class ShareFileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val file = arguments?.getSerializable(ARG_FILE) as? ShareFileCtoModel
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = file?.fileName
            if (arguments?.getBoolean(ARG_ENABLE) == true) {
                setOnClickListener { ShareFileListActivity.start(requireActivity()) }
            }
        }
    }

    companion object {
        private const val ARG_FILE = "file"
        private const val ARG_COUNT = "count"
        private const val ARG_ENABLE = "enable"

        fun newInstance(file: ShareFileCtoModel?, count: Int, enable: Boolean) = ShareFileFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_FILE, file)
                putInt(ARG_COUNT, count)
                putBoolean(ARG_ENABLE, enable)
            }
        }
    }
}
