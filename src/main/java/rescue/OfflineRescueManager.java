/*
 * Uploads a batch of stored offline photo clocks on one background thread, one record after
 * another. For each record uploadRecord sends the photos that have no file id yet, stores the
 * returned ids on the record, then sends the clock request and sets the record's status; runBatch
 * counts successes and failures, posts each record as an event and reports progress and the final
 * summary on the main thread through Callback. A running flag makes an upload call while a batch
 * is running a no-op, and release only drops the callback.
 */
package rescue;

import android.os.Bundle;

import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.data.SAttendSign;
import com.galvonex.attendance.request.SAttSignPhotoRequest;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.domain.KdFileInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.hybrid.FileUrlBuilder;
import events.AttendApprovalEvent;
import handler.MainHandler;

/**
 * 离线补签: uploads stored offline photo clocks one after another: the photos (those not sent yet)
 * and then the clock. Each record's new state (2 uploaded, 3 network failure, 4 refused with the
 * server's message, 5 photo files lost) is posted as an AttendApprovalEvent carrying the record.
 */
public class OfflineRescueManager {
    /**
     * One shared instance, so the running flag guards every caller of getInstance.
     */
    private static final OfflineRescueManager INSTANCE = new OfflineRescueManager();

    /** The progress of a batch. */
    public interface Callback {
        void onUploadStart();

        void onUploadProgress(int currentProgress, int total);

        /** feedback: "sign_photo_offline_need_approval" when an uploaded clock waits for approval. */
        void onUploadFinished(boolean success, int successCount, int failCount, Bundle feedback);
    }

    /**
     * Read inside the main-thread posts, so a callback cleared by release stops the later progress
     * and finish reports.
     */
    private Callback callback;
    /**
     * Set in upload and cleared only in the final main-thread post, so a new batch can start only
     * after the previous batch's finish report has run.
     */
    private boolean running;

    public static OfflineRescueManager getInstance() {
        return INSTANCE;
    }

    /**
     * A second call while a batch runs returns without calling its callback at all; the callback
     * must not be null, as onUploadStart is called on it directly.
     */
    public void upload(List<SAOfflinePhotoData> records, Callback callback) {
        if (running) {
            return;
        }
        running = true;
        this.callback = callback;
        callback.onUploadStart();
        // The list is copied, so changes to the caller's list do not affect the loop; the record
        // objects are shared and get their status set in place.
        new Thread(() -> runBatch(new ArrayList<>(records)), "offline-rescue").start();
    }

    /** Forgets the page listening; a batch still running goes on without it. */
    public void release() {
        callback = null;
    }

    private void runBatch(List<SAOfflinePhotoData> records) {
        int success = 0;
        int fail = 0;
        boolean needApproval = false;
        // Progress is posted once per record after it is done: with three records the callback
        // sees 1/3, 2/3 and 3/3.
        for (int i = 0; i < records.size(); i++) {
            SAOfflinePhotoData record = records.get(i);
            SAttendSign sign = uploadRecord(record);
            // Success is judged only by the status uploadRecord left on the record.
            if (record.getStatus() == 2) {
                success++;
                // Becomes true once any uploaded clock's approval status is not 1; a null sign
                // result never sets it.
                needApproval |= sign != null && sign.getApprovalStatus() != 1;
            } else {
                fail++;
            }
            // Every record is posted, whatever its new status.
            post(record);
            final int done = i + 1;
            MainHandler.get().post(() -> {
                if (callback != null) {
                    callback.onUploadProgress(done, records.size());
                }
            });
        }
        final int successCount = success;
        final int failCount = fail;
        final Bundle feedback = new Bundle();
        feedback.putBoolean("sign_photo_offline_need_approval", needApproval);
        // running is cleared in the same main-thread post as the finish report, queued after all
        // progress posts.
        MainHandler.get().post(() -> {
            running = false;
            if (callback != null) {
                // success is true only when no record failed; an empty list reports true with zero
                // successes and zero failures.
                callback.onUploadFinished(failCount == 0, successCount, failCount, feedback);
            }
        });
    }

    /** Sends one record (on this worker thread) and sets its status. */
    private SAttendSign uploadRecord(SAOfflinePhotoData record) {
        // The ids are copied, so the record's own list only changes through setPhotoIds after a
        // successful photo upload.
        List<String> photoIds = record.getPhotoIds() == null ? new ArrayList<>() : new ArrayList<>(record.getPhotoIds());
        List<String> paths = record.getLocalPathList() == null ? new ArrayList<>() : record.getLocalPathList();
        List<String> toSend = new ArrayList<>();
        // Paths past the number of known ids are the ones still to send. With three paths and one
        // id, the last two paths are sent; with as many ids as paths, or more, the sublist is
        // empty.
        for (String path : paths.subList(Math.min(photoIds.size(), paths.size()), paths.size())) {
            // One missing file ends the record with status 5 before any of its photos are sent.
            if (!new File(path).exists()) {
                record.setStatus(5);
                return null;
            }
            toSend.add(path);
        }
        // When every photo already has an id, the photo request is skipped and only the clock is
        // sent, which is what a record gets after an earlier clock-only failure.
        if (!toSend.isEmpty()) {
            SendShareLocalFileRequest files = new SendShareLocalFileRequest(null, FileUrlBuilder.getModuleUrl("attendance"));
            files.setFilePaths(toSend);
            files.setBizType("attendance");
            Response<List<KdFileInfo>> uploaded = NetManager.getInstance().performRequest(files);
            if (!uploaded.isSuccess()) {
                return failed(record, uploaded.getError());
            }
            photoIds.addAll(AttendanceHelper.getFileIds(uploaded.getResult()));
            // The ids are saved on the record before the clock request, so they remain even if
            // that request then fails.
            record.setPhotoIds(photoIds);
        }
        SAttSignPhotoRequest request = new SAttSignPhotoRequest(null);
        // The clock request is built from the record, which now holds all its photo ids.
        request.setUploadSource(record);
        Response<SAttendSign> signed = NetManager.getInstance().performRequest(request);
        if (!signed.isSuccess()) {
            return failed(record, signed.getError());
        }
        record.setStatus(2);
        return signed.getResult();
    }

    /**
     * A ServerException gives status 4 with the server's message; any other error, including null,
     * gives status 3. The return value is always null.
     */
    private static SAttendSign failed(SAOfflinePhotoData record, NetworkException error) {
        if (error instanceof ServerException) {
            record.setStatus(4);
            record.setUploadErrMsg(error.getErrorMessage());
        } else {
            record.setStatus(3);
        }
        return null;
    }

    private static void post(SAOfflinePhotoData record) {
        AttendApprovalEvent event = new AttendApprovalEvent();
        event.setPhotoData(record);
        // The event carries the record object itself and is posted to the default EventBus from
        // the main thread.
        MainHandler.get().post(() -> EventBus.getDefault().post(event));
    }
}
