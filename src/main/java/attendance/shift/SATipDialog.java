package attendance.shift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.attendance.ui.dialog.SADialogBase;

/**
 * The clock dialogs' common face: an optional icon, title, content and tip, and one or two
 * buttons. Subclasses set the texts and call apply(); texts set before the dialog is shown are
 * applied when its views are made.
 */
abstract class SATipDialog extends SADialogBase {
    int icon;
    String title;
    String content;
    String tip;
    String cancelText;
    String confirmText;

    SATipDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sa_tip_dialog;
    }

    @Override
    public void initViews() {
        apply();
        findViewById(R.id.sa_dialog_cancel).setOnClickListener(v -> {
            dismiss();
            onCancel();
        });
        findViewById(R.id.sa_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
    }

    /** Called after the confirm button closed the dialog. */
    abstract void onConfirm();

    /** Called after the cancel button closed the dialog. */
    void onCancel() {
    }

    /** Shows the texts on the views, once they exist. */
    void apply() {
        ImageView iconView = findViewById(R.id.sa_dialog_icon);
        if (iconView == null) {
            return;
        }
        iconView.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        show(R.id.sa_dialog_title, title);
        show(R.id.sa_dialog_content, content);
        show(R.id.sa_dialog_tip, tip);
        show(R.id.sa_dialog_cancel, cancelText);
        show(R.id.sa_dialog_confirm, confirmText);
    }

    private void show(int id, String text) {
        TextView view = findViewById(id);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
