/*
 * Holds a snapshot of every input of an outside clock. When the photo upload answers, it forwards
 * them, with the answer's success flag, data and message, to the static
 * OuterAttendSubmitter.delegateSubmit. Unlike the in-office callback it also carries the Bluetooth
 * signal strength, and it has a showPlace flag in place of showLocationInfo. Failures are
 * forwarded as well as successes.
 */
package attendance2;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.attendance.data.external.PhotoUrl;
import com.galvonex.attendance.viewmodel.SAttendFormViewModel;
import com.galvonex.location.data.YZJLocation;

import java.util.List;

import attendance.AttendResultCallback;

/** Finishes an outside clock once its photos are uploaded (the answer carries their ids). */
class OuterSubmitCallback implements AttendResultCallback {
    private final OuterAttendSubmitter submitter;
    private final FragmentActivity context;
    private final SAttendFormViewModel viewModel;
    private final YZJLocation location;
    private final String ip;
    private final String bleDeviceId;
    private final String bleRssi;
    private final boolean showPlace;
    private final String remark;
    private final String wifiName;
    private final int wifiStrength;
    private final String faceToken;
    private final String empInWifiIds;
    private final String empInWifiNames;
    private final String empInGeofencingIds;
    private final String empInGeofencingNames;
    /**
     * The caller's list itself is kept, not a copy.
     */
    private final List<PhotoUrl> photos;

    /**
     * Here ip, bleDeviceId, bleRssi and showPlace come before remark, an order unlike the
     * in-office callback's. Keep it matching delegateSubmit, because swapped Strings still
     * compile.
     */
    OuterSubmitCallback(OuterAttendSubmitter submitter, FragmentActivity context, SAttendFormViewModel viewModel,
                        YZJLocation location, String ip, String bleDeviceId, String bleRssi, boolean showPlace,
                        String remark, String wifiName, int wifiStrength, String faceToken, String empInWifiIds,
                        String empInWifiNames, String empInGeofencingIds, String empInGeofencingNames, List<PhotoUrl> photos) {
        this.submitter = submitter;
        this.context = context;
        this.viewModel = viewModel;
        this.location = location;
        this.ip = ip;
        this.bleDeviceId = bleDeviceId;
        this.bleRssi = bleRssi;
        this.showPlace = showPlace;
        this.remark = remark;
        this.wifiName = wifiName;
        this.wifiStrength = wifiStrength;
        this.faceToken = faceToken;
        this.empInWifiIds = empInWifiIds;
        this.empInWifiNames = empInWifiNames;
        this.empInGeofencingIds = empInGeofencingIds;
        this.empInGeofencingNames = empInGeofencingNames;
        this.photos = photos;
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        // Fields are passed in declaration order, then the three answer values; the outcome is not
        // inspected here.
        OuterAttendSubmitter.delegateSubmit(submitter, context, viewModel, location, ip, bleDeviceId, bleRssi, showPlace,
                remark, wifiName, wifiStrength, faceToken, empInWifiIds, empInWifiNames, empInGeofencingIds,
                empInGeofencingNames, photos, success, data, msg);
    }
}
