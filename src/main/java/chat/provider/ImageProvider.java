/*
 * Shows image messages by handing each item and the shared chat state to ImageMsgHolder, which
 * gets the activity and the image listener when it is created.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.ImageMsgHolder;
import com.galvonex.im.chat.entity.ImageMsgEntity;

import chat.action.ImageHandler;
import chatstate.HighlightState;

/** Image messages; a tap opens the image viewer. */
public class ImageProvider extends MsgProvider<ImageMsgEntity, ImageMsgHolder> {
    private final ImageHandler.ImageListener listener;

    public ImageProvider(Activity activity, ImageHandler.ImageListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The same content layout serves every view type, and the holder keeps the listener for
        // taps.
        return new ImageMsgHolder(activity, inflater.inflate(R.layout.im_merge_item_content_image, parent, false), listener);
    }

    @Override
    protected void bindContent(@NonNull ImageMsgHolder holder, @NonNull ImageMsgEntity item, HighlightState state, int position) {
        // Unlike the card providers, no bubble background is set here; what appears depends on
        // showImage and the chat state.
        holder.showImage(item, state);
    }
}
