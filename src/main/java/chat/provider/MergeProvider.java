/*
 * Shows merged chat record messages. MergeMsgHolder is built with the activity and the record
 * callback that handles taps, and each bind fills it from the item and sets the bubble background.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.MergeMsgHolder;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;

import chat.action.MergeRecordHelper;
import chatstate.HighlightState;

/** Merged chat records; a tap opens the record. */
public class MergeProvider extends MsgProvider<MergeMsgEntitiy, MergeMsgHolder> {
    private final MergeRecordHelper.MergeRecordCallback callback;

    public MergeProvider(Activity activity, MergeRecordHelper.MergeRecordCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The left merge layout is inflated for every view type; the side is chosen later through
        // the background.
        return new MergeMsgHolder(activity, inflater.inflate(R.layout.message_left_merge_item, parent, false), callback);
    }

    @Override
    protected void bindContent(@NonNull MergeMsgHolder holder, @NonNull MergeMsgEntitiy item, HighlightState state, int position) {
        holder.bind(item);
        // isLeftShow chooses between the left and right bubble drawables for the click target.
        holder.clickTarget().setBackgroundResource(item.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
    }
}
