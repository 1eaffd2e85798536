package com.melvenix.android.config;

import com.melvenix.android.domain.KdFileInfo;

import com.galvonex.newappcenter.dao.AppCenterDaoHelper;

/**
 * What the file actions may offer for one file: whether it may be downloaded (shared out of the
 * app) and where the sheet was opened from (0: the file preview).
 */
public class ShareFileConfig {

    /** The cloud disk light app of the app center. */
    private static final String CLOUD_DISK_APP_ID = "101091498";

    public final boolean isDownloadAllowed;
    public final KdFileInfo kdFileInfo;
    public final int sourceFrom;

    private ShareFileConfig(boolean isDownloadAllowed, KdFileInfo kdFileInfo, int sourceFrom) {
        this.isDownloadAllowed = isDownloadAllowed;
        this.kdFileInfo = kdFileInfo;
        this.sourceFrom = sourceFrom;
    }

    public static ShareFileConfig withParams(boolean downloadForbidden, KdFileInfo kdFileInfo, int sourceFrom) {
        return new ShareFileConfig(!downloadForbidden, kdFileInfo, sourceFrom);
    }

    /** 1 for an online (smart) document, 0 for a plain file. */
    public static int getDocFileType(KdFileInfo kdFileInfo) {
        return kdFileInfo != null && kdFileInfo.isSmartDoc() ? 1 : 0;
    }

    /** Saving to the cloud disk is offered while the company has the cloud disk app. */
    public static boolean isShowSaveCloudDisk() {
        return AppCenterDaoHelper.getAppById(CLOUD_DISK_APP_ID) != null;
    }
}
