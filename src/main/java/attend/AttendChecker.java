package attend;

import com.galvonex.face.manager.FaceRecognizeConfig;

/** Whether a face page has been open longer than its config allows, so the clock must start over. */
public class AttendChecker {

    public static boolean needVerify(FaceRecognizeConfig config, long startTime) {
        return config != null && config.timeoutMillis > 0 && startTime > 0
                && System.currentTimeMillis() - startTime > config.timeoutMillis;
    }
}
