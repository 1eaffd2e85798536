package app.util.files;

import android.app.Activity;
import android.view.View;

import com.galvonex.camera.business.FlashState;

import org.greenrobot.eventbus.EventBus;

import app.camera.CameraLauncher;
import app.util.ToastUtils;
import gi.CaptureController;
import holder.IntHolder;
import li.FlashModeMenu;
import yh.CameraStrings;

/**
 * The capture screen's messages, its flash menu, the photo editor after a shot and the
 * outcome of its permission requests (posted as IntHolder codes: 100 closes the screen, 102 shows
 * the preview again).
 */
public final class CaptureHelper {

    /** The request code under which the photo editor answers the capture screen. */
    private static final int REQUEST_EDIT = 37;

    private CaptureHelper() {
    }

    public static void showCaptureFailed(int errorCode) {
        FileUtil.showToast(CameraStrings.comm_str_sd_error);
    }

    public static String getOutputPath(CaptureController controller) {
        return controller == null ? null : controller.getOutputPath();
    }

    /** Opens the photo editor on the shot; it saves over the shot and answers with REQUEST_EDIT. */
    public static void startEdit(Activity activity, String path, int editFrom) {
        CameraLauncher.startImageEdit(activity, path, path, editFrom, REQUEST_EDIT);
    }

    public static FlashModeMenu showFlashPopup(Activity activity, View anchor, FlashState state, int captureType,
                                                     FlashModeMenu.OnFlashChangedListener listener) {
        FlashModeMenu popup = new FlashModeMenu(activity, state, listener);
        popup.showAsDropDown(anchor);
        return popup;
    }

    public static void showCameraError(Activity activity) {
        ToastUtils.showToastRes(activity, CameraStrings.comm_str_no_camera);
        EventBus.getDefault().post(new IntHolder(100));
    }

    public static void handlePermissionsDenied(Activity activity, int callbackId) {
        ToastUtils.showToastRes(activity, CameraStrings.comm_str_no_camera);
        EventBus.getDefault().post(new IntHolder(100));
    }

    public static void handlePermissionsGranted(Activity activity, int callbackId) {
        EventBus.getDefault().post(new IntHolder(102));
    }
}
