/*
 * Obtains a server file id for a third-party file so it can be previewed. checkThirdPartyPreview
 * first asks the server, through queryFastUpload, whether content with the file's MD5 and name is
 * already stored, and a non-empty reply is taken as the file id. Otherwise downloadAndUpload uses
 * a cached local copy or downloads one with the file's cookie and referer, and uploadLocalFile
 * sends it to the erp upload endpoint. Each failure branch reports false through PreviewCallback,
 * a null callback is tolerated throughout, and all network work goes through NetManager requests
 * with listener callbacks.
 */
package app.util;

import android.text.TextUtils;

import app.filemanager.FileOpenUtils;
import app.hybrid.FileUrlBuilder;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AbsDownloadFileRequest;
import com.galvonex.request.FastUploadRequest;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.request.YzjDocumentDownloadRequest;
import filecache.YzjFileCache;
import log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilePreviewUtils {
    private static final String TAG = "v";

    /**
     * isOfficeFile tests membership here exactly and case-sensitively, so "DOCX" is not found.
     */
    public static final Set<String> OFFICE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "doc", "docx", "ppt", "pptx", "xls", "xlsx"
    ));

    /**
     * A false isSuccess comes with a null fileInfo. erpFilePath is the uploaded local path, or
     * null when the fast-upload check succeeded, and isDeleteLocalFile echoes the flag given to
     * uploadLocalFile.
     */
    public interface PreviewCallback {
        void onResult(boolean isSuccess, KdFileInfo fileInfo, String erpFilePath, boolean isDeleteLocalFile);
    }

    public interface FastUploadCallback {
        void onResult(boolean isSuccess, String fileId);
    }

    /**
     * Files not flagged for third-party preview fail at once, with no network traffic. Eligible
     * ones go through the fast-upload check, and handleFastUploadResult turns its outcome into
     * either a preview result or a download-and-upload.
     */
    public static void checkThirdPartyPreview(KdFileInfo fileInfo, PreviewCallback callback) {
        if (fileInfo == null || !fileInfo.isThirdDemonPreview()) {
            Logger.log(TAG, "checkDemonThirdPreview: current file not available.");
            if (callback != null) {
                callback.onResult(false, null, null, false);
            }
            return;
        }
        queryFastUpload(fileInfo, (isSuccess, fileId) -> handleFastUploadResult(
                fileInfo,callback,isSuccess,fileId));
    }

    /**
     * Prefers an already cached local copy, and fetches the file from the biz-key download URL
     * only when none exists.
     */
    private static void downloadAndUpload(KdFileInfo fileInfo, PreviewCallback callback) {
        String localPath = FileOpenUtils.getExistingLocalPath(fileInfo);
        if (StringUtils3.isBlank(localPath)) {
            String downloadUrl = FileUrlBuilder.getBaseUrl(fileInfo.getBizKey());
            AbsDownloadFileRequest downloadRequest = new YzjDocumentDownloadRequest(downloadUrl, fileInfo, new AbsDownloadFileRequest.DownloadCallback() {
                @Override
                public void onComplete(String filePath) {
                    Logger.log(TAG, "downloadThirdFileToUpload: download success:::" + filePath);
                    // The download is renamed to its cache name before the path is looked up
                    // again, so the lookup finds the new file. An empty lookup is reported as a
                    // failed download.
                    YzjFileCache.renameDownloaded(fileInfo);
                    String downloadedPath = FileOpenUtils.getExistingLocalPath(fileInfo);
                    if (!TextUtils.isEmpty(downloadedPath)) {
                        uploadLocalFile(downloadedPath, fileInfo, callback, false);
                    } else if (callback != null) {
                        Logger.log(TAG, "downloadThirdFileToUpload -> download failed.");
                        callback.onResult(false, null, null, false);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError() {
                    if (callback != null) {
                        Logger.log(TAG, "downloadThirdFileToUpload -> onDownLoadFileFailed.");
                        callback.onResult(false, null, null, false);
                    }
                }
            });
            // Cookie and referer come from the file info and are set before the request is
            // dispatched.
            downloadRequest.setCookie(fileInfo.getCookie());
            downloadRequest.setInterceptDownloadReferer(fileInfo.getInterceptDownloadReferer());
            NetManager.getInstance().sendRequest(downloadRequest);
        } else {
            // The cached copy is uploaded directly, and false tells the callback not to delete it.
            uploadLocalFile(localPath,fileInfo,callback,false);
        }
    }

    /**
     * Does a case-insensitive search over the comma-separated list, so "PDF" and "Docx" match,
     * while null or empty input returns false.
     */
    public static boolean isPreviewableExtension(String extension) {
        if (StringUtils3.isEmpty(extension)) {
            return false;
        }
        final String allowedExtensions = "doc,dot,wps,wpt,docx,dotx,docm,dotm,rtf,txt,log,lrc,c,cpp,csv,h,asm,s,java,asp,bat,bas,prg,cmd,xls,xlsb,xlt,et,ett,xlsx,xltx,xlsm,xltm,xml,htm,html,ppt,pptx,pot,potx,pps,ppsx,dps,dpt,pptm,potm,ppsm,pdf";
        for (String str : allowedExtensions.split(",")) {
            if (extension.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    private static void handleFastUploadResult(KdFileInfo fileInfo, PreviewCallback callback,
                                               boolean isSuccess, String fileId) {
        // Success needs both the flag and a non-empty id. The id is written into the caller's
        // fileInfo, which is then returned with no local path.
        if (isSuccess && !TextUtils.isEmpty(fileId)) {
            Logger.log(TAG, "checkDemonThirdPreview: queryFastUpload success,fileId=" + fileId);
            fileInfo.setFileId(fileId);
            if (callback != null) {
                callback.onResult(true, fileInfo, null, false);
            }
        } else {
            Logger.log(TAG, "checkDemonThirdPreview :queryFastUpload failed, need download third file first.");
            downloadAndUpload(fileInfo, callback);
        }
    }

    public static void queryFastUpload(KdFileInfo fileInfo, FastUploadCallback callback) {
        // The URL is built from the file's own biz key, and the request carries only the MD5 and
        // file name, not the content.
        String url = FileUrlBuilder.getUploadUrl(fileInfo.getBizKey());
        FastUploadRequest request = new FastUploadRequest(new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String proGroup) {
                // A non-empty response body is itself used as the file id, and an empty body
                // counts as a failed fast upload.
                if (!TextUtils.isEmpty(proGroup)) {
                    Logger.log(TAG, "queryFastUpload: fast upload success:" + proGroup);
                    if (callback != null) {
                        callback.onResult(true, proGroup);
                    }
                } else {
                    Logger.log(TAG, "queryFastUpload :fast upload failed.");
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                Logger.log(TAG, "queryFastUpload: fast upload connect exception.");
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        }, url);
        request.setParams(fileInfo.getMd5(), fileInfo.getFileName());
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Uploads a single file under the erp biz type. On success it returns the first result entry
     * after copying the original's preview flag, download URL without file id, read-only state and
     * preview URL onto it, so the caller keeps them on the new record.
     */
    public static void uploadLocalFile(String localFilePath, KdFileInfo fileInfo,
                                 PreviewCallback callback, boolean isClearLocalFile) {
        List<String> filePaths = new ArrayList<>();
        filePaths.add(localFilePath);
        String url = FileUrlBuilder.getUploadUrl("erp");
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> result) {
                boolean isSuccess = false;
                KdFileInfo resultFileInfo = null;
                // Only the first entry is read. An empty list, or a first entry without a file id,
                // is reported as failure together with the local path.
                if (result != null && !result.isEmpty()) {
                    resultFileInfo = result.get(0);
                    if (!TextUtils.isEmpty(resultFileInfo.getFileId())) {
                        isSuccess = true;
                        resultFileInfo.setThirdDemonPreview(fileInfo.isThirdDemonPreview());
                        resultFileInfo.setNonFileIdDownloadUrl(fileInfo.getNoFileIdDownloadUrl());
                        resultFileInfo.setFileOnlyRead(fileInfo.isReadOnly());
                        resultFileInfo.setThirdPreviewUrl(fileInfo.getThirdPreviewUrl());
                        if (callback != null) {
                            callback.onResult(true, resultFileInfo, localFilePath, isClearLocalFile);
                        }
                        Logger.log(TAG, "uploadFileServerToFetchFileId -> upload success,fileId=" + resultFileInfo.getFileId());
                    }
                }
                if (!isSuccess && callback != null) {
                    Logger.log(TAG, "uploadFileServerToFetchFileId -> upload failed at local path:" + localFilePath);
                    callback.onResult(false, null, localFilePath, isClearLocalFile);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    Logger.log(TAG, "uploadFileServerToFetchFileId -> upload conn exception at local path:" + localFilePath);
                    callback.onResult(false, null, localFilePath, isClearLocalFile);
                }
            }
        }, url);
        request.setFilePaths(filePaths);
        request.setTag(request.toString());
        request.setBizType("erp");
        NetManager.getInstance().sendRequest(request);
    }

    public static boolean isOfficeFile(String suffix) {
        return OFFICE_EXTENSIONS.contains(suffix);
    }
}
