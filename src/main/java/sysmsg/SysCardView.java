/*
 * Builds a card for one system message in code: its body text and a row of tappable buttons,
 * appended to the given container. Taps go to the listener set on this view, with the message and
 * the button.
 */
package sysmsg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.im.chat.entity.SystemMsgEntity;

import common.DensityUtils;

/**
 * A system message shown as a small card in the middle of the chat (name recognition, message
 * turned into an agenda item): its text and a row of its buttons. A tapped button is handed to the
 * listener.
 */
public class SysCardView {
    public interface OnButtonClickListener {
        void onButtonClick(SystemMsgEntity entity, SysButton button);
    }

    private final Activity activity;
    private final LinearLayout container;
    private OnButtonClickListener listener;

    public SysCardView(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call appends a new card and never clears the container, so binding twice shows two
     * cards.
     */
    public void bind(final SystemMsgEntity entity) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // With 10dp at density 2, pad is 20px; buttons get 20px on the sides and 10px above and
        // below.
        int pad = DensityUtils.dp2px(activity, 10);
        card.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        // An empty body falls back to content.
        text.setText(TextUtils.isEmpty(entity.body) ? entity.content : entity.body);
        text.setTextColor(0xFF666666);
        card.addView(text);
        // With no buttons, the card holds only the text and no empty row.
        if (entity.sysButtons != null && !entity.sysButtons.isEmpty()) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (final SysButton button : entity.sysButtons) {
                TextView b = new TextView(activity);
                b.setText(button.title);
                b.setTextColor(0xFF3CBAFF);
                b.setPadding(pad, pad / 2, pad, pad / 2);
                b.setOnClickListener(v -> {
                    // The listener is read at tap time, so one set after bind still gets the tap,
                    // and a null listener ignores it.
                    if (listener != null) {
                        listener.onButtonClick(entity, button);
                    }
                });
                row.addView(b);
            }
            card.addView(row);
        }
        container.addView(card, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The container is shown on bind; nothing here hides it again.
        container.setVisibility(View.VISIBLE);
    }
}
