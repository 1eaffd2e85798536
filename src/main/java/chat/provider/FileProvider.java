/*
 * Shows file messages through FileMsgHolder, which is built with the file listener that handles
 * taps. The provider only binds the item and sets the bubble background.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.FileMsgHolder;
import com.galvonex.im.chat.entity.FileMsgEntity;

import chat.action.FileHandler;
import chatstate.HighlightState;

/** File messages; a tap previews or downloads the file. */
public class FileProvider extends MsgProvider<FileMsgEntity, FileMsgHolder> {
    private final FileHandler.FileListener listener;

    public FileProvider(Activity activity, FileHandler.FileListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The left layout is inflated for every view type; which side the bubble sits on comes
        // only from the background set in bindContent.
        return new FileMsgHolder(inflater.inflate(R.layout.message_left_file_item, parent, false), listener);
    }

    @Override
    protected void bindContent(@NonNull FileMsgHolder holder, @NonNull FileMsgEntity item, HighlightState state, int position) {
        holder.bind(item);
        // isLeftShow picks the left or right bubble drawable for the click target on every bind.
        holder.clickTarget().setBackgroundResource(item.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
    }
}
