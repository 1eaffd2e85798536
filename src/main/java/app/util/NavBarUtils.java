/*
 * Detects whether the device reports a smart bar and, only then, hides the navigation bar of a
 * view, reaching both APIs through reflection.
 */
package app.util;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NavBarUtils {
    public static boolean hasSmartBar() {
        try {
            // 优先通过反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            // Any failure, including the method being absent, falls through to the device-name
            // check below, where only "mx2" counts as having a smart bar.
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }

        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    public static void hideNavigationBar(View view) {
        if (!hasSmartBar()) {
            return;
        }

        try {
            // Method and flag are looked up reflectively, and any lookup or invoke failure is
            // printed while the view is left unchanged.
            Method method = View.class.getMethod("setSystemUiVisibility", int.class);
            Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            Object hideNavigationBar = null;
            try {
                hideNavigationBar = field.get(null);
            } catch (Exception e) {
            }
            method.invoke(view, hideNavigationBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
