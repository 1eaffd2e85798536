package com.zennoria.meeting.call.ui.main

import java.util.concurrent.ConcurrentHashMap

/** The speaking volume of each person on the meeting channel, by uid (0 silent). */
class VolumeMap {
    private val volumes = ConcurrentHashMap<Int, Int>()

    fun getVolume(uid: Int): Int = volumes[uid] ?: 0
}
