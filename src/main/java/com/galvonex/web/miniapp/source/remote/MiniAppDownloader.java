/*
 * Checks a server for a newer mini-app package, downloads it into a temp file, checks the file's
 * SHA-1 against the server's auth value and copies it into the app directory. Because it is a
 * Callable, call() runs the whole sequence synchronously on whichever thread executes it. A
 * successful install is given back as the returned MiniAppRemoteData. Failure and no-update
 * outcomes instead go through this class's own MiniAppCallback methods, which post to the main
 * handler and then forward to the optional outer callback.
 */
package com.galvonex.web.miniapp.source.remote;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.MiniAppCallback;

import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.NormalDownloadRequest;
import com.galvonex.utils.AppDirs;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.miniapp.data.MiniAppRemoteData;

import app.prefs.PrefsRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import util.FileUtils2;
import handler.MainHandler;

import app.event.AppLogger;

/**
 * 小程序下载并覆盖安装逻辑
 */

public class MiniAppDownloader implements Callable<MiniAppRemoteData>, MiniAppCallback {
    /**
     * Source of the app id, the installed version, the install directory and the need-update
     * decision.
     */
    @NonNull
    private final MiniAppPackage miniAppInfo;
    /**
     * May be null; each notify helper checks it, so with no callback the outcomes are simply
     * dropped.
     */
    @Nullable
    private final MiniAppCallback callback;

    public MiniAppDownloader(@NonNull MiniAppPackage miniAppInfo, @Nullable MiniAppCallback callback) {
        this.miniAppInfo = miniAppInfo;
        this.callback = callback;
    }

    private void notifyNoUpdate() {
        if (callback != null) {
            callback.onNoUpdate();
        }
    }

    private void notifyFailure(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    private void notifySuccess(MiniAppRemoteData remoteData) {
        if (callback != null) {
            callback.onSuccess(remoteData);
        }
    }

    /**
     * Makes two network requests in order, a version check and then the download, and returns
     * remoteData only when the hash matches and the copy succeeds. Every other path returns null
     * after at most one onFail or onNoUpdate; a null check result returns null with no callback at
     * all.
     */
    private MiniAppRemoteData checkAndDownload() {
        MiniAppCheckRequest request = new MiniAppCheckRequest();
        request.setAppId(miniAppInfo.getAppId());
        // The installed version is sent as the pid, so the server answers relative to what is on
        // the device.
        request.setPid(miniAppInfo.getVersion());

        //请求更新
        Response response = NetManager.getInstance().performRequest(request);
        if (response.isSuccess()) {
            MiniAppRemoteData remoteData = (MiniAppRemoteData) response.getResult();
            if (remoteData == null) {
                AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] check result: remoteData is null!");
                return null;
            }

            AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] check result: " + remoteData.toString());

            String newPid = remoteData.getPid();
            String auth = remoteData.getAuth();
            // For app id "a1" and new pid "7" this gives "a1_7", used as the temp file name, the
            // target name under the app directory and the key passed to isNeedUpdate.
            String appName = miniAppInfo.getAppId() + "_" + newPid;
            if (!miniAppInfo.isNeedUpdate(appName,remoteData.getAuth())) {
                onNoUpdate();
                AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] check result: No update required");
                return null;
            } else {
                AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] check result: need download new miniapp package");
            }

            // The temp file sits under the mini-app path's "temp" folder; its parent is created if
            // missing and any leftover file of the same name is removed so the download starts
            // from nothing.
            File tempAppFile = new File(AppDirs.getMiniAppPath()+"/temp", appName);
            if (!tempAppFile.getParentFile().exists()){
                tempAppFile.getParentFile().mkdirs();
            }
            if (tempAppFile.exists()){
                tempAppFile.delete();
            }
            // Any existing target of the same name is deleted before downloading so the later copy
            // does not land on old content.
            File targetDir = new File(miniAppInfo.getAppDir(), appName);
            if (targetDir.exists()){
                targetDir.delete();
            }
            // The download writes straight to the temp file path; the target is only touched after
            // verification.
            NormalDownloadRequest downloader = new NormalDownloadRequest(remoteData.getUrl(), null, tempAppFile.getAbsolutePath());

            AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] start download package, and url = " + remoteData.getUrl());
            Response responseFile = NetManager.getInstance().performRequest(downloader);
            if (responseFile.isSuccess()) {
                AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] onDownLoadFileSuccess pid：" + newPid);
                InputStream fileInputStream;
                String sourceHash;
                // The whole temp file is hashed with SHA-1 and hex-encoded in lowercase, then
                // compared with auth using TextUtils.equals, which is an exact, case-sensitive
                // match.
                try {
                    long s = System.currentTimeMillis();
                    fileInputStream = new FileInputStream(tempAppFile);
                    sourceHash = new String(Hex.encodeHex(DigestUtils.sha1(fileInputStream)));
                    fileInputStream.close();
                    long e = System.currentTimeMillis();
                    AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] auth verify ---> sourceHash = " + sourceHash + ",server auth = " +
                            auth + ",cost time " + (e - s) + " ms");
                    //Server auth field is sha1.
                    if (TextUtils.equals(auth, sourceHash)) {
                        // On a successful copy the temp file is removed and the new pid is stored
                        // under "<appId>_last_pid" in the mini-app prefs before the data is
                        // returned.
                        if (FileUtils2.copyFile(tempAppFile,targetDir)) {
                            tempAppFile.delete();
                            AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] copy source to target dir success,it's a standard new flow");
                            PrefsRegistry.getMiniAppPrefs().putString(miniAppInfo.getAppId()+"_last_pid",newPid);
                            return remoteData;
                        }else {
                            // When the copy fails, both the temp file and any partial target are
                            // removed so the next check starts clean.
                            tempAppFile.delete();
                            targetDir.delete();
                            AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] copy source fail");
                            onFail("资源包加载失败，请重试。");
                        }
                    } else {
                        // On a hash mismatch the temp file is discarded and the delete result is
                        // logged.
                        boolean delete = tempAppFile.delete();
                        AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] auth verify fail delete temp file = " + delete);
                        onFail("资源包校验失败，请重试。");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onFail("资源包校验失败，请重试。");
                    AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] auth verify throws IOException!");
                }
            } else {
                onFail("资源包下载失败，请重试。");
                AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] onDownLoadFileFailed：" + responseFile.getError().getErrorMessage());
            }

        } else {
            // When the check request fails, the server's error message goes to onFail unchanged.
            onFail(response.getError().getErrorMessage());
            AppLogger.log("miniapp [" + miniAppInfo.getAppId() + "] check onFail: " + response.getError().getErrorMessage());
        }
        return null;
    }

    /**
     * Posts through MainHandler, so the outer callback runs on the main thread whatever thread ran
     * call().
     */
    @Override
    public void onFail(String msg) {
        MainHandler.get().post(() -> notifyFailure(msg));
    }

    @Override
    public void onSuccess(MiniAppRemoteData data) {
        MainHandler.get().post(() -> notifySuccess(data));
    }

    @Override
    public void onNoUpdate() {
        MainHandler.get().post(this::notifyNoUpdate);
    }

    /**
     * Delegates directly to checkAndDownload; the result is null unless a verified package was
     * installed.
     */
    @Override
    public MiniAppRemoteData call() {
        return checkAndDownload();
    }
}
