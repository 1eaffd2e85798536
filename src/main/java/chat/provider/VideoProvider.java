/*
 * Shows video messages through VideoMsgHolder, which is built with the activity and the video
 * click listener. Each bind passes the item and its position to showVideo.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.VideoMsgHolder;
import com.galvonex.im.chat.entity.VideoMsgEntity;

import chat.action.VideoDownloadController;
import chatstate.HighlightState;

/** Video messages; a tap plays the cached video or downloads it first. */
public class VideoProvider extends MsgProvider<VideoMsgEntity, VideoMsgHolder> {
    private final VideoDownloadController.VideoClickListener listener;

    public VideoProvider(Activity activity, VideoDownloadController.VideoClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The same content layout is inflated for every view type.
        return new VideoMsgHolder(activity, inflater.inflate(R.layout.im_merge_item_content_video, parent, false), listener);
    }

    @Override
    protected void bindContent(@NonNull VideoMsgHolder holder, @NonNull VideoMsgEntity item, HighlightState state, int position) {
        // No bubble background is set here; the position goes to the holder along with the item.
        holder.showVideo(item, position);
    }
}
