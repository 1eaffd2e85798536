/*
 * Shows JavaScript-style alert, confirm and prompt dialogs for a web view host and reports each
 * outcome through a Callback. Each show method first refuses when the host activity is unavailable
 * or the callback is null. It then builds a dialog, cancels any dialog still showing and keeps the
 * new one with a random UUID tag used only in log lines. Button, cancel, back-key and dismiss
 * listeners all funnel into finishDialog, whose handled flag on the Callback lets only the first
 * of them reach onResult, since a click or cancel is followed by a dismiss.
 */
package app.web.files;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.galvonex.care.service.ICareService;
import com.galvonex.ui.dialog.CommonDialog;
import com.galvonex.web.view.WebViewActivityBinder;

import java.util.UUID;

import app.event.AppLogger;

public class DialogHelper {

    private final WebViewActivityBinder host;
    /**
     * Most recent dialog shown; dismissLastDialog cancels it and clears this reference.
     */
    private Dialog dialog;
    private String dialogTag;

    public DialogHelper(WebViewActivityBinder host) {
        this.host = host;
    }

    /**
     * Wires every exit of a CommonDialog to the callback: OK reports true, while Cancel, cancel,
     * back key and dismiss report false. Alert passes showNegative false, so it gets only an OK
     * button.
     */
    private void bindButtons(CommonDialog.Builder builder,
                             final Callback callback,
                             final String method,
                             final String tag,
                             boolean showNegative) {

        builder.setPositiveButton(android.R.string.ok, new ClickListener(method, tag, callback, "positive", true));
        if (showNegative) {
            builder.setNegativeButton(android.R.string.cancel, new ClickListener(method, tag, callback, "negative", false));
        }
        builder.setOnCancelListener((dialog -> onDialogCancel(callback, method, tag, dialog)));
        builder.setOnKeyListener(((dialog, keyCode, event) -> onKeyDown(callback, method, tag, dialog, keyCode, event)));
        builder.setOnDismissListener(new DismissListener(method, tag, callback));
    }

    /**
     * Delivers result with a null text unless the callback was already handled. The flag is set
     * before onResult, so a listener firing later, such as the dismiss after a button click, only
     * logs and returns.
     */
    private static void finishDialog(Callback callback, boolean result, String logStr) {
        if (callback.handled) {
            AppLogger.log(logStr + " result=true,ignore");
            return;
        }
        callback.handled = true;
        callback.onResult(result, null);

        AppLogger.log(logStr);
    }

    private static boolean onKeyDown(Callback callback,
                                     String method,
                                     String tag,
                                     DialogInterface dialog,
                                     int keyCode,
                                     KeyEvent event) {
        // Back reports false, then returns false so the dialog still handles the key and cancels
        // itself; the cancel and dismiss calls that follow find handled set and are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishDialog(callback, false, method + ",tag=" + tag + ",key back");
            return false;
        }
        // Any other key is consumed by returning true, so it never reaches the dialog.
        AppLogger.log(method + ",tag=" + tag + ",key other");
        return true;

    }

    /**
     * Used only by showPrompt. Marks the callback handled and reports true with the typed text, so
     * the dismiss that follows the OK click is ignored; an empty field gives an empty string, not
     * null.
     */
    private static void onPromptConfirm(EditText et, final Callback callback, DialogInterface dlg, int btn) {
        final String text = et.getText().toString();
        callback.handled = true;
        callback.onResult(true, text);
    }


    public void dismissLastDialog(boolean fromActivityDestroy) {
        // Only a dialog still showing is cancelled, which runs its cancel and dismiss listeners
        // and so reports false if the user had not answered yet.
        if (dialog != null && dialog.isShowing()) {
            AppLogger.log("destroyLastDialog,fromActivityDestroy=" + fromActivityDestroy + ",dialogTag=" + dialogTag);
            dialog.cancel();
            dialog = null;
        }
    }

    public boolean showAlert(final String message, final Callback callback) {
        final String tag = UUID.randomUUID().toString();
        // Returning false tells the caller no dialog was shown and the callback will not be
        // called.
        if (host.isActivityUnavailable() || callback == null) {
            AppLogger.log("showAlert,tag=" + tag + ",message=" + message + ",isNotActivity");
            return false;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(host.getActivity());
        builder.setMessage(message);
        builder.setTitle("Alert");
        builder.setCancelable(true);

        bindButtons(builder, callback, "showAlert", tag, false);
        // The previous dialog is cancelled before the new one is shown, so an unanswered earlier
        // callback gets false.
        dismissLastDialog(false);
        dialog = builder.show();
        dialogTag = tag;
        AppLogger.log("showAlert,tag=" + tag + ",showDialog");
        return true;
    }

    public boolean showConfirm(final String message, final Callback callback) {
        final String tag = UUID.randomUUID().toString();
        if (host.isActivityUnavailable() || callback == null) {
            AppLogger.log("showConfirm,tag=" + tag + ",message=" + message + ",isNotActivity");
            return false;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(host.getActivity());
        builder.setMessage(message);
        builder.setTitle("Confirm");
        builder.setCancelable(true);
        bindButtons(builder, callback, "showConfirm", tag, true);

        dismissLastDialog(false);
        dialog = builder.show();
        dialogTag = tag;
        AppLogger.log("showConfirm,tag=" + tag + ",showDialog");
        return true;
    }

    public boolean showPrompt(final String message, String defaultText, final Callback callback) {
        final String tag = UUID.randomUUID().toString();
        if (host.isActivityUnavailable() || callback == null) {
            AppLogger.log("showPrompt,tag=" + tag + ",message=" + message + ",isNotActivity");
            return false;
        }

        // The prompt uses a plain AlertDialog with an EditText instead of bindButtons, so it has
        // no cancel or key listener; back or an outside touch ends only in the dismiss listener,
        // which reports false.
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
        builder.setMessage(message);
        final EditText et = new EditText(host.getActivity());

        if (defaultText != null) {
            et.setText(defaultText);
        }

        builder.setView(et);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, (dlg, btn) -> onPromptConfirm(et, callback, dlg, btn));
        builder.setNegativeButton(android.R.string.cancel, new ClickListener("showPrompt", tag, callback, "negative", false));
        builder.setOnDismissListener(new DismissListener("showPrompt", tag, callback));
        dismissLastDialog(false);

        dialog = builder.show();
        dialogTag = tag;
        ICareService.Companion.getInstance().assistAlertDialog(dialog);
        AppLogger.log("showPrompt,tag=" + tag + ",showDialog");
        return true;
    }


    /**
     * Cancel via back, outside touch or dismissLastDialog reports false.
     */
    private static void onDialogCancel(Callback callback, String method, String tag, DialogInterface dialog) {
        finishDialog(callback, false, method + ",tag=" + tag + ",cancel");
    }

    /**
     * Logged as a destroy-driven dismiss; the open dialog is cancelled and its callback, if still
     * unanswered, gets false.
     */
    public void dismiss() {
        dismissLastDialog(true);
    }

    /**
     * Button listener reporting a fixed result; message holds the calling method name and which
     * the button label for the log, while the click's own which argument is not used.
     */
    private static final class ClickListener implements DialogInterface.OnClickListener {

        private final String message;
        private final String tag;
        private final Callback callback;
        private final String which;
        private final boolean result;

        public ClickListener(String message, String tag, Callback callback, String which, boolean result) {
            this.message = message;
            this.tag = tag;
            this.callback = callback;
            this.which = which;
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finishDialog(callback, result, message + ",tag=" + tag + "," + this.which);
        }
    }

    /**
     * Reports false on dismiss; since every close ends in a dismiss, this runs last and usually
     * finds the callback already handled.
     */
    private static final class DismissListener implements DialogInterface.OnDismissListener {
        private final String message;
        private final String tag;
        private final Callback callback;

        public DismissListener(String message, String tag, Callback callback) {
            this.message = message;
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            finishDialog(callback, false, message + ",tag=" + tag + "," + "dismiss");
        }
    }

    /**
     * Receives one dialog outcome: allow is true only for OK, and text is non-null only for a
     * confirmed prompt.
     */
    public abstract static class Callback {

        /**
         * Package-private guard shared by all listeners of one dialog; once set, finishDialog
         * ignores every later result for this instance.
         */
        boolean handled = false;

        public abstract void onResult(boolean allow, String text);
    }
}
