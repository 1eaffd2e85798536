/*
 * Holds status and navigation bar settings given through setters and writes them to an Activity's
 * window when apply is called. applyStatusBar turns the two mode fields into system UI visibility
 * flags. When darkIcon is set, it then requests dark icons through MIUI or Flyme reflection plus
 * the standard light-status-bar flag; where dark icons are unsupported, it darkens the status bar
 * colour instead. Finally it sets the bar colours. Vendor detection reads system properties
 * through getprop, and settings persist between calls, so one instance can be applied again.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class StatusBarHelper {

    /**
     * Global switch shared by every instance: while false, apply returns at once and leaves the
     * window untouched.
     */
    public static boolean enabled = true;

    private boolean lightMode = true;

    /**
     * Null skips the whole icon step in applyStatusBar; true asks for dark icons, false for light
     * ones.
     */
    private Boolean darkIcon = null;

    /**
     * Null means the status bar colour is left alone. On devices without dark icon support,
     * applyStatusBar shows a darkened copy of this value.
     */
    private Integer statusBarColor = null;
    /**
     * Null leaves the navigation bar colour alone; when set, applyStatusBar writes it unchanged.
     */
    private Integer navigationBarColor = null;

    // 布局标志：SYSTEM_UI_FLAG_LAYOUT_STABLE、SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN、SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    private int miuiStatusBarMode = -1;
    // 全屏标志：SYSTEM_UI_FLAG_LAYOUT_STABLE、SYSTEM_UI_FLAG_FULLSCREEN、SYSTEM_UI_FLAG_HIDE_NAVIGATION、SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    private int androidStatusBarMode = -1;


    /**
     * 设置布局标志（同时设置 LAYOUT_STABLE）
     * -1：不设置，此选项默认
     * 0：清除 LAYOUT_FULLSCREEN 和 LAYOUT_HIDE_NAVIGATION
     * 1：设置 LAYOUT_FULLSCREEN，清除 LAYOUT_HIDE_NAVIGATION
     * 2：设置 LAYOUT_FULLSCREEN 和 LAYOUT_HIDE_NAVIGATION
     *
     * @param miuiStatusBarMode 状态栏风格
     */
    public void setMiuiStatusBarMode(int miuiStatusBarMode) {
        this.miuiStatusBarMode = miuiStatusBarMode;
    }

    /**
     * 设置全屏标志（同时设置 LAYOUT_STABLE）
     * -1：不设置，此选项默认
     * 0：清除 FULLSCREEN、HIDE_NAVIGATION 和 IMMERSIVE_STICKY
     * 1：设置 FULLSCREEN 和 IMMERSIVE_STICKY，清除 HIDE_NAVIGATION
     * 2：设置 FULLSCREEN、HIDE_NAVIGATION 和 IMMERSIVE_STICKY
     *
     * @param androidStatusBarMode 状态栏风格
     */
    public void setAndroidStatusBarMode(int androidStatusBarMode) {
        this.androidStatusBarMode = androidStatusBarMode;
    }

    public void setLightMode(final boolean isEnabled) {
        this.lightMode = isEnabled;
    }

    /**
     * 修改状态栏颜色
     *
     * @param color
     */
    public void setStatusBarColor(int color) {
        this.statusBarColor = color;
    }

    /**
     * 设置状态栏字体颜色的暗性
     * true     深色
     * false    浅色
     */
    public void setDarkIcon(boolean darkIcon) {
        this.darkIcon = darkIcon;
    }

    /**
     * Settings are read at call time, so setters must run before this; changes reach only the
     * given activity's window.
     */
    public void apply(@NonNull Activity activity) {
        if (!enabled) {
            return;
        }
        final boolean flag;
        if (!lightMode) {
            flag = true;
        } else {
            flag = false;
        }
        Window window = activity.getWindow();
        applyStatusBar(activity, window);
    }

    /**
     * MIUI is checked first, so a MIUI build below V6 gets false even if it also reports Flyme;
     * other systems need API level M. Each vendor check runs getprop again.
     */
    private static boolean supportsDarkIcon() {
        if (isMiui()) {
            return isMiuiV6OrAbove();
        } else if (isFlyme()) {
            return true;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }
    }

    /**
     * A fully transparent colour becomes the translucent black #40000000 and is returned as is, an
     * opaque colour loses 64 from each channel with a floor of 0, and partly transparent colours
     * come back unchanged. Example: opaque rgb(48, 128, 192) becomes rgb(0, 64, 128).
     */
    private static int darkenColor(int color) {
        int alpha = Color.alpha(color);
        if (alpha == 0) {
            color = Color.parseColor("#40000000");
            alpha = Color.alpha(color);
        }
        if (alpha == 255) {
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            red = red - 64 <= 0 ? 0 : red - 64;
            green = green - 64 <= 0 ? 0 : green - 64;
            blue = blue - 64 <= 0 ? 0 : blue - 64;
            color = Color.rgb(red, green, blue);
        }
        return color;
    }

    /**
     * Builds the new visibility from the decor view's current flags, so bits this helper does not
     * touch keep their values.
     */
    private void applyStatusBar(Activity activity, Window window) {
        // When set, this bit asks for dark status bar icons; when cleared, the icons are light.
        int SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x2000;
        int originalVisibility = window.getDecorView().getSystemUiVisibility();
        int systemUIVisibility = originalVisibility;
        // Holds the colour actually written at the end, which differs from statusBarColor only in
        // the darkened case.
        Integer shownStatusBarColor = statusBarColor;

        // A mode other than 0, 1 or 2 still adds LAYOUT_STABLE but changes nothing else.
        if (miuiStatusBarMode != -1) {
            systemUIVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            switch (miuiStatusBarMode) {
                case 0:
                    systemUIVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    systemUIVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    break;
                case 1:
                    systemUIVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    systemUIVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    break;
                case 2:
                    systemUIVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    break;
            }
        }

        if (androidStatusBarMode != -1) {
            systemUIVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            switch (androidStatusBarMode) {
                case 0:
                    systemUIVisibility = systemUIVisibility
                            & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                            & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    break;
                case 1:
                    // Java's & binds tighter than |, so HIDE_NAVIGATION is cleared first and
                    // FULLSCREEN and IMMERSIVE_STICKY are then set, as mode 1 requires.
                    systemUIVisibility = systemUIVisibility
                            & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    break;
                case 2:
                    systemUIVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    break;
            }
        }

        if (darkIcon != null) {
            if (supportsDarkIcon()) {
                // Vendor hooks run in addition to, not instead of, the standard flag below, so
                // MIUI and Flyme builds get both.
                if (isMiui()) {
                    setMiuiDarkMode(window, darkIcon);
                }
                if (isFlyme()) {
                    // The method is looked up by reflection; if it is missing or the call fails,
                    // the error is printed and the standard flag below is still applied.
                    Method setStatusBarDarkIcon = null;
                    try {
                        setStatusBarDarkIcon = Activity.class
                                .getMethod("setStatusBarDarkIcon", boolean.class);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    if (setStatusBarDarkIcon != null) {
                        try {
                            setStatusBarDarkIcon.invoke(activity, darkIcon);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (darkIcon) {
                    systemUIVisibility |= SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    systemUIVisibility &= ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else {
                // Without icon support, the background is darkened instead so light icons stay
                // readable. The stored colour is kept, so each apply() darkens it only once.
                if (darkIcon && statusBarColor != null) {
                    shownStatusBarColor = darkenColor(statusBarColor);
                }
            }
        }

        // Skips the setter when no bit changed, for example when both modes are -1 and darkIcon is
        // null.
        if (systemUIVisibility != originalVisibility) {
            window.getDecorView().setSystemUiVisibility(systemUIVisibility);
        }

        // The platform draws a custom bar colour only when the window draws its system bar
        // backgrounds and is not translucent, so both flags are fixed before any colour is set.
        if (statusBarColor != null || navigationBarColor != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (statusBarColor != null) {
                window.setStatusBarColor(shownStatusBarColor);
            }
            if (navigationBarColor != null) {
                window.setNavigationBarColor(navigationBarColor);
            }
        }
    }

    /**
     * Runs getprop in a child process and returns its first output line: null when there is no
     * output, and "" on an I/O failure. The reader and process are released in finally on every
     * path.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            return line;
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * A build counts as Flyme when its display id contains "Flyme"; a null or empty property gives
     * false.
     */
    private static boolean isFlyme() {
        final String dispaly = getSystemProperty("ro.build.display.id");
        return !TextUtils.isEmpty(dispaly) && dispaly.contains("Flyme");
    }

    private static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * 小米 MIUI V6 及以上。
     */
    private static boolean isMiuiV6OrAbove() {
        // Example: "V12" parses to 12 and gives true, while "V5" gives false; a value not shaped
        // like V plus digits, or with digits too long for an int, is treated as new enough and
        // gives true.
        final String version = getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        final Pattern pattern = Pattern.compile("[vV]\\d+");
        if (!pattern.matcher(version).matches()) {
            return true;
        }
        try {
            return Integer.parseInt(version.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads the flag value from android.view.MiuiWindowManager$LayoutParams and calls
     * setExtraFlags(flags, mask): dark mode sets that bit, otherwise passing 0 with the same mask
     * clears it. On builds lacking that class or method, every reflection error is printed and
     * ignored.
     */
    private static void setMiuiDarkMode(Window window, boolean darkmode) {
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    .getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests the SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN bit of the decor view; 1024 is that flag's value,
     * so the result is true exactly when the bit is set.
     */
    public static boolean isLightStatusBar(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 1024;
    }
}
