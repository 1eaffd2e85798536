/*
 * Shows toasts from any thread. Every overload ends in show(Context, CharSequence, int). That
 * method drops a null context or empty text, switches to the application context, and either shows
 * the toast at once on the main thread or posts it to a Handler bound to the main looper.
 * Overloads without a context use AppContextHolder's context. Resource overloads resolve the
 * string first. The many other names (showToast, showRes, showText, showMessage, showError and the
 * rest) only forward to these overloads, using the short duration unless one is passed.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import config.AppContextHolder;

/** Short toasts from any thread; calls without a context use the application's. */
public final class ToastUtils {

    /**
     * Bound to the main looper once, at class load, and shared by every call made off the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(int resId) {
        // Any context-less call depends on AppContextHolder already holding a context; if it
        // returns null, the toast is skipped.
        show(AppContextHolder.getContext(), resId);
    }

    public static void show(CharSequence text) {
        show(AppContextHolder.getContext(), text);
    }

    public static void show(Context context, int resId) {
        // A null context yields null text, so the final overload returns without calling
        // getString.
        show(context, context == null ? null : context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    /** Shows the text for the given duration ({@link Toast#LENGTH_SHORT} or LENGTH_LONG); empty text shows nothing. */
    public static void show(Context context, final CharSequence text, final int duration) {
        // Null, zero-length or absent text shows nothing, so callers need not check first.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // Uses the application context, or the given context when getApplicationContext returns
        // null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A worker thread without a looper has a null myLooper, which does not match, so it takes
        // the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
        } else {
            // text, app and duration are captured final, so the toast is built later on the main
            // thread with the same values.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, duration).show();
                }
            });
        }
    }

    /**
     * This and every method below only forward, under another name, to one of the show overloads
     * above.
     */
    public static void showWithDuration(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void toastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(CharSequence text) {
        show(text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void toastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showActivityToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    /**
     * Shows the same short toast as show(context, text); nothing marks it as an error.
     */
    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text);
    }
}
