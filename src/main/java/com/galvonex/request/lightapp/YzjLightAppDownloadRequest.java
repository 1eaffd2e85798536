/*
 * Downloads a file for a light app into a directory chosen by its media type and the light app id.
 * getFilePath picks the app's private audio, video or image web-view directory.
 * AppDirs.getKdFileCachePath then combines that directory with the mixed-cloud build switch and
 * the file info to give the final path.
 */
package com.galvonex.request.lightapp;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.filemanager.api.core.FileDownType;
import com.galvonex.request.AbsDownloadFileRequest;
import com.galvonex.request.DownloadFileRequest;
import com.galvonex.utils.AppDirs;

import context.FeatureBuildSwitches;

public class YzjLightAppDownloadRequest extends DownloadFileRequest {
    /**
     * 轻应用ID
     */
    private String lightAppId;
    private FileDownType fileDownType;

    public YzjLightAppDownloadRequest(KdFileInfo kdFileInfo_, String lightAppId, FileDownType fileDownType, AbsDownloadFileRequest.DownloadCallback aDownloadCallback_) {
        // This overload passes a null origin URL to the main constructor.
        this(null, kdFileInfo_, lightAppId, fileDownType, aDownloadCallback_);
    }

    public YzjLightAppDownloadRequest(String originUrl_, KdFileInfo kdFileInfo_, String lightAppId_, FileDownType fileDownType, AbsDownloadFileRequest.DownloadCallback aDownloadCallback_) {
        super(originUrl_, kdFileInfo_, aDownloadCallback_);
        lightAppId = lightAppId_;
        this.fileDownType = fileDownType;
    }

    @Override
    public String getFilePath() {
        // For any fileDownType other than audio, video or image, including null, no branch runs
        // and the method returns null.
        String filePath = null;
        if (fileDownType == FileDownType.audio) {
            filePath = AppDirs.getPrivateAudioWebViewPath(lightAppId);
            // Each branch repeats this second step with its own base directory, so only the
            // starting directory differs between media types.
            filePath = AppDirs.getKdFileCachePath(FeatureBuildSwitches.isMixedCloud(), filePath, getDownloadFileInfo());
        } else if (fileDownType == FileDownType.video) {
            filePath = AppDirs.getPrivateVideoWebViewPath(lightAppId);
            filePath = AppDirs.getKdFileCachePath(FeatureBuildSwitches.isMixedCloud(), filePath, getDownloadFileInfo());
        } else if (fileDownType == FileDownType.image) {
            filePath = AppDirs.getPrivateImageWebViewPath(lightAppId);
            filePath = AppDirs.getKdFileCachePath(FeatureBuildSwitches.isMixedCloud(), filePath, getDownloadFileInfo());
        }
        return filePath;
    }

}
