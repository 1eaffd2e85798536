/*
 * Sizes the image view to the picture's proportions and clears it. It then loads the picture from
 * the local file when that file exists, otherwise from the server's 280-wide copy of the file id.
 * The entity is set as the view's tag, and a tap hands it to the listener.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.io.File;

import chat.action.ImageHandler;
import chatstate.HighlightState;
import common.DensityUtils;
import image.ImageLoader;

/**
 * An image message: the local file while it is being sent, otherwise the server's 280 px copy,
 * sized to the picture's ratio within 120 dp; a tap opens the image viewer.
 */
public class ImageMsgHolder extends ContentHolder {
    private final Activity activity;
    private final ImageView imageView;
    private final ImageHandler.ImageListener listener;

    public ImageMsgHolder(Activity activity, View itemView, ImageHandler.ImageListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        this.imageView = itemView.findViewById(R.id.chatting_msg_item_image);
    }

    /** The url or path the picture is loaded from. */
    public static String sourceOf(ImageMsgEntity entity) {
        // A local path is used only while its file still exists. With neither a usable path nor a
        // file id there is no source, and the view stays empty.
        if (!TextUtils.isEmpty(entity.localPath) && new File(entity.localPath).exists()) {
            return entity.localPath;
        }
        if (TextUtils.isEmpty(entity.fileId)) {
            return null;
        }
        return YzjRemoteUrlAssembler.buildDownloadUrl(entity.fileId, YzjRemoteUrlAssembler.DownloadType.W280, "xuntong");
    }

    public void showImage(final ImageMsgEntity entity, HighlightState state) {
        if (imageView == null) {
            return;
        }
        int max = DensityUtils.dp2px(activity, 120);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The longer side gets the 120 dp maximum and the shorter side keeps the ratio, but never
        // drops below a third of the maximum. With a maximum of 360 px, 400x200 gives 360x180, and
        // 1000x100 gives 360x120 instead of 360x36; unknown sizes give a square.
        if (entity.width > 0 && entity.height > 0) {
            float ratio = (float) entity.width / entity.height;
            lp.width = ratio >= 1 ? max : Math.max(max / 3, (int) (max * ratio));
            lp.height = ratio >= 1 ? Math.max(max / 3, (int) (max / ratio)) : max;
        } else {
            lp.width = max;
            lp.height = max;
        }
        imageView.setLayoutParams(lp);
        // Clearing first keeps a recycled view from showing the previous message's picture while
        // the new one loads.
        imageView.setImageDrawable(null);
        String source = sourceOf(entity);
        if (source != null) {
            ImageLoader.loadImage(activity, source, imageView, 0);
        }
        imageView.setTag(entity);
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick(entity);
            }
        });
    }
}
