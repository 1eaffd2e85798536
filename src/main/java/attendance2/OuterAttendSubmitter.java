/*
 * Handles the out-of-office clock tap. onClockClick checks the outer-set photo and remark rules
 * and the face result, works out showPlace, and calls submitOuter. submitOuter hands the photos to
 * the scene's uploadPhotos with an OuterSubmitCallback holding all form values, and submits at
 * once through doSubmit when uploadPhotos returns false. doSubmit shows a loading dialog, works
 * out the coordinates, adds the device id and model from AttendUtil and calls the form presenter's
 * signOut. The static delegateSubmit forwards to the private submitWithFaceResult; onClockClick
 * and submitOuter return at once when scene is null.
 */
package attendance2;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.location.LocationUtils;
import app.res.StringRes2;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.scene.AttendScene;
import com.galvonex.attendance.util.AttendUtil;
import com.galvonex.attendance.viewmodel.SAttendFormViewModel;
import com.galvonex.attendance.widget.SAttendStateBtn;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.location.data.YZJLocation;

import java.util.List;

public class OuterAttendSubmitter {

    /**
     * Scene used for error toasts, the face flow and photo upload; it is public and can be
     * reassigned after construction.
     */
    public AttendScene scene;

    public OuterAttendSubmitter(AttendScene scene) {
        this.scene = scene;
    }

    private void submitOuter(final FragmentActivity context, SAttendFormViewModel viewModel, List<PhotoUrl> photos, YZJLocation location, String wifiName, int wifiStrength, String ip, String bleDeviceId, String bleRssi, boolean showPlace, String remark, FaceCompareWrapper faceResult, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames) {
        if (scene == null) {
            return;
        }
        // faceToken is null unless a face result is present and its auth passed.
        String faceToken = null;
        if (faceResult != null && faceResult.isAuthPassed()) {
            faceToken = faceResult.data.getToken();
        }
        // A true return leaves the rest to uploadPhotos and the callback; on false the form is
        // sent right away with a null in-WiFi id list.
        boolean needContinue = scene.uploadPhotos(context, photos, new OuterSubmitCallback(this, context, viewModel, location, ip, bleDeviceId, bleRssi, showPlace, remark, wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, photos));
        if (needContinue) {
            return;
        }
        doSubmit(context, viewModel, location, ip, bleDeviceId, bleRssi, showPlace, remark, null, wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, new SignParams(photos));
    }

    private void submitWithFaceResult(FragmentActivity context, SAttendFormViewModel viewModel, YZJLocation location, String ip, String bleDeviceId, String bleRssi, boolean showPlace, String remark, String wifiName, int wifiStrength, String faceToken, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames, List<PhotoUrl> photos, boolean hasFatalError, Object errors, String extra) {
        // Nothing is sent, and no dialog is shown, unless hasFatalError is true and errors is a
        // List; that list is passed to signOut as inWifiIds.
        if (hasFatalError && errors instanceof List<?>) {
            doSubmit(context, viewModel, location, ip, bleDeviceId, bleRssi, showPlace, remark, (List<String>) ResourceUtils.cast(errors), wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, new SignParams(photos));
        }
    }

    private void doSubmit(Activity context, SAttendFormViewModel viewModel, YZJLocation location, String ip, String bleDeviceId, String bleRssi, boolean showPlace, String remark, List<String> inWifiIds, String wifiName, int wifiStrength, String faceToken, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames, SignParams signResultHandler) {
        // This is the same dialog as the in-office path, but with 800 instead of 300 as the last
        // argument.
        LoadingDialogs.getInstance().showLoading(context, ResourceUtils.getString(StringRes2.sa_attend_submitting), true, false, 800);
        // Coordinates stay 0, 0 unless LocationUtils accepts the location, so an invalid location
        // is sent as latitude 0 and longitude 0.
        double latitude = 0;
        double longitude = 0;
        if (LocationUtils.isValidLocation(location)) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // Unlike the in-office path, this path sends the device id and model, never clears ip or
        // bleDeviceId, and adds bleRssi and showPlace.
        String deviceId = AttendUtil.getDeviceId();
        String model = AttendUtil.getDeviceModel();
        // The button state is read from the scene provider when doSubmit runs.
        DAttendBtnState state = viewModel.getSceneProvider().getBtnState();
        // empInGeofencingNames comes after the result handler in signOut's arguments; the photo
        // SignParams is wrapped in a SignResultHandler.
        viewModel.getFormPresenter().signOut(state, wifiName, wifiStrength, latitude, longitude, deviceId, model, inWifiIds, remark, ip, bleDeviceId, bleRssi, showPlace, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, new SignResultHandler(signResultHandler), empInGeofencingNames);
    }

    /**
     * Checks run in order: read the remark, then the outer photo rule, the outer remark rule and
     * the face rule; any failure shows a toast or starts the face flow and returns. etRemark must
     * be non-null.
     */
    public void onClockClick(FragmentActivity context, SAttendFormViewModel viewModel, SAttendStateBtn tvAttend, EditText etRemark, List<PhotoUrl> photoWidget, YZJLocation location, SAClockSetting setting, String wifiName, int wifiStrength, String ip, String bleDeviceId, String bleRssi, FaceCompareWrapper faceResult, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames) {
        if (scene == null) {
            return;
        }
        String remark = etRemark.getText().toString();
        // Both rules need a non-null setting with an outer set; without one, a tap with no photo
        // and no remark goes straight on to the face check.
        if (setting != null && setting.getOuterSet() != null) {
            if (setting.getOuterSet().isOutClockInNeedPhoto() && ResourceUtils.isEmpty(photoWidget)) {
                scene.showErrorToast(ResourceUtils.getString(StringRes2.sa_please_add_photo), tvAttend);
                return;
            }
            // StringUtils3.isEmpty decides what counts as a missing remark; remark is the raw
            // EditText text and is not trimmed here.
            if (setting.getOuterSet().isNeedRemark() && StringUtils3.isEmpty(remark)) {
                scene.showErrorToast(ResourceUtils.getString(StringRes2.sa_please_add_remark), tvAttend);
                return;
            }
        }
        // showPlace takes the outer set's isHidePositionDetail value as it is, and is false when
        // setting or its outer set is null; it reaches signOut unchanged.
        boolean showPlace = setting != null && setting.getOuterSet() != null && setting.getOuterSet().isHidePositionDetail();
        // 需要人脸识别但尚未通过时先走人脸流程
        if (tvAttend.isFaceRequired() && (faceResult == null || !faceResult.isAuthPassed())) {
            // The face flow runs instead of the submit, with false as the third argument where the
            // in-office submitter passes true; only a passed faceResult gets past this check.
            scene.ensureFaceEnrolled(setting, null, false, context);
            return;
        }
        submitOuter(context, viewModel, photoWidget, location, wifiName, wifiStrength, ip, bleDeviceId, bleRssi, showPlace, remark, faceResult, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames);
    }

    /**
     * Static route into the private submitWithFaceResult for code outside the class; photos is a
     * raw List passed on unchecked, so it should contain PhotoUrl items.
     */
    public static void delegateSubmit(OuterAttendSubmitter instance, FragmentActivity context, SAttendFormViewModel viewModel, YZJLocation location, String ip, String bleDeviceId, String bleRssi, boolean showPlace, String remark, String wifiName, int wifiStrength, String faceToken, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames, List photos, boolean hasFatalError, Object errors, String extra) {
        instance.submitWithFaceResult(context, viewModel, location, ip, bleDeviceId, bleRssi, showPlace, remark, wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, photos, hasFatalError, errors, extra);
    }

}
