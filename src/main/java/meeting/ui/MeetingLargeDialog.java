/*
 * Shows a confirm dialog for a multi-person meeting with a scrollable message, a ring toggle and
 * two buttons. The toggle's selected state is its only input. That state is read when the right
 * button is pressed and passed to the caller's callback.
 */
package meeting.ui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.utils.dialog.MyDialogBase;

import com.HBIS.yzj.R;

/**
 * 多人会议大屏显示
 */
public class MeetingLargeDialog extends MyDialogBase {

    protected TextView leftButton, rightButton;
    private ImageView ringToggle;

    /**
     * Called only from the right button; the left button closes the dialog without calling it.
     */
    private ConfirmCallback callback;

    public MeetingLargeDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mydialog_meeting_large;
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.mydialog_metting_large_content);
        // Lets long text in the content view scroll inside its area.
        contentView.setMovementMethod(new ScrollingMovementMethod());
        leftButton = findViewById(R.id.mydialog_metting_large_btn_left);
        rightButton = findViewById(R.id.mydialog_metting_large_btn_right);
        ringToggle = findViewById(R.id.mydialog_metting_large_iv_ring);

        LinearLayout ringLayout = findViewById(R.id.mydialog_metting_large_ll_ring);
        // A tap anywhere on the ring row flips the icon's selected state, e.g. unselected becomes
        // selected, so the row acts as a checkbox.
        ringLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ringToggle.setSelected(!ringToggle.isSelected());
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports whether ring was selected at that moment.
                dismiss();
                callback.onConfirm(ringToggle.isSelected());
            }
        });
    }

    public interface ConfirmCallback {
        void onConfirm(boolean isOpenRing);
    }
}
