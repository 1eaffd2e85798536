/*
 * Shows system messages by building the holder's view in code. Binding, with the position and chat
 * state, is left to SystemMsgHolder, which also gets the callback.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.systemMsg.SystemMsgHolder;
import com.galvonex.im.chat.entity.SystemMsgEntity;

import chat.action.SystemMsgHelper;
import chatstate.HighlightState;

/** System messages (joined, renamed, withdrawn, cards of apps) in the middle of the chat. */
public class SystemMsgProvider extends MsgProvider<SystemMsgEntity, SystemMsgHolder> {
    private final SystemMsgHelper.SystemMsgCallback callback;

    public SystemMsgProvider(Activity activity, SystemMsgHelper.SystemMsgCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // An outer vertical layout wraps one inner vertical layout, and the holder receives the
        // outer one as its root.
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout content = new LinearLayout(parent.getContext());
        // The inner layout carries system_content as its id, so it can be looked up by that id
        // inside the root.
        content.setId(R.id.system_content);
        content.setOrientation(LinearLayout.VERTICAL);
        // The inner layout fills the width and wraps its height.
        root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout params are set by hand because the root is created in code instead of being
        // inflated against the parent.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SystemMsgHolder(activity, root, callback);
    }

    @Override
    protected void bindContent(@NonNull SystemMsgHolder holder, @NonNull SystemMsgEntity item, HighlightState state, int position) {
        holder.bindData(item, position, state);
    }
}
