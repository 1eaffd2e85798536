/*
 * Compare and enroll run the same two steps. upload stores the photo at path and hands the first
 * stored file's id and a download URL to an Uploaded continuation, which then posts that id to the
 * compare or enroll endpoint. Each branch of both steps ends in one FaceCallback call, with
 * FaceError.NONE on success and FaceError.from of the network error otherwise. A failure in the
 * upload step leaves imageUrl null in that call.
 */
package api;

import com.galvonex.face.data.FaceCompareData;
import com.galvonex.face.data.FaceEnrollData;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.meeting.common.request.RequestCallback;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.domain.KdFileInfo;

import java.util.Collections;
import java.util.List;

import app.hybrid.FileUrlBuilder;
import com.melvenix.android.util.UrlUtils;
import callback.FaceCallback;
import callback.FaceError;

/**
 * The face service: a photo is uploaded to the attendance file store first, then compared with
 * the user's enrolled face (a passed comparison gives the token a face clock carries) or stored
 * as the user's face.
 */
public class FaceApi {

    /**
     * The same name serves as the upload's biz type and as the module of both the upload and
     * download URLs.
     */
    private static final String BIZ = "attendance";

    /**
     * newCloud goes to the compare endpoint unchanged, and path is handed back in every callback,
     * success or failure.
     */
    public static void compare(final boolean newCloud, final String path, final FaceCallback callback) {
        upload(path, new Uploaded() {
            @Override
            void onUploaded(final String fileId, final String imageUrl) {
                ObjectJsonRequest.newRequest(UrlUtils.buildNormalUrl("/smartatt-sign/face/compare"),
                        new RequestCallback<FaceCompareData>(true) {
                            @Override
                            protected void onSuccess(FaceCompareData data) {
                                callback.onCompared(true, path, imageUrl, data, FaceError.NONE);
                            }

                            @Override
                            protected void onFailure(NetworkException e) {
                                // The upload succeeded on this branch, so imageUrl is set even
                                // though the comparison failed.
                                callback.onCompared(false, path, imageUrl, null, FaceError.from(e));
                            }
                        }, FaceCompareData.class)
                        .addPostJsonParam("fileId", fileId)
                        .addPostJsonParam("newCloud", newCloud)
                        .send();
            }

            @Override
            void onFailed(NetworkException e) {
                callback.onCompared(false, path, null, null, FaceError.from(e));
            }
        });
    }

    public static void enroll(final String path, final FaceCallback callback) {
        upload(path, new Uploaded() {
            @Override
            void onUploaded(String fileId, final String imageUrl) {
                ObjectJsonRequest.newRequest(UrlUtils.buildNormalUrl("/smartatt-sign/face/enroll"),
                        new RequestCallback<FaceEnrollData>(true) {
                            @Override
                            protected void onSuccess(FaceEnrollData data) {
                                callback.onEnrolled(true, imageUrl, data, FaceError.NONE);
                            }

                            @Override
                            protected void onFailure(NetworkException e) {
                                callback.onEnrolled(false, imageUrl, null, FaceError.from(e));
                            }
                        }, FaceEnrollData.class)
                        .addPostJsonParam("fileId", fileId)
                        .send();
            }

            @Override
            void onFailed(NetworkException e) {
                callback.onEnrolled(false, null, null, FaceError.from(e));
            }
        });
    }

    /**
     * upload calls onUploaded only with a stored file's id, and onFailed for a network error or
     * for a reply with no stored file.
     */
    private abstract static class Uploaded {
        abstract void onUploaded(String fileId, String imageUrl);

        abstract void onFailed(NetworkException e);
    }

    private static void upload(String path, final Uploaded next) {
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> files) {
                // A success that stored no file is turned into a failure, so next gets either a
                // file id or an error.
                if (files == null || files.isEmpty()) {
                    onFail(new NetworkException("no file stored"));
                    return;
                }
                // One path was sent, so only the first file is used. The image URL is the module's
                // download URL with the id appended; id abc gives the download URL followed by
                // &fileId=abc.
                String fileId = files.get(0).getFileId();
                next.onUploaded(fileId, FileUrlBuilder.getDownloadUrl(BIZ) + "&fileId=" + fileId);
            }

            @Override
            protected void onFail(NetworkException e) {
                next.onFailed(e);
            }
        }, FileUrlBuilder.getModuleUrl(BIZ));
        request.setFilePaths(Collections.singletonList(path));
        request.setBizType(BIZ);
        NetManager.getInstance().sendRequest(request);
    }
}
