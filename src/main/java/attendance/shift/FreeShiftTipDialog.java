package attendance.shift;

import android.content.Context;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

/**
 * 自由班次重复打卡提示: a clock shortly after the last one on a free shift either updates that
 * record or makes a new one.
 */
public class FreeShiftTipDialog extends SATipDialog {

    /** The user's choice. */
    public interface Listener {
        void onUpdateClock();

        void onNewClock();
    }

    private Listener listener;

    public FreeShiftTipDialog(Context context) {
        super(context);
        content = ResourceUtils.getString(R.string.sa_can_not_update_clock);
        cancelText = ResourceUtils.getString(R.string.sa_attend_end);
        confirmText = ResourceUtils.getString(R.string.sa_attend_start);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    void onCancel() {
        if (listener != null) {
            listener.onUpdateClock();
        }
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onNewClock();
        }
    }
}
