package com.dornemex.eas.eclite.cache;

import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dao.DaoManager;

import java.util.List;

/**
 * The latest state of card messages, whose content is updated after sending.
 */
public class CardMsgStore extends Store {
    public static final CardMsgStore DUMY = new CardMsgStore();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE CardMsgStore (msgId TEXT PRIMARY KEY NOT NULL, paramJson TEXT)";
    }

    /** Replaces paramJson of each message that has a stored card state. */
    public static void getAndAttachToMsgList(List<RecMessageItem> list) {
        if (list == null) {
            return;
        }
        for (RecMessageItem msg : list) {
            try (Cursor cursor = DaoManager.getInstance().getReadableDatabase().rawQuery(
                    "SELECT paramJson FROM CardMsgStore WHERE msgId=?", new String[]{msg.msgId})) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    msg.paramJson = cursor.getString(0);
                }
            }
        }
    }
}
