package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video;

import com.galvonex.android.service.base.IProguard;

/** Parameters of video.play: the local id of the video to play. */
public class VideoPlayData implements IProguard {
    public String localId;
}
