/*
 * Downloads a document through DownloadFileRequest with the MEDIUM TimeMaster setting, and saves
 * it at the temporary path that YzjFileCache derives from the file info.
 */
package com.galvonex.request;

import filecache.YzjFileCache;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.networksdk.request.Request;

public class YzjDocumentDownloadRequest extends DownloadFileRequest {

    public YzjDocumentDownloadRequest(String originUrl_,
                                      KdFileInfo kdFileInfo_, AbsDownloadFileRequest.DownloadCallback aDownloadCallback_) {
        super(originUrl_, kdFileInfo_, aDownloadCallback_);
        setTimeMaster(Request.TimeMaster.MEDIUM);
    }

    @Override
    public String getFilePath() {
        // The target path depends only on the file info passed to the constructor.
        return YzjFileCache.getTempFilePath(getDownloadFileInfo());
    }
}
