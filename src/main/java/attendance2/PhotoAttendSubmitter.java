/*
 * submit and submitOffline are the two ends of a photo clock. submit hands the photos to the scene
 * for upload and, when the upload succeeds, signs through the view model's form presenter.
 * submitOffline keeps the record on the device, posts an AttendApprovalEvent and closes the
 * activity. Both take the group id and version from the cached smart-attendance config, using null
 * and 0 when none is cached.
 */
package attendance2;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.attendance.data.SAOfflinePhotoData;
import com.galvonex.attendance.data.SAttendConfig;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.scene.AttendScene;
import com.galvonex.attendance.util.AttendanceHelper;
import com.galvonex.attendance.viewmodel.SAttendFormViewModel;
import com.galvonex.attendance.widget.SAttendStateBtn;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.UUID;

import app.res.StringRes2;
import app.util.ResourceUtils;
import events.AttendApprovalEvent;
import time.AppTimeManager;

/**
 * Photo clock-in (拍照打卡): the photos are uploaded, then the clock is sent with their ids, the
 * direction ("IN"/"OUT") and the group of the cached config. Without network the clock is stored
 * as an offline record to upload later.
 */
public class PhotoAttendSubmitter {

    /**
     * Public and mutable; submit does nothing while it is null.
     */
    public AttendScene scene;

    public PhotoAttendSubmitter(AttendScene scene) {
        this.scene = scene;
    }

    public void submit(FragmentActivity activity, String direction, SAttendFormViewModel viewModel, SAttendStateBtn submitBtn,
                       EditText noteEt, List<PhotoUrl> photoUrls, String allowFailLeaveStr, int photoType, String imageBase64,
                       String signCode, String digest) {
        if (scene == null) {
            return;
        }
        String remark = noteEt.getText().toString();
        // Taken before the upload starts, so the clock records the moment of the tap, not the end
        // of a slow upload.
        long signTime = AppTimeManager.getInstance().getServerTime();
        boolean uploading = scene.uploadPhotos(activity, photoUrls, (success, data, msg) -> {
            // A failed upload, or an answer that is not a list, ends the flow silently and no sign
            // request is sent.
            if (!success || !(data instanceof List)) {
                return;
            }
            SAttendConfig config = SAPersistUnity.getCachedSmartAttendConfig();
            // The upload answer is cast to the list of photo ids that is sent with the clock.
            viewModel.getFormPresenter().signByPhoto(submitBtn.getAttendState(), config == null ? null : config.getGroupId(),
                    config == null ? 0 : config.getGroupVersion(), signTime, direction, (List<String>) ResourceUtils.cast(data),
                    remark, photoType, signCode, digest, allowFailLeaveStr, new SignResultHandler(new SignParams(photoUrls)));
        });
        // uploadPhotos answering false means no upload started, and this is reported as a missing
        // photo.
        if (!uploading) {
            scene.showErrorToast(ResourceUtils.getString(StringRes2.sa_please_add_photo), submitBtn);
        }
    }

    /** Keeps the clock with its photos on the device and tells the home it was taken offline. */
    public void submitOffline(FragmentActivity activity, boolean canRetry, SAttendStateBtn submitBtn, EditText noteEt,
                              List<PhotoUrl> photoUrls, String allowFailLeaveStr, int photoType, String imageBase64,
                              String signCode, String digest) {
        // Checked first, so no record without photos is ever stored.
        if (ResourceUtils.isEmpty(photoUrls)) {
            scene.showErrorToast(ResourceUtils.getString(StringRes2.sa_please_add_photo), submitBtn);
            return;
        }
        SAttendConfig config = SAPersistUnity.getCachedSmartAttendConfig();
        SAOfflinePhotoData data = new SAOfflinePhotoData();
        // Each stored record gets its own fresh random key.
        data.setId(UUID.randomUUID().toString());
        data.setGroupId(config == null ? null : config.getGroupId());
        data.setGroupVersion(config == null ? 0 : config.getGroupVersion());
        // The direction comes from the button's state: an outside state gives OUT, any other state
        // gives IN.
        data.setActionType(AttendanceHelper.isOutsideState(submitBtn.getAttendState()) ? "OUT" : "IN");
        data.setClockTime(AppTimeManager.getInstance().getServerTime());
        data.setRemark(noteEt.getText().toString());
        data.setRawOffset(AttendanceHelper.getTimeZoneRawOffset());
        data.setLocalPathList(AttendanceHelper.getLocalPaths(photoUrls));
        data.setFakeSignature(signCode);
        data.setFakeReason(digest);
        data.setFakeJson(allowFailLeaveStr);
        // The record is persisted first; the event then carries the same object.
        SAPersistUnity.saveOfflinePhotoData(data);

        AttendApprovalEvent event = new AttendApprovalEvent();
        event.setActionType(3);
        event.setPhotoData(data);
        event.setTime(data.getClockTime());
        EventBus.getDefault().post(event);
        // The form closes right away, without waiting for any upload.
        activity.finish();
    }
}
