package photo;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.face.data.SignWaterMark;
import com.galvonex.face.manager.FaceRecognizeConfig;

import java.io.Serializable;

/**
 * Opens the face page (FaceRecognizeActivity) for a clock: the result comes back to the activity
 * under the request code with the comparison (EXTRA_FACE_RECOGNIZE_RESULT).
 */
public class PhotoShareRequest {
    private final Activity activity;
    private final FaceRecognizeConfig config = new FaceRecognizeConfig();

    private PhotoShareRequest(Activity activity) {
        this.activity = activity;
    }

    public static PhotoShareRequest with(Activity activity) {
        return new PhotoShareRequest(activity);
    }

    /** How long (ms) the capture may take before it is asked again. */
    public PhotoShareRequest setGroupId(long timeoutMillis) {
        config.timeoutMillis = timeoutMillis;
        return this;
    }

    /** The clock goes straight from the position. */
    public PhotoShareRequest setShowLocation(boolean showLocation) {
        config.isDirectAttend = showLocation;
        return this;
    }

    public PhotoShareRequest setWaterMark(SignWaterMark waterMark) {
        config.waterMark = waterMark;
        return this;
    }

    /** Handed back with the result. */
    public PhotoShareRequest setExtra(Serializable extra) {
        config.inParams = extra;
        return this;
    }

    /** The new cloud attendance's face page. */
    public PhotoShareRequest setExtraFlag(boolean extraFlag) {
        config.isNewCloudATT = extraFlag;
        return this;
    }

    /** Liveness is checked. */
    public PhotoShareRequest setShowClockSelector(boolean showClockSelector) {
        config.liveness = showClockSelector;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent().setClassName(activity, "com.galvonex.face.ui.FaceRecognizeActivity");
        intent.putExtra("EXTRA_FACE_RECOGNIZE_CONFIG", config);
        activity.startActivityForResult(intent, requestCode);
    }
}
