package com.zennoria.meeting.call.ui

import androidx.core.util.Pair
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.VolumeMap
import recognize.RecognizeModel

/**
 * What the room's views follow besides its lists: a person whose state changed, the people's
 * speaking levels (volumeMap, and this user's own level by uid), and the speech subtitles.
 */
class MeetingLiveData {

    private val userStatusChanged = ThreadMutableLiveData<MeetingUserStatusModel>()
    private val volumeMapChanged = ThreadMutableLiveData<VolumeMap>()
    private val voiceLevelChanged = ThreadMutableLiveData<Pair<String, Int>>()

    val recognizeVisibleData = ThreadMutableLiveData<Boolean>()
    val recognizeListData = ThreadMutableLiveData<MutableList<RecognizeModel>>()

    fun userStatusChanged(): ThreadMutableLiveData<MeetingUserStatusModel> = userStatusChanged
    fun volumeMapChanged(): ThreadMutableLiveData<VolumeMap> = volumeMapChanged
    fun voiceLevelChanged(): ThreadMutableLiveData<Pair<String, Int>> = voiceLevelChanged
}
