package manager;

import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.data.SAEnvConfig;
import com.galvonex.face.data.wrapper.FaceEnrollWrapper;

import app.prefs.PrefsRegistry;

/**
 * 人脸考勤数据: the clock settings and environment the face checks go by, and whether the user's
 * face is enrolled (kept in the person's preferences once an enrolment succeeds).
 */
public class AttendDataManager {
    private static final String PREFS_FACE_ENROLLED = "prefs_smart_att_face_enrolled";
    private static final AttendDataManager INSTANCE = new AttendDataManager();

    private boolean initialized;
    private SAClockSetting clockSetting;
    private SAEnvConfig envConfig;

    public static AttendDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init() {
        initialized = true;
    }

    public void update(SAClockSetting clockSetting, SAEnvConfig envConfig) {
        this.clockSetting = clockSetting;
        this.envConfig = envConfig;
    }

    public boolean isFaceEnrolled() {
        return PrefsRegistry.getPersonPrefs().getBoolean(PREFS_FACE_ENROLLED);
    }

    /** An enrolled face is verified before a clock; otherwise it is enrolled first. */
    public boolean isFaceVerifyRequired() {
        return isFaceEnrolled();
    }

    /** Takes the clock settings for the enrolment that follows, then goes on. */
    public void enrollFace(SAClockSetting setting, Runnable next) {
        clockSetting = setting;
        next.run();
    }

    public void saveEnrollResult(FaceEnrollWrapper result) {
        PrefsRegistry.getPersonPrefs().putBoolean(PREFS_FACE_ENROLLED, true);
    }

    public void clear() {
        clockSetting = null;
        envConfig = null;
    }
}
