/*
 * Fills a card with a fixed notice for unknown message kinds and, on tap, asks the listener to
 * offer an upgrade.
 */
package chat.provider;

import android.app.Activity;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;

import chat.action.LowVersionDialogHelper;
import chatstate.HighlightState;

/** Messages of kinds this version cannot show; a tap offers the upgrade. */
public class UnknownProvider extends CardProvider<UnKnowMsgEntitiy> {
    private final LowVersionDialogHelper.UpgradeListener listener;

    public UnknownProvider(Activity activity, LowVersionDialogHelper.UpgradeListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void bindCard(CardMsgHolder holder, UnKnowMsgEntitiy item, HighlightState state) {
        // Only the second text slot is filled; none of the item's own data is shown.
        holder.show(null, activity.getString(R.string.im_msg_unknown), null, 0, null);
    }

    @Override
    protected void onCardClick(View view, UnKnowMsgEntitiy item) {
        // A null listener makes the tap a no-op.
        if (listener != null) {
            listener.onUpgradeRequired();
        }
    }
}
