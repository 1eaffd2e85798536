package com.zennoria.meeting.call.ui.main

/** The speaking level of each person of the room, by their uid in the media engine (0 when silent). */
class VolumeMap {

    private val volumes = HashMap<Int, Int>()

    fun getVolume(uid: Int): Int = volumes[uid] ?: 0

    fun setVolume(uid: Int, volume: Int) {
        volumes[uid] = volume
    }
}
