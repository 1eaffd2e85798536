/*
 * A success dialog showing the big success icon and a single button; setContent works both before
 * and after the dialog is shown.
 */
package attendance.shift;

import android.content.Context;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

/** 已提交提示: the clock was sent; one button closes the dialog. */
public class UploadedTipDialog extends SATipDialog {

    public UploadedTipDialog(Context context) {
        super(context);
        icon = R.drawable.ic_attend_suc_big;
        confirmText = ResourceUtils.getString(R.string.sa_tip_i_know);
    }

    public void setContent(String content) {
        this.content = content;
        // Until the views exist apply() returns at once, and initViews applies the stored content
        // later.
        apply();
    }

    @Override
    void onConfirm() {
    }
}
