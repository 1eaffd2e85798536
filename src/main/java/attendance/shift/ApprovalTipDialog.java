package attendance.shift;

import android.content.Context;

import com.HBIS.yzj.R;

import java.util.function.Consumer;

import app.util.ResourceUtils;

/**
 * 审批提示: tells that a clock needs an approval (or that no position was found) and offers the
 * way on: the confirm button hands over this dialog's context, the single button runs its action.
 */
public class ApprovalTipDialog extends SATipDialog {
    private Consumer<Context> confirmListener;

    public ApprovalTipDialog(Context context) {
        super(context);
        cancelText = ResourceUtils.getString(R.string.comm_str_cancel);
        confirmText = ResourceUtils.getString(R.string.common_util_permission_confirm);
    }

    public void setIcon(int icon) {
        this.icon = icon;
        apply();
    }

    public void setTitle(String title) {
        this.title = title;
        apply();
    }

    public void setContent(String content) {
        this.content = content;
        apply();
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setTip(String tip) {
        this.tip = tip;
        apply();
    }

    /** One button only, with this text. */
    public void setButtonText(String text) {
        cancelText = null;
        confirmText = text;
        apply();
    }

    public void setOnConfirmListener(Consumer<Context> listener) {
        confirmListener = listener;
    }

    public void setOnButtonClickListener(Consumer<Context> listener) {
        confirmListener = listener;
    }

    @Override
    void onConfirm() {
        if (confirmListener != null) {
            confirmListener.accept(getContext());
        }
    }
}
