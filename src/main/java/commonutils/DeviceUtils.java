package commonutils;

import android.app.ActivityManager;
import android.content.Context;

import com.galvonex.utils.DeviceTypeUtils;

import config.AppContextHolder;

/**
 * Device class checks for the ERP refresh on going to the background.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean isTablet() {
        return DeviceTypeUtils.isTabletDevice();
    }
}
