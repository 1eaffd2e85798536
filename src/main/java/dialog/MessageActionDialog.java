package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.galvonex.utils.dialog.MyDialogBase;

import webapi.ActionHandler;

/**
 * Answer of a dialog shown for a screen (onResult with the dialog's result type); show() puts up
 * a two-button message dialog.
 */
public interface MessageActionDialog {

    default void onResult(int type) {
    }

    /** A web container that takes a handler for failed page loads. */
    interface Callback {
        void addHandler(ActionHandler handler);
    }

    static AlertDialog show(Activity activity, String title, String message,
                            String leftText, final MyDialogBase.DialogClickListener leftListener,
                            String rightText, final MyDialogBase.DialogClickListener rightListener,
                            boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, (d, which) -> {
                    if (leftListener != null) {
                        leftListener.onClick(null);
                    }
                })
                .setPositiveButton(rightText, (d, which) -> {
                    if (rightListener != null) {
                        rightListener.onClick(null);
                    }
                })
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
