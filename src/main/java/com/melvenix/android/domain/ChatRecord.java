package com.melvenix.android.domain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;

/**
 * One message of a merged chat record, as the merge answer gives it: the sender, the time, and
 * either the original message or a media block.
 */
public class ChatRecord implements Serializable, app.chat.message.ChatRecordItem {
    public String sourceId;
    public String groupId;
    public String personId;
    public String title;
    public String headUrl;
    public long updateTime;
    public MarkMedia media;
    private RecMessageWrapper serverOriginalMsgInfo;
    private transient RecMessageItem bizOriginalMsgInfo;

    public RecMessageWrapper getServerOriginalMsgInfo() {
        return serverOriginalMsgInfo;
    }

    /** The record's message, as the message delegates bind it. */
    @Override
    public RecMessageItem getBizMsgInfo() {
        return bizOriginalMsgInfo;
    }

    public RecMessageItem getBizOriginalMsgInfo() {
        return bizOriginalMsgInfo;
    }

    public void setBizOriginalMsgInfo(RecMessageItem bizOriginalMsgInfo) {
        this.bizOriginalMsgInfo = bizOriginalMsgInfo;
    }

    /** Opens the uri of a record's content; an empty uri does nothing. */
    public static void checkJumpUri(Activity activity, String uri, String sendTime) {
        if (activity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(activity.getPackageName());
        intent.putExtra("sendTime", sendTime);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
