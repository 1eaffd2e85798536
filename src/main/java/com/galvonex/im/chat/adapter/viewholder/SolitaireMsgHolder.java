package com.galvonex.im.chat.adapter.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.entity.SolitaireMsgEntity;
import com.galvonex.web.ui.LightAppUIHelper;

/**
 * A solitaire ("jielong") message: the list so far as text; a tap opens the solitaire app page for
 * this message.
 */
public class SolitaireMsgHolder extends CardMsgHolder {
    private final Activity activity;

    public SolitaireMsgHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }

    public void bind(final SolitaireMsgEntity entity) {
        show(activity.getString(R.string.im_msg_solitaire), entity.content, null, 0, null);
        View target = clickTarget();
        target.setTag(entity);
        target.setOnClickListener(v -> open(activity, entity.appId, entity.groupId, entity.msgId, "view"));
    }

    /** Opens the solitaire page of the app for the message (action "view" or "join"). */
    public static void open(Activity activity, String appId, String groupId, String msgId, String action) {
        if (activity == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        String url = Uri.parse("cloudhub://solitaire").buildUpon()
                .appendQueryParameter("appId", appId == null ? "" : appId)
                .appendQueryParameter("groupId", groupId == null ? "" : groupId)
                .appendQueryParameter("msgId", msgId)
                .appendQueryParameter("action", action == null ? "view" : action)
                .build().toString();
        LightAppUIHelper.goToAppUrl(activity, appId, url);
    }
}
