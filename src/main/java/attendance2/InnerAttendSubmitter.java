/*
 * Handles the in-office clock-in tap. onClockClick checks the required photo and the face result,
 * then calls submitInner. submitInner hands the photos to the scene's uploadPhotos together with
 * an InnerSubmitCallback built from every form value, and calls doSubmit directly when
 * uploadPhotos returns false. doSubmit shows a loading dialog, works out the coordinates and sends
 * everything to the form presenter's signIn wrapped in a SignResultHandler. The static
 * delegateSubmit forwards to the private submitWithFaceResult, which submits only when
 * hasFatalError is true and errors is a List; onClockClick and submitInner return at once when
 * scene is null.
 */
package attendance2;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.location.LocationUtils;
import app.res.StringRes2;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.scene.AttendScene;
import com.galvonex.attendance.viewmodel.SAttendFormViewModel;
import com.galvonex.attendance.widget.SAttendStateBtn;
import com.galvonex.face.data.wrapper.FaceCompareWrapper;
import com.galvonex.location.data.YZJLocation;

import java.util.List;

public class InnerAttendSubmitter {

    /**
     * Scene used for error toasts, the face flow and photo upload; it is public and not final, so
     * it can be replaced after construction.
     */
    public AttendScene scene;

    public InnerAttendSubmitter(AttendScene scene) {
        this.scene = scene;
    }

    private void submitInner(final FragmentActivity context, SAttendFormViewModel viewModel, List<PhotoUrl> photos, YZJLocation location, boolean showLocationInfo, String wifiName, int wifiStrength, String ip, String bleDeviceId, FaceCompareWrapper authResult, String remark, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames) {
        if (scene == null) {
            return;
        }
        // faceToken stays null unless a face result is present and reports the auth passed;
        // doSubmit passes it on unchanged.
        String faceToken = null;
        if (authResult != null && authResult.isAuthPassed()) {
            faceToken = authResult.data.getToken();
        }
        // A true return ends this method here and leaves the rest to uploadPhotos and the
        // callback; on false the form is sent at once with a null in-WiFi id list.
        boolean needContinue = scene.uploadPhotos(context, photos, new InnerSubmitCallback(this, context, viewModel, location, showLocationInfo, ip, bleDeviceId, remark, wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, photos));
        if (needContinue) {
            return;
        }
        doSubmit(context, viewModel, location, showLocationInfo, ip, bleDeviceId, remark, null, wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, new SignParams(photos));
    }

    private void submitWithFaceResult(FragmentActivity context, SAttendFormViewModel viewModel, YZJLocation location, boolean showLocationInfo, String ip, String bleDeviceId, String remark, String wifiName, int wifiStrength, String faceToken, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames, List<PhotoUrl> photos, boolean hasFatalError, Object errors, String extra) {
        // Nothing is sent, and no loading dialog is shown, unless hasFatalError is true and errors
        // is a List; that list then becomes the inWifiIds passed to signIn.
        if (hasFatalError && errors instanceof List<?>) {
            doSubmit(context, viewModel, location, showLocationInfo, ip, bleDeviceId, remark, (List<String>) ResourceUtils.cast(errors), wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, new SignParams(photos));
        }
    }

    private void doSubmit(Activity context, SAttendFormViewModel viewModel, YZJLocation location, boolean showLocationInfo, String ip, String bleDeviceId, String remark, List<String> inWifiIds, String wifiName, int wifiStrength, String faceToken, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames, SignParams signResultHandler) {
        // The dialog is shown before signIn is called; the boolean and numeric arguments go to
        // LoadingDialogs as given.
        LoadingDialogs.getInstance().showLoading(context, ResourceUtils.getString(StringRes2.sa_attend_submitting), true, false, 300);
        // Coordinates default to 0, 0 and are replaced only when LocationUtils accepts the
        // location, so an invalid location is sent as latitude 0 and longitude 0.
        double latitude = 0;
        double longitude = 0;
        if (LocationUtils.isValidLocation(location)) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // When location info is not to be shown, the IP and BLE device id are sent as null, while
        // the coordinates and WiFi values are still sent.
        if (!showLocationInfo) {
            ip = null;
            bleDeviceId = null;
        }
        // The button state is read from the scene provider each time doSubmit runs, not captured
        // when the button was tapped.
        DAttendBtnState state = viewModel.getSceneProvider().getBtnState();
        // signIn takes empInGeofencingNames after the result handler, unlike the other emp values;
        // the SignParams holding the photo list travels inside the SignResultHandler.
        viewModel.getFormPresenter().signIn(state, wifiName, wifiStrength, latitude, longitude, ip, bleDeviceId, inWifiIds, remark, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, new SignResultHandler(signResultHandler), empInGeofencingNames);
    }

    /**
     * Checks run in order: read the remark, then the photo rule, then the face rule; the first
     * failure shows a toast or starts the face flow and returns without submitting. setting and
     * etRemark are dereferenced without null checks, so callers must pass both.
     */
    public void onClockClick(FragmentActivity context, SAttendFormViewModel viewModel, SAttendStateBtn tvAttend, EditText etRemark, List<PhotoUrl> photoWidget, YZJLocation location, boolean showWidget, SAClockSetting setting, String wifiName, int wifiStrength, String ip, String bleDeviceId, FaceCompareWrapper authResult, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames) {
        if (scene == null) {
            return;
        }
        String remark = etRemark.getText().toString();
        // The photo rule applies only when the setting has an inner set that asks for a photo; an
        // empty photo list then shows the add-photo toast anchored to the button.
        if (setting.getInnerSet() != null && setting.getInnerSet().isInnerClockInNeedPhoto() && ResourceUtils.isEmpty(photoWidget)) {
            scene.showErrorToast(ResourceUtils.getString(StringRes2.sa_please_add_photo), tvAttend);
            return;
        }
        // 需要人脸识别但尚未通过时先走人脸流程
        if (tvAttend.isFaceRequired() && (authResult == null || !authResult.isAuthPassed())) {
            // The face flow replaces the submit here, with true as the third argument where the
            // outer submitter passes false; only a later call with a passed authResult gets past
            // this check.
            scene.ensureFaceEnrolled(setting, null, true, context);
            return;
        }
        submitInner(context, viewModel, photoWidget, location, showWidget, wifiName, wifiStrength, ip, bleDeviceId, authResult, remark, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames);
    }

    /**
     * Static route into the private submitWithFaceResult for code outside the class; photos is a
     * raw List and is passed on unchecked, so it must hold PhotoUrl items.
     */
    public static void delegateSubmit(InnerAttendSubmitter instance, FragmentActivity context, SAttendFormViewModel viewModel, YZJLocation location, boolean showLocationInfo, String ip, String bleDeviceId, String remark, String wifiName, int wifiStrength, String faceToken, String empInWifiIds, String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames, List photos, boolean hasFatalError, Object errors, String extra) {
        instance.submitWithFaceResult(context, viewModel, location, showLocationInfo, ip, bleDeviceId, remark, wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds, empInGeofencingNames, photos, hasFatalError, errors, extra);
    }

}
