package com.zennoria.meeting.call.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * The meeting room screen: the room's title and its invitees, and a button to leave. There is no
 * media engine in this build (MeetingSdkManager), so no audio or video is shown.
 */
class MeetingActivity : MelveNixFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = intent.getSerializableExtra(EXTRA_MEETING) as? MeetingCtoModel
        if (model == null) {
            finish()
            return
        }
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(this).apply { text = model.title ?: model.roomId })
        model.inviteeUserIds?.forEach { userId -> root.addView(TextView(this).apply { text = userId }) }
        root.addView(Button(this).apply {
            setText(android.R.string.cancel)
            setOnClickListener { finish() }
        })
        setContentView(root)
    }

    companion object {
        private const val EXTRA_MEETING = "meeting"
        const val EXTRA_IS_CREATOR = "isCreator"

        /** Opens the room; isCreator says this user just created it. */
        @JvmStatic
        fun start(activity: Activity, isCreator: Boolean, model: MeetingCtoModel) {
            activity.startActivity(Intent(activity, MeetingActivity::class.java)
                .putExtra(EXTRA_MEETING, model)
                .putExtra(EXTRA_IS_CREATOR, isCreator))
        }
    }
}
