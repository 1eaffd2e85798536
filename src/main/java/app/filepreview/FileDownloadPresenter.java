/*
 * Drives file download and preview for a screen through a FileDownloadCallback. download() starts
 * a document download request with this object as its listener, and the request's progress, error
 * and completion events become Handler messages that are replayed on the callback. openFile()
 * picks one of two detail requests, or none, and when a callback is set each outcome reaches
 * onFileDetailReady with the caller's Runnable passed back unchanged. The last download request is
 * kept so that pause, resume and stop act on it; before download() has run they do nothing.
 */
package app.filepreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.WebFilePreviewActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AbsDownloadFileRequest;
import com.galvonex.request.FileDetailRequest;
import com.galvonex.request.FileOperateRequest;
import com.galvonex.request.GenKdFileRequest;
import com.galvonex.request.LightAppAccessReq;
import com.galvonex.request.YzjDocumentDownloadRequest;

import java.util.List;

import app.hybrid.FileUrlBuilder;
import app.util.StringUtils3;

public class FileDownloadPresenter implements AbsDownloadFileRequest.DownloadCallback {

    /**
     * Receiver of all download and detail events, set once in the constructor.
     */
    private FileDownloadCallback callback;
    /**
     * Most recent request made by download(); it stays null until then, which turns pause, resume
     * and stop into no-ops.
     */
    private YzjDocumentDownloadRequest downloadRequest;

    // Forwards download events from the request to the callback on the main thread.
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each what code pairs with one sender below: 1 comes from onComplete, 2 from onError,
            // and 3 from onProgress, whose value is read back from the bundle under PROCESS_KEY.
            // Any other code is ignored.
            switch (msg.what) {
                case 1:
                    callback.onDownloadComplete();
                    break;
                case 2:
                    callback.onDownloadFailed();
                    break;
                case 3:
                    callback.onDownloadProgress(msg.getData().getInt("PROCESS_KEY"));
                    break;
            }
        }
    };

    public FileDownloadPresenter(FileDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int i) {
        Message message = handler.obtainMessage();
        message.what = 3;
        Bundle b = new Bundle();
        // The int is boxed and stored as a Serializable, and getInt on the receiving side still
        // reads it back as an int.
        b.putSerializable("PROCESS_KEY", i);
        message.setData(b);
        handler.sendMessage(message);
    }

    @Override
    public void onError() {
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);
    }

    @Override
    public void onComplete(String s) {
        // The result string is dropped, so the callback only learns that the download finished.
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    public void download(KdFileInfo file) {
        callback.onDownloadPrepare();
        // The base URL is chosen by the file's business key. The file's cookie and referer
        // settings are copied onto the request before it is sent.
        String url = FileUrlBuilder.getBaseUrl(file.getBizKey());
        downloadRequest = new YzjDocumentDownloadRequest(url, file, this);
        downloadRequest.setCookie(file.getCookie());
        downloadRequest.setInterceptDownloadReferer(file.getInterceptDownloadReferer());
        NetManager.getInstance().sendRequest(downloadRequest);
    }

    private void requestGenFile(KdFileInfo fileInfo, final Runnable runnable) {
        GenKdFileRequest request = new GenKdFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> infos) {

                if (callback == null) return;

                // Only the first returned entry's detail is used. A null or empty list is reported
                // as a null detail, the same as a failure.
                if (infos != null && !infos.isEmpty()) {
                    callback.onFileDetailReady(infos.get(0).getFileDetail(), runnable);
                } else {
                    callback.onFileDetailReady(null, runnable);
                }
            }

            @Override
            protected void onFail(NetworkException networkException) {
                if (callback != null) {
                    callback.onFileDetailReady(null, runnable);
                }
            }
        }, true);
        request.addFileInfo(fileInfo);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Example: fileId "f1" goes to requestFileDetail even when tpFileId is also set. A blank
     * fileId with tpFileId "t1", outside personal space, generates a file first. Anything else,
     * including a null fileInfo, reports a null detail at once.
     */
    public void openFile(PersonDetail person, KdFileInfo fileInfo, Runnable runnable) {
        if (fileInfo != null && !StringUtils3.isBlank(fileInfo.getFileId())) {
            requestFileDetail(person, fileInfo, runnable);
        } else if (!UserPrefs.isPersonalSpace() && fileInfo != null && !StringUtils3.isBlank(fileInfo.getTpFileId())) {
            requestGenFile(fileInfo, runnable);
        } else {
            if (callback != null) {
                callback.onFileDetailReady(null, runnable);
            }
        }
    }

    public void pauseDownload() {
        if (downloadRequest != null) {
            downloadRequest.pauseDownLoad();
        }
    }

    /**
     * The user id sent is the given person's wbUserId, or the file owner's id when no person is
     * given. The listener flag is true only for a non-null external person.
     */
    private void requestFileDetail(PersonDetail person, KdFileInfo file, Runnable runnable) {
        FileDetailRequest request = new FileDetailRequest(new Response.ResponseListener<FileDetail>() {
            @Override
            protected void onFail(NetworkException networkException) {
                if (callback != null) {
                    callback.onFileDetailReady(null, runnable);
                }
            }

            @Override
            protected void onSuccess(FileDetail fileDetail) {
                if (callback != null) {
                    callback.onFileDetailReady(fileDetail, runnable);
                }
            }
        }, person != null && person.isExtPerson());
        request.addParameter(
                UserPrefs.getNetworkId(),
                person != null ? person.wbUserId : file.getOwnerId(),
                file.getGroupId(), file.getMsgId(), file.getFileId(), 0,
                file.getShowFileJsBridgeExtraParams());
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Builds the web preview address through an access request for the file's app id, then opens
     * the preview screen either way. On failure the stored preview URL is left as it was.
     */
    public void previewFile(final KdFileInfo fileInfo, final Activity activity) {
        LightAppAccessReq request = new LightAppAccessReq(new Response.ResponseListener<LightAppAccessReq.LightAppAccessParam>() {
            @Override
            protected void onSuccess(LightAppAccessReq.LightAppAccessParam accessParam) {
                String newLocation = fileInfo.getYzjPreviewUrl();
                String url = accessParam.getUrl();
                // Example: a preview URL ending "?id=7", an access URL carrying ticket "t1" and
                // app id "a2" give "?id=7&ticket=t1&lappKey=a2"; without a ticket only
                // "&lappKey=a2" is added. Each part starts with '&', so the preview URL is
                // expected to already have a query.
                if (!TextUtils.isEmpty(url)) {
                    String t = Uri.parse(url).getQueryParameter("ticket");
                    if (!TextUtils.isEmpty(t)) {
                        newLocation = TextUtils.concat(newLocation, "&", "ticket", "=", t).toString();
                    }
                }
                newLocation = TextUtils.concat(newLocation, "&", "lappKey", "=", fileInfo.getAppId()).toString();
                // The new address reaches the preview screen only through the file detail; with no
                // detail it is built but not stored.
                if (fileInfo.getFileDetail() != null) {
                    fileInfo.getFileDetail().previewURL = newLocation;
                }

                WebFilePreviewActivity.launch(activity, fileInfo);
            }

            @Override
            protected void onFail(NetworkException networkException) {
                WebFilePreviewActivity.launch(activity, fileInfo);
            }
        });
        request.setAppid(fileInfo.getAppId());
        NetManager.getInstance().sendRequest(request);
    }

    public void resumeDownload2() {
        if (downloadRequest != null) {
            downloadRequest.resumeDownload();
        }
    }

    /**
     * Sent as the current user with no listener, so neither success nor failure is reported to the
     * caller.
     */
    public void operateFile(int type, final KdFileInfo fileInfo) {
        FileOperateRequest request = new FileOperateRequest();
        request.addParameter(
                UserPrefs.getNetworkId(), UserPrefs.getWbUserId(),
                fileInfo.getGroupId(), fileInfo.getMsgId(), fileInfo.getFileId(),
                type);
        NetManager.getInstance().sendRequest(request);
    }

    public void stopDownload2() {
        if (downloadRequest != null) {
            downloadRequest.stopDownload();
        }
    }

    public interface FileDownloadCallback {
        void onDownloadProgress(int progress);

        void onDownloadFailed();

        void onDownloadPrepare();

        void onDownloadComplete();

        void onFileDetailReady(FileDetail fileDetail, Runnable runnable);
    }

}
