/*
 * Sends queued outgoing items on the worker thread and reports each outcome to type-6 handlers.
 * handleMessage picks a path by the item's message type: voice and traceless images go through a
 * file send request, plain files and videos go through sendFiles, and other items are sent
 * directly when they carry a group, user or public id. sendFiles uploads local files as a reactive
 * request, turns the returned file infos into new send items and sends each one. Failures are
 * reported through notifyShareFailed with the target ids placed on the original item.
 */
package app.message.dispatch;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.message.SendFileMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.RequestExecutor;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.DownloadFileUtils;

import java.util.ArrayList;
import java.util.List;

import app.base.MixedCloudStorage;
import config.AppContextHolder;
import app.hybrid.FileUrlBuilder;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ShareMessageWorker extends MessageWorker {

    @Override
    void handle(Message2 message) {
        // Only what 6 is handled; other non-negative values are dropped without a report.
        if (message.what == 6) {
            handleMessage(message);
        }
    }

    public void handleMessage(Message2 message) {
        // Payload stored by MessageDispatcher.sendMessage under "SendMsg"; a missing item ends
        // handling with no report.
        SendMessageItem sendItem = (SendMessageItem) message.get("SendMsg");

        if (sendItem == null) {
            return;
        }

        // One response object is filled by whichever request runs below and is reported at the end
        // of the method.
        SendMessageResponse sendMessageResponse = new SendMessageResponse();

        int msgType = sendItem.msgType;
        if (msgType == 3) {
            // Type 3 sends the file at the path kept in the item's bundle under "Voice".
            SendFileMessageRequest voiceLastRequest = new SendFileMessageRequest(sendItem, sendItem.getBundle().getString("Voice"));
            RequestExecutor.execute(voiceLastRequest, sendMessageResponse);
        } else if (msgType == 4) {
            // Type 4 wraps the single local path in a list, stores it on the item and uploads it
            // without compression. It returns early because the callbacks set up in sendFiles
            // report the result.
            String filePath = sendItem.localPath;
            List<String> filePaths = new ArrayList<>();
            filePaths.add(filePath);
            sendItem.filePath = filePaths;
            sendFiles(filePaths, sendItem.publicId, sendItem.groupId, sendItem.toUserId, false, sendItem);
            return;
        } else if (msgType == 14 && sendItem.isTracelessImage()) {
            // 阅后即焚
            SendFileMessageRequest lastRequest = new SendFileMessageRequest(sendItem, sendItem.localPath);
            RequestExecutor.execute(lastRequest, sendMessageResponse);
        } else {
            // Type 8 with isVideo takes the compress path, since isVideo is passed as true here.
            if (sendItem.msgType == 8 && sendItem.isVideo) {
                sendFiles(sendItem.filePath, sendItem.publicId, sendItem.groupId, sendItem.toUserId, sendItem.isVideo, sendItem);
                return;
            }

            // At least one of the three target ids must be non-empty for a direct send.
            if (!StringUtils3.isEmpty(sendItem.groupId)
                    || !StringUtils3.isEmpty(sendItem.toUserId)
                    || !StringUtils3.isEmpty(sendItem.publicId)) {
                SendMessageRequest sendMessageRequest = new SendMessageRequest();
                sendMessageRequest.setMessageItem(sendItem);
                RequestExecutor.execute(sendMessageRequest, sendMessageResponse);
            } else {
                // With no target, a toast is shown and the unsent response is still reported
                // below.
                ToastUtils.show(AppContextHolder.getContext(), ResourceUtils.getString(R.string.ext_272));
            }
        }

        // The item is attached so handlers can match the response to the message they queued.
        sendMessageResponse.setMessageItem(sendItem);
        notifyHandlers(6, sendMessageResponse);
    }

    public void sendFiles(List<String> filePaths, String publicId, String groupId, String toUserId,
            boolean isCompress, SendMessageItem sendItem) {

        final String url = FileUrlBuilder.buildUrl("xuntong");

        SendShareLocalFileRequest request = new SendShareLocalFileRequest(null, url);
        request.setFilePaths(filePaths);
        request.setBizType("xuntong");

        // isCompress chooses the video path, which emits one list, or the file path, which emits
        // items one by one.
        if (isCompress) {
            shareVideo(request, publicId, groupId, toUserId, sendItem).subscribe(new Consumer<List<SendMessageItem>>() {
                @Override
                public void accept(List<SendMessageItem> sendMessageItems) throws Exception {
                    // shareVideo's list holds at most one item; it is sent only if the original
                    // item has a target id.
                    if (sendMessageItems != null && sendMessageItems.size() > 0) {
                        if (!StringUtils3.isEmpty(sendItem.groupId)
                                || !StringUtils3.isEmpty(sendItem.toUserId)
                                || !StringUtils3.isEmpty(sendItem.publicId)) {
                            for (int i = 0; i < sendMessageItems.size(); i++) {
                                sendItem(sendMessageItems.get(i));
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An error from the stream is reported as a share failure for the original
                    // item.
                    notifyShareFailed(sendItem, publicId, groupId, toUserId);
                }
            });
        } else {
            shareFile(request, publicId, groupId, toUserId, sendItem).subscribe(new Consumer<SendMessageItem>() {
                @Override
                public void accept(SendMessageItem sendMessageItem) throws Exception {
                    // shareFile emits each built item separately, so this runs once per uploaded
                    // file and checks that item's own ids.
                    if (sendMessageItem == null) return;
                    if (!StringUtils3.isEmpty(sendMessageItem.groupId)
                            || !StringUtils3.isEmpty(sendMessageItem.toUserId)
                            || !StringUtils3.isEmpty(sendMessageItem.publicId)) {
                        sendItem(sendMessageItem);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    notifyShareFailed(sendItem, publicId, groupId, toUserId);
                }
            });
        }

    }

    public Observable<List<SendMessageItem>> shareVideo(SendShareLocalFileRequest request, String publicId,
            String groupId, String toUserId, SendMessageItem sendMessageItem) {
        return NetManager.getInstance().rxRequest(request).flatMap(new Function<Response, ObservableSource<List<SendMessageItem>>>() {
            @Override
            public ObservableSource<List<SendMessageItem>> apply(Response response) throws Exception {

                // A null response counts as a failure.
                boolean success = response != null && response.isSuccess();

                List<SendMessageItem> items = new ArrayList<>();

                if (success) {
                    List<KdFileInfo> kdFileInfosInfos = (List<KdFileInfo>) response.getResult();
                    // The result is read as the video file at index 0 and its preview image at
                    // index 1. With fewer than two entries no item is built, the emitted list is
                    // empty and no failure is reported.
                    if (kdFileInfosInfos.size() > 1) {
                        KdFileInfo videoPreviewImage = kdFileInfosInfos.get(1);
                        KdFileInfo videoFile = kdFileInfosInfos.get(0);
                        String savePath = AppDirs.getPrivateVideoMsgPath();
                        String imagePath = AppDirs.getUserVideoMsgPath();
                        // Moves the preview image from the user video directory to the path
                        // derived for it under the private video directory.
                        DownloadFileUtils.renameFile(imagePath + videoPreviewImage.getFileName(),
                                AppDirs.getKdFilePath(MixedCloudStorage.isMixedCloud(), savePath, videoPreviewImage));
                        // The new item is built from the preview file info and the uploaded
                        // video's file id.
                        SendMessageItem tempItem = SendMessageItem.fromVideoForShare(
                                kdFileInfosInfos.get(1),
                                videoFile.getFileId(),
                                3,
                                sendMessageItem);

                        tempItem.publicId = publicId;
                        tempItem.groupId = groupId;
                        tempItem.toUserId = toUserId;

                        items.add(tempItem);
                    }
                } else {
                    // After the failure report an empty list is still emitted, so the subscriber's
                    // send loop does nothing.
                    notifyShareFailed(sendMessageItem, publicId, groupId, toUserId);
                }

                // fromArray with this one argument emits the whole list as a single element.
                return Observable.fromArray(items);
            }
        });


    }

    public Observable<SendMessageItem> shareFile(SendShareLocalFileRequest request, String publicId, String groupId,
            String toUserId, SendMessageItem sendMessageItem) {
        return NetManager.getInstance().rxRequest(request).flatMap(new Function<Response, ObservableSource<SendMessageItem>>() {

            @Override
            public ObservableSource<SendMessageItem> apply(Response response) throws Exception {
                // On failure this stays empty, so fromIterable completes without emitting
                // anything.
                List<SendMessageItem> items = new ArrayList<>();
                boolean success = response != null && response.isSuccess();

                if (success) {
                    List<KdFileInfo> kdFileInfosInfos = (List<KdFileInfo>) response.getResult();

                    // Each returned file info becomes its own send item aimed at the same targets.
                    items = buildShareItems(kdFileInfosInfos, publicId, groupId, toUserId, sendMessageItem);
                } else {
                    notifyShareFailed(sendMessageItem, publicId, groupId, toUserId);
                }

                return Observable.fromIterable(items);
            }
        });


    }

    private List<SendMessageItem> buildShareItems(List<KdFileInfo> fileInfos, String publicId, String groupId, String toUserId, SendMessageItem stubItem) {
        // A null input gives a null result.
        if (fileInfos == null) {
            return null;
        }

        List<SendMessageItem> sendItems = new ArrayList<>();

        for (int i = 0; i < fileInfos.size(); i++) {
            // Built from the file info together with the original item passed in.
            SendMessageItem sendItem = SendMessageItem.fromFileForShare(fileInfos.get(i), stubItem);
            sendItem.publicId = publicId;
            sendItem.groupId = groupId;
            sendItem.toUserId = toUserId;
            sendItems.add(sendItem);
        }

        return sendItems;
    }

    /**
     * Stamps the item with the target ids and reports an unsent response to type-6 handlers.
     */
    private void notifyShareFailed(SendMessageItem item, String publicId, String groupId, String toUserId) {
        SendMessageResponse stubResponse = new SendMessageResponse();

        // These writes change the caller's item, so handlers see where the failed send was aimed.
        item.publicId = publicId;
        item.groupId = groupId;
        item.toUserId = toUserId;

        stubResponse.setMessageItem(item);
        // The group id is also set on the response itself, alongside the item.
        stubResponse.setGroupId(groupId);
        notifyHandlers(6, stubResponse);
    }

    /**
     * Both upload paths use this to send each built item directly and report it to type-6
     * handlers.
     */
    private void sendItem(SendMessageItem sendMessageItem) {
        SendMessageRequest sendMessageRequest = new SendMessageRequest();
        sendMessageRequest.setMessageItem(sendMessageItem);

        SendMessageResponse sendMessageResponse = new SendMessageResponse();
        RequestExecutor.execute(sendMessageRequest, sendMessageResponse);

        // The item is attached after the request runs so handlers can match the response.
        sendMessageResponse.setMessageItem(sendMessageItem);
        notifyHandlers(6, sendMessageResponse);
    }

}
