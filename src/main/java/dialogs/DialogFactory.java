package dialogs;

import android.app.Activity;

import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.dialog.MyDialogBtnEdit;

/**
 * Builds and shows the app's dialogs where the caller needs the dialog's views.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * An edit dialog, already shown (null for an activity that is going away).
     */
    public static MyDialogBtnEdit showEditDialog(Activity activity, String title, String text, String hintText,
                                                 String leftText, MyDialogBase.DialogClickListener leftListener,
                                                 String rightText, MyDialogBase.DialogClickListener rightListener,
                                                 boolean isPlaceHolder) {
        MyDialogBtnEdit dialog = (MyDialogBtnEdit) DialogUtils.createEditDialog(activity, title, text, hintText,
                leftText, leftListener, rightText, rightListener, true, false, isPlaceHolder);
        if (dialog != null) {
            dialog.showDialog();
        }
        return dialog;
    }
}
