/*
 * Binds a merged chat record into a card item. Each bind parses the entity's param, fills the card
 * from its title and summary lines, and sends taps on the card's click target to the merge-record
 * callback.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;

import chat.action.MergeRecordHelper;

/**
 * A merged chat record: its title and the first lines of the record; a tap opens the record.
 */
public class MergeMsgHolder extends CardMsgHolder {
    private final Activity activity;
    private final MergeRecordHelper.MergeRecordCallback callback;

    public MergeMsgHolder(Activity activity, View itemView, MergeRecordHelper.MergeRecordCallback callback) {
        super(itemView);
        this.activity = activity;
        this.callback = callback;
    }

    public void bind(final MergeMsgEntitiy entity) {
        // The param is parsed again on every bind, so title and mergeContent are filled even for
        // an entity made with the no-argument constructor.
        entity.parseParam();
        show(entity.title, entity.mergeContent, null, 0, activity.getString(R.string.im_msg_chat_record));
        View target = clickTarget();
        // The listener is replaced on each bind, so a recycled view reports the message it now
        // shows.
        target.setTag(entity);
        target.setOnClickListener(v -> {
            // Without a callback a tap does nothing.
            if (callback != null) {
                callback.onMergeMsgClick(entity);
            }
        });
    }
}
