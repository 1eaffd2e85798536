package clock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.galvonex.attendance.data.SAClockSetting;
import com.galvonex.attendance.persistant.SAPersistUnity;

import app.util.ResourceUtils;
import config.AppContextHolder;
import security.SignatureUtils;

/**
 * The values a clock scene sends with each clock (clock mode, app version and signature, SIM id,
 * which checks were asked for), read once per scene; clear() forgets them when the scene ends.
 */
public class SceneCleaner {
    private static String version;
    private static String digest;

    public static int getClockType() {
        return SAPersistUnity.getAdvancedClockMode();
    }

    public static String getVersion() {
        if (version == null) {
            version = ResourceUtils.getAppVersion();
        }
        return version;
    }

    public static String getDigest() {
        if (digest == null) {
            digest = SignatureUtils.getSignature();
        }
        return digest;
    }

    /** "1" when the clock settings ask for a face check, else "0". */
    public static String getSignCode(SAClockSetting setting) {
        boolean face = setting != null && ((setting.getInnerSet() != null && setting.getInnerSet().isNeedFaceRecognitionInner())
                || (setting.getOuterSet() != null && setting.getOuterSet().isNeedFaceRecognitionOut()));
        return face ? "1" : "0";
    }

    /** The SIM's subscriber id when the settings ask for it and the app may read it, else "". */
    public static String getImsi(boolean enabled) {
        Context context = AppContextHolder.getContext();
        if (!enabled || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static void clear() {
        version = null;
        digest = null;
    }
}
