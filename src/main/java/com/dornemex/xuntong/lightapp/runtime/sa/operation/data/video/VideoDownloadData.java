package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video;

import com.galvonex.android.service.base.IProguard;

/** Parameters of video.download: the video's server id, and its md5 and size when known. */
public class VideoDownloadData implements IProguard {
    public String serverId;
    public String md5;
    public long fileSize;
}
