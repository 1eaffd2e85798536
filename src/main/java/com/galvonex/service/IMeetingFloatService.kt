package com.galvonex.service

import android.content.Context
import floating.MeetingFloatView

/**
 * The float window of a meeting that goes on while its screen is away: shown over the app, a tap
 * goes back to the meeting.
 */
interface IMeetingFloatService {

    fun show(context: Context)

    fun hide()

    companion object {
        @JvmStatic
        fun getInstance(): IMeetingFloatService = MeetingFloatView.getInstance()
    }
}
