package com.zennoria.meeting.call.ui.main.live.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.HBIS.yzj.R
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.zennoria.meeting.call.helper.LiveMsgProcessor

/**
 * The live broadcast's settings page, opened by its host: the broadcast's title. The broadcast
 * settings themselves (beauty, frame) need the media engine, which this build does not have.
 */
class SettingActivity : MelveNixFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_act_child)
        initActionBar(this)
        titleBar.setTopTitle(R.string.meeting_function_set)
        val model = LiveMsgProcessor.getInstance().meetingCtoModel
        findViewById<FrameLayout>(R.id.meeting_child_content).addView(TextView(this).apply {
            text = model?.title ?: model?.roomId
        })
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }
}
