/*
 * Shows a message's fetched translation in the frame's chat_msg_translation view, or hides that
 * view; frames without the view are skipped.
 */
package qo;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;

import chatstate.HighlightState;

/**
 * The translation of a message under its bubble, once one has been fetched (translationState 2).
 */
public class ItemViewHelper {
    private final TextView translation;

    public ItemViewHelper(View frameView) {
        this.translation = frameView.findViewById(R.id.chat_msg_translation);
    }

    public void bind(RecMessageItem item, HighlightState state) {
        if (translation == null) {
            return;
        }
        // The line shows only when translationState is 2 and the text is non-empty. Otherwise the
        // text is set to null too, so a view that is bound again keeps no earlier translation.
        boolean show = item.translationState == 2 && !TextUtils.isEmpty(item.translation);
        translation.setVisibility(show ? View.VISIBLE : View.GONE);
        translation.setText(show ? item.translation : null);
    }
}
