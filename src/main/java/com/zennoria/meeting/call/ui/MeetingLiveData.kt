package com.zennoria.meeting.call.ui

import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.VolumeMap
import live.screen.ShareSelection
import recognize.RecognizeModel

/**
 * What the room's views follow besides its lists: a person whose state changed, the people's
 * speaking levels (volumeMap, and this user's own level by uid), the speech subtitles, and what the
 * live room's container shows: the share (a file, a screen or none, and whether sharing is enabled)
 * at the bottom, and on top the live's preparation (true) or its controls (false).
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

    private val share = MutableLiveData(ShareSelection())
    private val establish = MutableLiveData<Boolean>()

    fun getShareLiveData(): MutableLiveData<ShareSelection> = share
    fun getLiveEstablishLiveData(): MutableLiveData<Boolean> = establish
}
