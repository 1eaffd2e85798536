/*
 * Binds a video message into its item. The constructor looks up the thumbnail, play mark, progress
 * ring and duration views once. Each showVideo loads the server thumbnail, formats the length, and
 * sends taps on the thumbnail and play mark to the controller listener. The listener gets the
 * progress and play views with the message. The ring's tag is compared with the file id to decide
 * whether to show it.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.common.ui.widget.CircleProgressView;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import chat.action.VideoDownloadController;
import image.ImageLoader;

/**
 * A video message: its thumbnail with a play mark and length; a tap goes to the video controller,
 * which plays the cached file or downloads it showing the progress ring.
 */
public class VideoMsgHolder extends ContentHolder {
    private final Activity activity;
    private final ImageView thumb;
    private final ImageView play;
    private final CircleProgressView progress;
    private final TextView duration;
    private final VideoDownloadController.VideoClickListener listener;

    public VideoMsgHolder(Activity activity, View itemView, VideoDownloadController.VideoClickListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        // Any of these views may be missing from the layout. A missing thumbnail ends showVideo
        // right after parsing.
        thumb = itemView.findViewById(R.id.chatting_msg_item_video_thumb);
        play = itemView.findViewById(R.id.chatting_msg_item_video_play);
        progress = itemView.findViewById(R.id.chatting_msg_item_video_progress);
        duration = itemView.findViewById(R.id.chatting_msg_item_video_duration);
    }

    public void showVideo(final VideoMsgEntity entity, final int index) {
        entity.parseParam();
        if (thumb == null) {
            return;
        }
        // Clearing first keeps a recycled view from showing the previous video's picture while the
        // new one loads.
        thumb.setImageDrawable(null);
        if (!TextUtils.isEmpty(entity.fileId)) {
            ImageLoader.loadImage(activity, YzjRemoteUrlAssembler.buildDownloadUrl(entity.fileId,
                    YzjRemoteUrlAssembler.DownloadType.THUMBNAIL, "xuntong"), thumb, 0);
        }
        if (duration != null) {
            int seconds = entity.msgLen;
            // 125 seconds shows "2:05". Zero or a negative length shows nothing, and Locale.US
            // keeps the digits ASCII.
            duration.setText(seconds > 0 ? String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60) : "");
        }
        // The ring is hidden unless its tag names this file, so a recycled view keeps visible
        // progress only for the same download.
        if (progress != null && !TextUtils.equals((String) progress.getTag(), entity.fileId)) {
            progress.setVisibility(View.GONE);
        }
        View.OnClickListener click = v -> {
            if (listener != null) {
                // The index is the one given to showVideo.
                listener.onVideoClicked(entity, progress, play, entity.localPath, index);
            }
        };
        thumb.setTag(entity);
        thumb.setOnClickListener(click);
        if (play != null) {
            play.setOnClickListener(click);
        }
    }
}
