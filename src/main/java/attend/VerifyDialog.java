package attend;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.HBIS.yzj.R;

import dialog.MessageActionDialog;

/**
 * Tells that the face check has to start again; its one button answers RESULT_CLOSE (100),
 * after which the face page closes.
 */
public class VerifyDialog {
    public static final int RESULT_CLOSE = 100;

    public static AlertDialog show(Activity activity, final MessageActionDialog result) {
        return MessageActionDialog.show(activity, null,
                activity.getString(R.string.face_sign_in_should_face_verify),
                null, null,
                activity.getString(R.string.face_btn_know), view -> result.onResult(RESULT_CLOSE),
                false, false);
    }
}
