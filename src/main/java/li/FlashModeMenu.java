package li;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvonex.camera.business.FlashState;

/**
 * The capture screen's flash menu: one row a flash mode, the current one marked; a tap hands the
 * chosen mode to the listener and closes the menu.
 */
public class FlashModeMenu extends PopupWindow {

    /** Gets the flash mode chosen in the menu. */
    public interface OnFlashChangedListener {
        void onFlashChanged(FlashState state);
    }

    public FlashModeMenu(Context context, FlashState current, OnFlashChangedListener listener) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xFF333333);
        for (FlashState state : FlashState.values()) {
            TextView row = new TextView(context);
            row.setPadding(32, 24, 32, 24);
            row.setText(state.name());
            row.setTextColor(state == current ? 0xFFFFCC00 : Color.WHITE);
            row.setOnClickListener(v -> {
                listener.onFlashChanged(state);
                dismiss();
            });
            rows.addView(row);
        }
        setContentView(rows);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
