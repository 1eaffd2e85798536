/*
 * Keeps one loading dialog and at most one delayed show in a single shared instance, with a
 * handler on the main looper. Every show overload ends in the five-argument show, and every path
 * that opens or closes the dialog cancels the pending delayed show first. Before it builds a
 * dialog, that show finds the Activity behind the given context, does nothing if the Activity is
 * finishing or destroyed, and closes the dialog that is up. dismiss cancels the pending show and
 * closes the dialog, and attach calls dismiss when a lifecycle owner is destroyed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.HBIS.yzj.R;
import com.melvenix.android.util.V9LoadingDialog;

/**
 * The app's single loading dialog. A new show replaces the dialog that is up; dismiss closes it.
 * A delayed show appears only if no dismiss comes first.
 */
public class LoadingDialogs {
    private static final LoadingDialogs INSTANCE = new LoadingDialogs();

    /**
     * Bound to the main looper, so a delayed show runs on the UI thread whatever thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The dialog that is up, or null once closeDialog has run; each successful show replaces it.
     */
    private V9LoadingDialog dialog;
    /**
     * Kept so that cancelPending can take a posted delayed show back off the handler.
     */
    private Runnable pendingShow;

    public static LoadingDialogs getInstance() {
        return INSTANCE;
    }

    public static LoadingDialogs get() {
        return INSTANCE;
    }

    public static LoadingDialogs instance() {
        return INSTANCE;
    }

    public void show(Context context) {
        show(context, null, false, false);
    }

    public void show(Context context, String message) {
        show(context, message, false, false);
    }

    public void show(Context context, int messageRes) {
        show(context, context.getString(messageRes), false, false);
    }

    public void show(Context context, int messageRes, boolean cancelable, boolean canceledOnTouchOutside) {
        show(context, context.getString(messageRes), cancelable, canceledOnTouchOutside);
    }

    public void show(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        show(context, message, cancelable, canceledOnTouchOutside, (DialogInterface.OnDismissListener) null);
    }

    public void show(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                     DialogInterface.OnDismissListener dismissListener) {
        // Cancelled even when the activity check below fails, so a later immediate show always
        // supersedes an earlier delayed one.
        cancelPending();
        Activity activity = findActivity(context);
        // With no live Activity (for example, an application context, where findActivity returns
        // null), nothing is shown and the dialog already up stays open, because closeDialog is not
        // reached.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Closing first keeps at most one dialog open; the new one always belongs to the Activity
        // found above.
        closeDialog();
        dialog = new V9LoadingDialog(activity, R.style.v9DialogStyle);
        dialog.setLoadingMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Shows after delayMillis unless dismiss is called before then.
     */
    public void show(final Context context, final String message, final boolean cancelable,
                     final boolean canceledOnTouchOutside, long delayMillis) {
        cancelPending();
        // The runnable clears its own reference before showing, so the inner show's cancelPending
        // finds nothing to remove. The activity check happens at run time, so a screen that
        // finished during the delay gets no dialog.
        pendingShow = () -> {
            pendingShow = null;
            show(context, message, cancelable, canceledOnTouchOutside);
        };
        // Even with a delay of 0, the runnable is posted, so the dialog appears after the current
        // main-thread work and a dismiss in that work still stops it.
        handler.postDelayed(pendingShow, delayMillis);
    }

    public void showDelayed(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside, long delayMillis) {
        show(context, message, cancelable, canceledOnTouchOutside, delayMillis);
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void showLoading(Context context, String message) {
        show(context, message);
    }

    public void showLoading(Context context, int messageRes, boolean cancelable, boolean canceledOnTouchOutside) {
        show(context, messageRes, cancelable, canceledOnTouchOutside);
    }

    public void showLoading(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        show(context, message, cancelable, canceledOnTouchOutside);
    }

    public void showLoading(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside, long delayMillis) {
        show(context, message, cancelable, canceledOnTouchOutside, delayMillis);
    }

    public void showWait(Context context, String message) {
        show(context, message);
    }

    public void showMessage(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        show(context, message, cancelable, canceledOnTouchOutside);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        cancelPending();
        closeDialog();
    }

    public void dismissLoading() {
        dismiss();
    }

    /**
     * Closes the dialog and shows the message as a toast.
     */
    public void dismiss(String message) {
        // The context is read before dismiss because closeDialog sets the field to null. With no
        // dialog up, no toast is shown even when a message is given.
        Context context = dialog != null ? dialog.getContext() : null;
        dismiss();
        if (context != null && !TextUtils.isEmpty(message)) {
            // Uses the application context so the toast does not depend on the dialog's Activity,
            // which may be closing.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissWithMessage(String message) {
        dismiss(message);
    }

    /**
     * Closes the dialog when the owner is destroyed, so it never outlives its screen.
     */
    public void attach(LifecycleOwner owner) {
        // Each call adds a new observer. On destroy it dismisses whatever dialog is up at that
        // moment, even one shown for another screen.
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) {
                dismiss();
            }
        });
    }

    private void cancelPending() {
        if (pendingShow != null) {
            handler.removeCallbacks(pendingShow);
            pendingShow = null;
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
            // Cleared even when dismiss threw, so isShowing and the next show do not see a dead
            // window.
            dialog = null;
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrappers such as a theme wrapper around an Activity until it reaches the
        // Activity. A base context that is not a ContextWrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
