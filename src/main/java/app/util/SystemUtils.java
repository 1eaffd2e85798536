/*
 * Static helpers for views and system queries. Click detection keeps its timestamps and counters
 * in view tags keyed by resource ids, so each View carries its own state and this class holds
 * none. Phone input goes through getPhoneInputState, which classifies the text, and
 * formatPhoneInput, which applies one correction per call based on that state.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.HBIS.yzj.R;

import java.io.File;
import java.util.List;

/**
 * system api
 *
 */
public class SystemUtils {

    /**
     * Window in milliseconds used by isDoubleClick.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 500;

    /**
     * to delete the directory and it's stuff
     *
     * @param origin directory to be deleted
     */
    public static void deleteRecursively(File origin) {
        // Children are deleted before their directory because File.delete fails on a non-empty
        // directory. A null listFiles result skips the children, but the final delete is still
        // tried. Failures are not reported.
        if (origin.isDirectory()) {
            File[] children = origin.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        child.delete();
                    } else {
                        deleteRecursively(child);
                    }
                }
            }
        }
        origin.delete();
    }

    public static int getScreenHeight(Activity mContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Activity mContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 取得网络类型
     */
    public static String getNetworkType(Context context) {
        // Returns "WIFI", the extra info of a mobile connection, "other" for any other connected
        // type, or an empty string when no network is connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null
                && activeNetworkInfo.isConnected()
                && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            String network_type = activeNetworkInfo.getTypeName();
            if (network_type != null
                    && network_type.toUpperCase().equals("WIFI")) {
                return "WIFI";
            } else if (network_type != null
                    && network_type.equalsIgnoreCase("mobile")) {
                return activeNetworkInfo.getExtraInfo();
            }
            return "other";
        } else {
            return "";
        }
    }

    /**
     * 找到 错误的分割线 index
     */
    public static int findMisplacedDashIndex(String text) {
        // A dash is allowed only at indexes 3 and 8, as in "123-4567-8901". The first dash
        // anywhere else is returned, so "12-34" gives 2; -1 means there is none.
        if (text == null) {
            return -1;
        }
        for (int i = 0; i < text.length(); i++) {
            if (i != 3 && i != 8 && text.charAt(i) == '-') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans installed packages that have activities, matching both names by substring. It returns
     * {package, activity} for the first exported activity whose name contains activityName, in a
     * package whose name contains packageName. When nothing matches, one device brand gets a fixed
     * calendar edit activity; otherwise the result is null.
     */
    public static String[] findExportedActivity(Context context, String packageName, String activityName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String[] result = new String[2];
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        List<PackageInfo> pkgs = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        if (pkgs != null && !pkgs.isEmpty()) {
            for (PackageInfo info : pkgs) {
                if (info == null) {
                    continue;
                }
                String pkgName = info.packageName;
                if (pkgName.contains(packageName) && info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        String name = activity.name;

                        if (name != null) {
                            if (name.contains(activityName)) {
                                if (activity.exported) {
                                    result[0] = pkgName;
                                    result[1] = activity.name;
                                    return result;
                                }
                            }
                        }
                    }
                }
            }

            if (Build.BRAND.equalsIgnoreCase("Meizu")) {
                result[0] = "com.android.calendar";
                result[1] = "com.meizu.flyme.calendar.events.ui.EditEventActivity";
                return result;
            }
        }
        return null;


    }

    /**
     * view behavior
     * returns true if the click comes within duration of the last recorded one, it usually used to detect multiple click
     */
    public static boolean isWithinClickInterval(View view, int duration, boolean isSetTime) {
        // The last time lives in the view's on_view_click tag, and a missing tag counts as 0, so
        // the first call returns false. With isSetTime every call records the current time, so
        // even a rejected click restarts the window. Without it the time is stored only once the
        // interval has passed, so fast repeats are measured from the last accepted click. With 500
        // ms, two clicks 300 ms apart give false then true.
        if (view == null) {
            return false;
        }
        Long lastTime = (Long) view.getTag(R.id.on_view_click);
        if (lastTime == null) {
            lastTime = 0l;
        }

        long nowTime = System.currentTimeMillis();
        if (isSetTime) {
            view.setTag(R.id.on_view_click, nowTime);
        }

        if (Math.abs(nowTime - lastTime) > duration) {
            if (!isSetTime) {
                view.setTag(R.id.on_view_click, nowTime);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * R.id.one holds the previous click time and R.id.only_month_view the count. The gap is
     * measured between consecutive clicks, not from the first one. A gap over duration restarts
     * the count at 1; reaching clickCount resets both tags and returns true. With clickCount 3 and
     * duration 500, clicks at t, t+200 and t+400 return false, false, true. A clickCount below 2
     * returns true without touching the tags.
     */
    public static boolean isClickBurst(View view, int clickCount, int duration) {
        if (clickCount < 2) {
            return true;
        }
        Long beginTime = (Long) view.getTag(R.id.one);
        Integer count = (Integer) view.getTag(R.id.only_month_view);

        if (beginTime == null) {
            beginTime = 0l;
        }
        if (count == null) {
            count = 0;
        }
        long nowTime = System.currentTimeMillis();
        view.setTag(R.id.one, nowTime);

        view.setTag(R.id.only_month_view, count + 1);
        if (Math.abs(nowTime - beginTime) > duration) {
            if (beginTime != 0) {
                view.setTag(R.id.only_month_view, 1);
            }
            return false;
        }
        if (count + 1 >= clickCount) {
            view.setTag(R.id.one, 0L);
            view.setTag(R.id.only_month_view, 0);
            return true;
        }
        return false;
    }


    /**
     * Each call increments the counter in the overshoot tag and reports it to onOvershootStart. It
     * then schedules the end through a DelayedTask kept in the password_layout tag and reused for
     * later calls on the same view. onOvershootEnd gets the counter as read at completion, after
     * which it is reset to 0. The return value is always 0.
     */
    public static int scheduleOvershoot(final View view, int duration, final OvershootCallback callback) {
        Integer overshootNum = (Integer) view.getTag(R.id.overshoot);
        DelayedTask overshootTask = (DelayedTask) view.getTag(R.id.password_layout);

        if (overshootNum == null) {
            overshootNum = 0;
        }
        if (overshootTask == null) {
            overshootTask = new DelayedTask();
            view.setTag(R.id.password_layout, overshootTask);
        }
        overshootNum++;
        view.setTag(R.id.overshoot, overshootNum);
        if (callback != null)
            callback.onOvershootStart(view, overshootNum);

        overshootTask.schedule(duration, new DelayedTask.DelayedTaskCallback() {
            @Override
            public void onTick(long timeMillis) {

            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onOvershootEnd(view, (Integer) view.getTag(R.id.overshoot));
                view.setTag(R.id.overshoot, 0);
            }
        });
        return 0;
    }

    /**
     * phone num state, agent class
     * -1 -- unknow
     * 0 -- normal, no fault
     * 1 -- misplaced dash
     * 2 -- lack fail 1 dash at the normal place
     * 3 -- lack fail 2 dash at the normal palce
     * 4 -- num to much
     */
    public static int getPhoneInputState(String text) {
        // Checks run in priority order, so a misplaced dash is reported before a missing one.
        // States 2 and 3 mean a non-dash character sits at index 3 or 8. State 4 covers a length
        // of 4 or 9, which is a trailing dash once the earlier checks pass, and any length past
        // 13. For example "1234" gives 2 and "123-" gives 4.
        if (text == null) {
            return -1;
        }
        int misplacedDashIndex = findMisplacedDashIndex(text);
        if (misplacedDashIndex != -1) {
            return 1;
        }
        if (text.length() > 3 && text.charAt(3) != '-') {
            return 2;
        }
        if (text.length() > 8 && text.charAt(8) != '-') {
            return 3;
        }
        if (text.length() == 4 || text.length() == 9) {
            return 4;
        }
        if (text.length() > 13)
            return 4;
        return 0;
    }

    public static void formatPhoneInput(EditText edit) {
        if (edit == null) {
            return;
        }
        Editable editable = edit.getEditableText();
        int state = getPhoneInputState(editable.toString());

        // Applies at most one correction per call, so the text reaches the 3-4-4 layout only if
        // this runs again after each change. For example "12345" becomes "123-45", and state 4
        // removes the last character.
        switch (state) {
            case 0:
                //nothing to do
                break;
            case 1:
                //remove misplaced dash
                int misplacedDashIndex = findMisplacedDashIndex(editable.toString());
                editable.delete(misplacedDashIndex, misplacedDashIndex + 1);
                break;
            case 2:
                editable.insert(3, String.valueOf('-'));
                break;
            case 3:
                editable.insert(8, String.valueOf('-'));
                break;
            case 4:
                editable.delete(editable.length() - 1, editable.length());
                break;
            default:
                break;
        }

    }

    public static void moveCursorToEnd(EditText view) {
        Editable etext = view.getText();
        Selection.setSelection(etext, etext.length());
    }

    public static void scrollToBottomOnKeyboard(final ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        // A new global layout listener is added on every call and this code never removes it, so
        // calling twice posts two scrolls per layout pass.
        scrollView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 高度差超过100时视为键盘弹出，延迟滚动到底部
                                if (scrollView.getRootView().getHeight()
                                        - scrollView.getHeight() > 100) {
                                    scrollView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.fullScroll(View.FOCUS_DOWN);
                                        }
                                    }, 100);

                                }
                            }
                        });
        // Returning false leaves the touch to the ScrollView, so scrolling still works while the
        // keyboard is being hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityUtils.hideKeyboard(scrollView.getContext());
                return false;
            }
        });
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * The text of an input field without leading and trailing blanks.
     */
    public static String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /***
     * 取得客户端所在系统版本号
     */
    public static String getOsVersion() {
        String osVersion = "ANDROID " + android.os.Build.VERSION.RELEASE;
        return osVersion;
    }

    public static String getTextWithoutDash(EditText edit) {
        if (edit == null) {
            return null;
        }
        // Trims first, then removes every dash. replaceAll treats the dash as a regex, where it
        // matches itself literally.
        return edit.getText().toString().trim().replaceAll(String.valueOf('-'), "");
    }

    public static String getTrimmedText(EditText editText) {
        if (editText == null) {
            return null;
        }
        return editText.getText().toString().trim();
    }

    /**
     * 取得移动设备信息
     */
    public static String getDeviceModelInfo() {
        // Joins model, SDK level and release with commas, as "<model>,<sdk>,<release>".
        return Build.MODEL + "," + android.os.Build.VERSION.SDK + ","
                + android.os.Build.VERSION.RELEASE;
    }

    /**
     * @param view
     * @return true if is a doubleclick action
     */
    public static boolean isDoubleClick(View view) {
        // A tap within 500 ms of the previous tap on the same view counts as a double click, and
        // every tap restarts the window.
        return isWithinClickInterval(view, DOUBLE_CLICK_INTERVAL, true);
    }

    /**
     * Receives the running counter when each scheduleOvershoot call starts and the counter as it
     * stands when the scheduled task completes.
     */
    public interface OvershootCallback {
        void onOvershootStart(View view, int overshootNum);

        void onOvershootEnd(View view, int overshootNum);
    }
}
