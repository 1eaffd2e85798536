package app.chat.message;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

/**
 * A chat message delegate that lays out and binds one kind of message inside another list's row
 * (merged records, pinned messages): its layout, the set-up of a new holder, whether it takes an
 * item and the binding of one.
 */
public interface NestedMessageDelegate {

    void onHolderCreated(ViewHolder holder);

    void bindData(ViewHolder holder, ChatRecordItem item, int position);

    boolean isForItem(ChatRecordItem item, int position);

    int getLayoutResId();
}
