/*
 * Shows shared links and app pages in a dedicated holder. The listener goes to the holder when it
 * is created, and taps are handled there. Each bind sets the content and the bubble side.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.AppShareMsgHolder;
import com.galvonex.im.chat.entity.AppShareMsgEntity;

import chat.action.AppShareHandler;
import chatstate.HighlightState;

/** Shared links and app pages; a tap opens them. */
public class AppShareProvider extends MsgProvider<AppShareMsgEntity, AppShareMsgHolder> {
    private final AppShareHandler.AppShareListener listener;

    public AppShareProvider(Activity activity, AppShareHandler.AppShareListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached to it; the list
        // attaches the row itself.
        return new AppShareMsgHolder(activity, inflater.inflate(R.layout.message_share_msg_item, parent, false), listener);
    }

    @Override
    protected void bindContent(@NonNull AppShareMsgHolder holder, @NonNull AppShareMsgEntity item, HighlightState state, int position) {
        holder.bind(item);
        // Rows are recycled, so the left or right bubble is set again on every bind. Otherwise a
        // reused row could keep the other side's background.
        holder.clickTarget().setBackgroundResource(item.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
    }
}
