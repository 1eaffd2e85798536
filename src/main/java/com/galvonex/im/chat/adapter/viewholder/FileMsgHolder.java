package com.galvonex.im.chat.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.entity.FileMsgEntity;

import chat.action.FileHandler;

/**
 * A file message: its name, size and type; a tap goes to the file handler (preview or download).
 */
public class FileMsgHolder extends CardMsgHolder {
    private final FileHandler.FileListener listener;

    public FileMsgHolder(View itemView, FileHandler.FileListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public void bind(final FileMsgEntity entity) {
        entity.parseParam();
        String ext = TextUtils.isEmpty(entity.ext) ? "" : entity.ext.toUpperCase();
        show(TextUtils.isEmpty(entity.name) ? entity.content : entity.name, formatSize(entity.size), null,
                android.R.drawable.ic_menu_save, ext);
        View target = clickTarget();
        target.setTag(entity);
        target.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFileClick(v, entity);
            }
        });
    }

    /** Bytes as B, KB or MB with one decimal; the text as it is when it is not a number. */
    public static String formatSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return "";
        }
        try {
            double bytes = Double.parseDouble(size);
            if (bytes < 1024) {
                return (long) bytes + " B";
            } else if (bytes < 1024 * 1024) {
                return String.format(java.util.Locale.US, "%.1f KB", bytes / 1024);
            }
            return String.format(java.util.Locale.US, "%.1f MB", bytes / (1024 * 1024));
        } catch (NumberFormatException e) {
            return size;
        }
    }
}
