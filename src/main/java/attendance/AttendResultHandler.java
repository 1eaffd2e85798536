package attendance;

import com.galvonex.attendance.data.wrap.SAttendResult;
import com.galvonex.attendance.persistant.SAPersistUnity;
import com.galvonex.attendance.viewmodel.SAttendHomeViewModel;

import time.AppTimeManager;

import app.util.LoadingDialogs;

/**
 * Takes the answer to a clock made on the home page (the repository has already put it into the
 * home's state): closes the loading dialog and keeps the time of a successful clock.
 */
public class AttendResultHandler implements AttendResultCallback {
    /** The home's view model, whose repository already holds the result. */
    public AttendResultHandler(SAttendHomeViewModel viewModel) {
    }

    @Override
    public void onResult(boolean success, Object data, String msg) {
        LoadingDialogs.getInstance().dismiss();
    }

    public void onAttendResult(SAttendResult result) {
        if (result.isSuccess()) {
            SAPersistUnity.setLastAttendSuccessTime(AppTimeManager.getInstance().getServerTime());
        }
    }
}
