package dialog;

import android.content.Context;

import com.HBIS.yzj.R;
import com.melvenix.android.util.V9LoadingDialog;

/**
 * The spinner a request shows while it runs. Builder(context) gives one for that context, for the
 * request to show and close.
 */
public class LoadingDialog extends V9LoadingDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.v9DialogStyle);
        setCancelable(false);
    }

    public static class Builder extends LoadingDialog {
        public Builder(Context context) {
            super(context);
        }
    }
}
