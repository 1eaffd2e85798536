/*
 * Makes a server video available locally and replies with its local id, size, thumbnail id and
 * duration. execute validates serverId and keeps it from escaping the video directory. It answers
 * straight from disk when a non-empty local copy exists; otherwise it starts a resumable download
 * with the session's open token. Download progress is streamed as percent updates, and success
 * leads into replyWithLocalVideo, the same path used for a cached file. The optional
 * FileConfigParams save path selects the video directory used throughout.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.Manifest;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video.VideoDownloadData;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jsoperation.FileConfigParams;
import jsoperation.JsOperationInterface;

import media.FilePathResolver;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;
import app.util.UrlUtils2;

import download.DownloadListener;

import downloadcenter.DownloaderProvider;

import downloader.Downloader;

import util.FileUtils2;

public class VideoDownloadOperation extends ParamsOperation<VideoDownloadData, FileConfigParams> implements JsOperationInterface {
    /**
     * Log tag. Inside onProgress, the parameter of the same name shadows it.
     */
    private final String tag = getClass().getSimpleName();
    private Downloader downloader;

    public VideoDownloadOperation(){
        // One downloader is taken at construction and used by each download this operation starts.
        downloader = DownloaderProvider.getInstance().getDownloader();
    }

    private void replyWithLocalVideo(String localId, String localPath, String openParam) {
        File video = new File(localPath);
        // Reached both for cached files and after a download, so a missing file errors in either
        // case.
        if(!video.exists()){
            error(ResourceUtils.getString(R.string.local_file_not_exist));
            return;
        }

        // When no thumbnail can be made, thumbId stays null and org.json's put leaves thumbnailId
        // out of the reply.
        String thumbId = null;
        Bitmap videoThumbnail = FilePathResolver.createVideoThumbnail(video.getPath(), 1);
        if (videoThumbnail != null) {
            // A timestamp is added so each reply writes a new file; for example, serverId "abc"
            // gives abc_<millis>.jpg in the video directory.
            thumbId = localId + "_" + System.currentTimeMillis() + ".jpg";
            UrlUtils2.saveBitmap(true, videoThumbnail, 0, AppDirs.getVideoDir(openParam) + thumbId);
        }

        int duration = FileUtils2.getVideoDuration(video.getPath());

        JSONObject json = new JSONObject();
        try {
            json.put("localId", localId);
            json.put("size", video.length());
            json.put("thumbnailId", thumbId);
            json.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        success(json);
    }


    @Override
    protected void execute(final VideoDownloadData videoDownloadData, FileConfigParams openFileConfigParams) {
        String openParam = null;
        if(openFileConfigParams != null) {
            openParam = openFileConfigParams.getSavePath();
        }

        if(videoDownloadData == null || TextUtils.isEmpty(videoDownloadData.serverId)) {
            error(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        // Rejects serverId values that resolve outside the video directory, such as ones
        // containing "../", because serverId becomes part of the local file path.
        if(!isInsideDir(AppDirs.getVideoDir(openParam), videoDownloadData.serverId)) {
            error(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        File file = MediaFileUtils.findLocalFile(config.AppContextHolder.getContext(), videoDownloadData.serverId, openParam);
        String md5 = videoDownloadData.md5;
        if (md5 != null && md5.equalsIgnoreCase("null")) {
            /**  字符串 "null" 视为没有 md5  */
            md5 = null;
        }
        // An empty local file counts as missing, so a zero-length file leads to a download.
        if(file.exists() && file.length() > 0) {
            replyWithLocalVideo(videoDownloadData.serverId, buildLocalPath(videoDownloadData, openParam), openParam);
            return;
        }

        // The template takes serverId and the network id from UserPrefs, giving for example
        // fileId=abc&networkId=n1.
        String downAttachUrl = app.hybrid.FileUrlBuilder.getBaseUrl("temp") + "/docrest/doc/user/downloadfile?fileId=%s&networkId=%s";
        downAttachUrl = String.format(downAttachUrl, videoDownloadData.serverId, UserPrefs.getNetworkId());

        String openToken = account.SessionToken.getInstance().getOpenToken();
        // Capacity 2 for the two headers: the open token and a gzip accept.
        Map<String, String> headers = new HashMap<>(2);
        headers.put("openToken", openToken);
        headers.put("Accept-Encoding", "gzip");

        // Copied into a final local so the anonymous listener can read it.
        final String finalOpenParam = openParam;

        // Downloads into the same video directory that the local check and isInsideDir use, with
        // md5 and fileSize taken from the request data.
        download.DownloadRequest.newBuilder().headers(headers).resumable(true).md5(md5).fileSize(videoDownloadData.fileSize).fileId(videoDownloadData.serverId).saveDir(AppDirs.getVideoDir(openParam))
                .url(downAttachUrl).listener(new DownloadListener() {
                    @Override
                    public void onFailure(String errorMsg, int status) {
                        Log.e(tag, "freeloadFailed status:" + status);
                        // The failure reply carries the downloader status and message, for example
                        // "status:404 | Not Found".
                        error("status:" + status + " | " + errorMsg);
                    }

                    @Override
                    public void onProgress(String tag, int status, long cur, long total) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("serverId", videoDownloadData.serverId);
                            json.put("message", tag);
                            // Whole-number percent from long division; for example, cur 512 of
                            // total 2048 gives 25. progress is left out when total is 0, so there
                            // is no division by zero.
                            if (total != 0) json.put("progress", cur * 100 / total);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each progress event goes out as an intermediate "progress" reply with
                        // code "307".
                        successWithData("progress", "307", json);
                    }

                    @Override
                    public void onSuccess(String path, int status) {
                        replyWithLocalVideo(videoDownloadData.serverId, buildLocalPath(videoDownloadData, finalOpenParam), finalOpenParam);
                    }
                }).start(downloader);
    }

    private String buildLocalPath(VideoDownloadData videoDownloadData, String savePath) {
        return AppDirs.getVideoDir(savePath) + videoDownloadData.serverId;
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved. For example, dir
     * "/d/video/" and name "../x" give "/d/x", which lacks the prefix "/d/video/" and fails. Any
     * IOException also counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String basePath = new File(dir).getCanonicalPath();
            String targetPath = new File(dir + name).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/d/video2" from matching "/d/video".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String[] requestPermission() {
        return new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
        };
    }

    @Override
    public boolean onPermissionDenied(String[] result) {
        return false;
    }
}
