package attendance.shift;

import android.app.Activity;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

/**
 * 打卡成功: the clock was taken (type 2: stored offline). One button looks at the records, the
 * other closes the scene.
 */
public class ClockSuccessDialog extends SATipDialog {

    /** What the scene does after the dialog: show the records, or leave. */
    public interface Listener {
        void onSceneEnter(android.content.Context context);

        void onSceneExit(android.content.Context context);
    }

    private Listener listener;

    public ClockSuccessDialog(Activity activity) {
        super(activity);
        icon = R.drawable.ic_attend_suc_big;
        cancelText = ResourceUtils.getString(R.string.sa_title_my_record);
        confirmText = ResourceUtils.getString(R.string.sa_tip_i_know);
    }

    public void setContent(String content) {
        this.content = content;
        apply();
    }

    /** 2 for an offline clock, whose records wait for the upload. */
    public void setType(int type) {
        cancelText = type == 2 ? null : ResourceUtils.getString(R.string.sa_title_my_record);
        apply();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    void onCancel() {
        if (listener != null) {
            listener.onSceneEnter(getOwnerActivity() != null ? getOwnerActivity() : getContext());
        }
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onSceneExit(getOwnerActivity() != null ? getOwnerActivity() : getContext());
        }
    }
}
