package attend;

import android.app.Activity;

import com.HBIS.yzj.R;

import app.util.ToastUtils;

/**
 * What the sign screens do when a sign ends without a record: the person is told the sign failed
 * and may sign again from the screen.
 */
public final class AttendSignHelper {

    private AttendSignHelper() {
    }

    public static void handleSignAborted(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.showRes(activity, R.string.checkin_dialog_signin_error);
    }
}
