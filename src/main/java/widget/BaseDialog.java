package widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A panel that drops down below an anchor view (e.g. a list under a title), closed by a tap
 * outside it.
 */
public class BaseDialog {
    protected final Activity context;
    private final PopupWindow window;

    public BaseDialog(Activity activity) {
        context = activity;
        window = new PopupWindow(activity);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setOnDismissListener(this::onReset);
    }

    public void setContentView(View view) {
        window.setContentView(view);
    }

    public void showAt(View anchor) {
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /** Runs the listener after the panel closed (after onReset). */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(() -> {
            onReset();
            listener.onDismiss();
        });
    }

    public void dismiss() {
        window.dismiss();
    }

    /** Called when the panel closed, to put its content back to its first state. */
    protected void onReset() {
    }
}
