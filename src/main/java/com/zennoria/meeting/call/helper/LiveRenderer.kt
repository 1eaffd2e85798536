package com.zennoria.meeting.call.helper

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Draws the people of a live into their surfaces. The media engine of this build (io.agora stand-in) carries no
 * video, so a surface shows the person's name, marked when they are live, and how loud they speak.
 */
class LiveRenderer {

    private val labels = HashMap<String, TextView>()

    fun showUser(surface: ViewGroup, uid: String, name: String?, isLive: Boolean) {
        val label = TextView(surface.context).apply {
            text = name ?: uid
            gravity = Gravity.CENTER
            isActivated = isLive
        }
        surface.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        labels[uid] = label
    }

    /** volume 0..255 as the engine reports it. */
    fun setVolume(uid: String, volume: Int) {
        labels[uid]?.alpha = 0.5f + volume.coerceIn(0, 255) / 510f
    }
}
