package guide;

import android.app.Activity;
import android.content.Context;

import com.HBIS.yzj.R;
import com.galvonex.utils.dialog.DialogUtils;

import app.util.ToastUtils;

/**
 * Shown when a login fails while the app is set to another server than the default one: the
 * account may belong to a different server.
 */
public final class LoginGuide {

    private LoginGuide() {
    }

    public static void show(Context context) {
        String message = context.getString(R.string.login_guide_other_server);
        if (context instanceof Activity) {
            DialogUtils.showDefaultNormalDialog((Activity) context, null, message,
                    context.getString(R.string.btn_dialog_ok), null);
        } else {
            ToastUtils.show(context, message);
        }
    }
}
