package com.zennoria.meeting.call.ui.file

import java.io.Serializable

/** A file shared in a meeting, as the meeting's events hand it on (MeetingEventPoster). */
class ShareFileCtoModel : Serializable
