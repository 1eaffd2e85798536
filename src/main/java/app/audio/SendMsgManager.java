/*
 * Routes outgoing message items either straight to SendMsgQueue or, when a file must be uploaded,
 * to UploadMsgQueue, compressing selected videos first. Items whose param already carries a
 * file_id skip the upload step. Video compression runs through two paths: a compressor with start,
 * success and failure callbacks, and a background VideoTranscoder run that is used when original
 * quality is chosen for a large file or when the first path fails on one. Both paths report
 * through local broadcasts on one action, with type 0 for start, 1 for result and 2 for upload
 * progress. Send events reach registered listeners; the listener added in the constructor caches
 * messages before and after sending and keeps SendingGroups in step on the main thread.
 */
package app.audio;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.message.SendMsgResponse;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileNameUtils;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.VideoFile;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.BusProvider;
import app.util.FileHelper;
import app.util.ToastUtils;

import config.AppContextHolder;

import time.AppTimeManager;

import org.greenrobot.eventbus.EventBus;

import failure.SendFailureHandler;

import groupevent.SendingGroupsChangedEvent;

import log.Logger;

import messaging.SendResultForwarder;

import msgevent.MessageSentEvent;

import result.SendResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.schedulers.Schedulers;

import sending.SendingGroups;

import thread.ThreadPool;

import io.reactivex.android.schedulers.AndroidSchedulers;

import videotranscode.TranscodeCallback;
import videotranscode.VideoTranscoder;

public class SendMsgManager {
    /**
     * Created on the first addListener call; the constructor registers one listener, so it is
     * never null after construction.
     */
    private List<SendMsgListener> listeners;

    /**
     * Type 1 broadcast: the compression outcome for the message, with compress_succ telling
     * success from failure.
     */
    private void broadcastCompressResult(boolean succ, String msgId) {
        Intent intent = new Intent("com.galvonex.im.msg.SendMsgManager.UPLOAD_PROGRESS_ACTION");
        intent.putExtra("type", 1);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("compress_succ", succ);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    private void broadcastCompressStart(String msgId) {
        Intent intent = new Intent("com.galvonex.im.msg.SendMsgManager.UPLOAD_PROGRESS_ACTION");
        intent.putExtra("type", 0);
        intent.putExtra("msg_id", msgId);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * The directory string is joined to the file name as it is, so it must already end with a
     * separator. An existing clip.mp4 becomes clip_<current millis>.mp4; a name with no dot keeps
     * the existing path even when that file is already there.
     */
    private String buildUniqueFilePath(String dirName, String fileName) {
        String finalPath = dirName + fileName;
        if (FileHelper.fileExists(finalPath)) {
            int index = fileName.lastIndexOf(".");
            if (index > -1) {
                String name = fileName.substring(0, index);
                String tail = fileName.substring(index);
                name = name + "_" + System.currentTimeMillis() + tail;
                finalPath = dirName + name;
            }
        }
        return finalPath;
    }

    /**
     * Returns true only when the file exists and is at most 10485760 bytes (10 MiB); a missing
     * file or a path that makes File construction throw counts as over the limit.
     */
    private boolean isWithinSizeLimit(BMediaFile item) {
        boolean needCompress = false;

        File videoFile = null;
        try {
            videoFile = new File(item.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 10 MB
        if (videoFile != null && videoFile.exists() && videoFile.length() <= 10485760L) {
            needCompress = true;
        }

        return needCompress;
    }

    public static SendMsgManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SendMsgManager INSTANCE = new SendMsgManager();
    }

    private SendMsgManager() {
        // Default listener: caching happens on the calling thread before the item is queued, while
        // the SendingGroups set is changed only from posts to the main looper.
        addListener(new SendMsgListener() {
            @Override
            public void onMessageQueued(SendMessageItem smi) {
                CacheMsgManager.cacheBeforeSend(smi);
                new Handler(Looper.getMainLooper()).post(() -> {
                    addSendingGroup(smi);
                });
            }

            private void addSendingGroup(SendMessageItem smi) {
                SendingGroups.groupIds.add(smi.groupId);
                EventBus.getDefault().post(new SendingGroupsChangedEvent());
            }

            @Override
            public void onSendResult(SendResult jsonResult) {
                // Post-send work runs on the shared pool so that cache writes and event posts stay
                // off the thread that delivered the result.
                ThreadPool.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("yzj-im", "SendMsgManager afterSendMsg start, thread name = " + Thread.currentThread().getName());

                        SendMsgResponse msg = SendResultForwarder.toResponse(jsonResult);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            removeSendingGroup(msg);
                        });

                        // The failure handler runs only for failed sends that have a send item, a
                        // group id and a msgType other than 9.
                        if (!jsonResult.isSuccess() && jsonResult.getSendItem() != null
                                && jsonResult.getSendItem().msgType != 9
                                && !TextUtils.isEmpty(jsonResult.getGroupId())) {
                            SendFailureHandler.onSendFailed(jsonResult.getGroupId());
                        }

                        CacheMsgManager.cacheAfterSend(msg, SendResultForwarder.buildSendInfo(jsonResult.getSendItem()));
                        BusProvider.post(new MessageSentEvent(msg));
                        EventBus.getDefault().post(new MessageSentEvent(msg));

                        // Unread data is updated only for successful sends in a group, using the
                        // server's msg id and unread count.
                        if (jsonResult.isSuccess() && !TextUtils.isEmpty(jsonResult.getGroupId())) {
                            MsgUnreadCacheItem.handleNewMsgUnreadData(jsonResult.getGroupId(), jsonResult.getMsgId(), jsonResult.getUnreadCount());
                        }
                        Logger.debug("yzj-im", "SendMsgManager afterSendMsg end");
                    }

                    private void removeSendingGroup(SendMsgResponse msg) {
                        SendingGroups.groupIds.remove(msg.getGroupId());
                        EventBus.getDefault().post(new SendingGroupsChangedEvent());
                    }
                });
            }
        });
    }

    public void addListener(SendMsgListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Package-private; type 2 broadcast carrying the upload progress for the message id.
     */
    void broadcastUploadProgress(String msgId, int progress) {
        Intent intent = new Intent("com.galvonex.im.msg.SendMsgManager.UPLOAD_PROGRESS_ACTION");
        intent.putExtra("type", 2);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * Removes items still waiting in both queues and cancels sending in the cache; an item already
     * taken by a queue's thread is not pulled back.
     */
    public void cancelAll() {
        UploadMsgQueue.getInstance().clear();
        SendMsgQueue.getInstance().clearQueue();
        MsgCacheItem.cancelAllSending();
    }

    /**
     * Called from SendMsgQueue's callback; listeners run in order of registration on the thread
     * that delivers the result.
     */
    void notifySendResult(SendResult jsonResult) {
        if (listeners == null) {
            return;
        }
        for (SendMsgListener listener : listeners) {
            listener.onSendResult(jsonResult);
        }
    }

    void notifyMessageQueued(SendMessageItem smi) {
        if (listeners == null) {
            return;
        }
        for (SendMsgListener listener : listeners) {
            listener.onMessageQueued(smi);
        }
    }

    /**
     * Synchronized so concurrent callers route one item at a time. An item with no public id,
     * group id or recipient is ignored.
     */
    public synchronized void sendMessage(SendMessageItem item) {
        if (item == null || (TextUtils.isEmpty(item.publicId) && TextUtils.isEmpty(item.groupId) && TextUtils.isEmpty(item.toUserId))) {
            return;
        }
        // The send time is filled on the caller's item before cloning, so the clone that is queued
        // carries the same time.
        if (TextUtils.isEmpty(item.sendTime)) {
            item.sendTime = DateUtils.formatDateTimeMillis(AppTimeManager.getInstance().now());
        }
        final SendMessageItem copy = (SendMessageItem) item.clone();
        // The clone is what gets queued, while the compression callbacks below update the file
        // list of the caller's item.
        if (copy.isNeedUpload()) {
            String fileId = "";
            // A non-empty file_id in param means the file is already on the server, so the message
            // goes straight to sending; unparseable param falls through to the upload path.
            if (!TextUtils.isEmpty(item.param)) {
                try {
                    JSONObject obj = new JSONObject(item.param);
                    fileId = obj.optString("file_id");
                    if(!TextUtils.isEmpty(fileId)) {
                        SendMsgQueue.getInstance().submit(copy);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Compression needs the media item extra, a VideoFile, the compress flag and a
            // non-empty path; any other video is uploaded as it is.
            if (copy.isVideo) {
                if (!copy.getBundle().containsKey("extra_media_item")) {
                    UploadMsgQueue.getInstance().enqueue(copy);
                    return;
                }
                final BMediaFile mediaFile = (BMediaFile) copy.getBundle().getSerializable("extra_media_item");
                boolean videoNeedCompress = copy.getBundle().getBoolean("extra_video_need_compress", false);
                boolean isQuality = copy.getBundle().getBoolean("extra_video_sel_origin", false);
                if (mediaFile instanceof VideoFile && videoNeedCompress && !TextUtils.isEmpty(mediaFile.getPath())) {
                    // 压缩视频，再上传
                    String dirName = AppDirs.getUserVideoMsgPath();
                    File dirFile = new File(dirName);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    String fileName = FileNameUtils.getFileName(mediaFile.getPath());
                    // Without a usable name, the file name is the calling thread's CPU time in
                    // milliseconds plus .mp4.
                    fileName = TextUtils.isEmpty(fileName) ? SystemClock.currentThreadTimeMillis() + ".mp4" : fileName;
                    final String finalPath = buildUniqueFilePath(dirName, fileName);

                    // The compressor is used unless original quality was chosen for a file over
                    // the size limit. With quality off it always runs; with quality on, an 8 MiB
                    // file runs it and a 20 MiB file goes to background transcoding.
                    if (!(isQuality && !isWithinSizeLimit(mediaFile))) {
                        com.iceteck.silicompressorr.a_2.a(mediaFile.getPath(), finalPath, new com.iceteck.silicompressorr.a_2.a_3() {
                            @Override
                            public void onStart() {
                                // compress start
                                broadcastCompressStart(copy.msgId);
                            }

                            @Override
                            public void onSuccess() {
                                // compress success
                                item.filePath.remove(mediaFile.getPath());
                                item.filePath.add(finalPath);
                                broadcastCompressResult(true, copy.msgId);
                                UploadMsgQueue.getInstance().enqueue(copy);
                            }

                            @Override
                            public void onProgress(float percent) {
                            }

                            @Override
                            public void a() {
                                // compression failed: fall back to background transcoding unless the file is already small enough
                                if (!isWithinSizeLimit(mediaFile)) {
                                    compressInBackground(mediaFile.getPath(), finalPath, item, copy);
                                } else {
                                    // A file within the limit whose compression fails is
                                    // queued for upload as it is, after the failure broadcast.
                                    broadcastCompressResult(false, copy.msgId);
                                    UploadMsgQueue.getInstance().enqueue(copy);
                                }
                            }
                        });
                    } else {
                        compressInBackground(mediaFile.getPath(), finalPath, item, copy);
                    }
                } else {
                    UploadMsgQueue.getInstance().enqueue(copy);
                }
            } else {
                UploadMsgQueue.getInstance().enqueue(copy);
            }
        } else {
            SendMsgQueue.getInstance().submit(copy);
        }
    }

    /**
     * Runs the transcode on a new thread and switches to the main thread for the stream's signals;
     * the subscription has no handlers, so only the callbacks report results.
     */
    private void compressInBackground(String mediaFilePath, String finalPath, SendMessageItem item, SendMessageItem copy) {
        // 背景视频压缩
        Observable.create((ObservableOnSubscribe<Object>) emitter -> runCompression(mediaFilePath, finalPath, item, copy, emitter))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Emits one item and completes after transcode returns; an exception thrown there ends the
     * stream with an error.
     */
    private void runCompression(String mediaFilePath, String finalPath, SendMessageItem item, SendMessageItem copy, ObservableEmitter<Object> emitter) throws Exception {
        uploadCompressedFile(mediaFilePath, finalPath, item, copy);
        emitter.onNext(new Object());
        emitter.onComplete();
    }

    private void uploadCompressedFile(String mediaFilePath, String finalPath, SendMessageItem item, SendMessageItem copy) {
        // Holds the start broadcast back until the first progress callback and sends it once;
        // cancel, error and finish clear it.
        AtomicBoolean sendStartBroadcastOnce = new AtomicBoolean(false);
        VideoTranscoder.transcode(mediaFilePath, finalPath,new TranscodeCallback() {
            @Override
            public void onProgress(int progress, long all) {
                super.onProgress(progress, all);
                if (!sendStartBroadcastOnce.get()) {
                    broadcastCompressStart(copy.msgId);
                    sendStartBroadcastOnce.set(true);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling sends a failed result broadcast and the message is not queued for
                // upload.
                super.onCancel();
                broadcastCompressResult(false, copy.msgId);
                sendStartBroadcastOnce.set(false);
            }

            @Override
            public void onError(String errorCode) {
                sendStartBroadcastOnce.set(false);
                super.onError(errorCode);
                broadcastCompressResult(false, copy.msgId);
                ToastUtils.show(R.string.msg_video_compress_file_not_support);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sendStartBroadcastOnce.set(false);
                item.filePath.remove(mediaFilePath);
                item.filePath.add(finalPath);
                broadcastCompressResult(true, copy.msgId);
                UploadMsgQueue.getInstance().enqueue(copy);
            }
        });
    }
}
