/*
 * Download request for video files that changes only where the file is stored. getFilePath builds
 * a cache path under the private video-message directory for this download's file info, choosing
 * the mixed-cloud variant when the runtime service reports it.
 */
package com.galvonex.camera.business.request;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.request.AbsDownloadFileRequest;
import com.galvonex.request.DownloadFileRequest;
import com.galvonex.utils.AppDirs;

import services.ServiceLocator;

public class VideoDownloadRequest extends DownloadFileRequest {
    public VideoDownloadRequest(String str, KdFileInfo kdFileInfo, AbsDownloadFileRequest.DownloadCallback downloadCallback) {
        super(str, kdFileInfo, downloadCallback);
    }

    @Override
    public String getFilePath() {
        String privateVideoMsgPath = AppDirs.getPrivateVideoMsgPath();
        // If the runtime service is missing, the download is treated as not mixed-cloud instead of
        // failing.
        IRuntimeService iRuntimeService = (IRuntimeService) ServiceLocator.getInstance().getService("runtime");
        return AppDirs.getKdFileCachePath(iRuntimeService != null && iRuntimeService.isMixedCloud(), privateVideoMsgPath, getDownloadFileInfo());
    }
}
