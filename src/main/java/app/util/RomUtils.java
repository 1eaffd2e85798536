/*
 * Identifies the device's ROM by probing system properties and the build display id, caching the
 * answer in romName. The boolean checks combine that cached name with Build.MANUFACTURER.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.galvonex.utils.DeviceTypeUtils;

public class RomUtils {

    private final static String EMUI = "EMUI";
    public static volatile String romName = null;

    /**
     * Synchronized, and computed only while romName is empty. The first matching branch wins, so
     * the order of the checks decides the result on a device that exposes several properties. The
     * fallback is the upper-cased manufacturer, or "unknown" if that is empty. A non-empty value
     * assigned to the public field from outside is returned as is.
     */
    public synchronized static String getRomName() {
        if (StringUtils3.isEmpty(romName)) {
            String displayId = getSystemProperty("ro.build.display.id");
            if (!StringUtils3.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                romName = "miui";
            } else if (!StringUtils3.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                romName = "oppo";
            } else if (!StringUtils3.isEmpty(getSystemProperty("ro.vivo.os.versio"))) {
                romName = "vivo";
            } else if (!TextUtils.isEmpty(displayId) && displayId.contains(EMUI) ||
                    !StringUtils3.isEmpty(getSystemProperty("ro.build.version.emui"))) {
                romName = "EMUI";
            } else if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
                romName = "Flyme";
            } else {
                romName = Build.MANUFACTURER.toUpperCase();
                if (StringUtils3.isEmpty(romName)) {
                    romName = "unknown";
                }
            }
        }
        return romName;
    }

    public static boolean isOppo() {
        // Matches either the cached ROM name or any of three manufacturer strings, so it still
        // holds when detection fell back to the manufacturer.
        return "oppo".equalsIgnoreCase(getRomName())
                || "oppo".equalsIgnoreCase(Build.MANUFACTURER)
                || "oneplus".equalsIgnoreCase(Build.MANUFACTURER)
                || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(getRomName()) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String prop) {
        return DeviceTypeUtils.getSystemProperty(prop);
    }

    public static boolean isEmui() {
        return EMUI.equalsIgnoreCase(getRomName()) || isHonor();
    }

    private static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return "miui".equalsIgnoreCase(getRomName());
    }


    public static boolean isSmartisan() {
        return "smartisan".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
