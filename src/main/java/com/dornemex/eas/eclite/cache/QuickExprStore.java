/*
 * Keeps quick reactions as rows of (groupId, msgId, exprId, personId) and attaches them to
 * messages loaded for a group. getAndAttachToMsgList queries the group's database once per message
 * and builds a new list from that message's rows.
 */
package com.dornemex.eas.eclite.cache;

import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.MsgQuickExpr;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.dao.DaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick reactions put on stored messages.
 */
public class QuickExprStore extends Store {
    public static final QuickExprStore DUMY = new QuickExprStore();

    @Override
    public String getCreateSQL() {
        // The table has no primary key, so the same person and expression can be stored more than
        // once, and each such row becomes its own MsgQuickExpr.
        return "CREATE TABLE QuickExprStore (groupId TEXT, msgId TEXT NOT NULL, exprId TEXT, personId TEXT)";
    }

    /** Sets quickExprs of each message from the rows stored for it. */
    public static void getAndAttachToMsgList(String groupId, List<RecMessageItem> list) {
        if (list == null) {
            return;
        }
        for (RecMessageItem msg : list) {
            try (Cursor cursor = DaoManager.getDatabase(groupId, false).rawQuery(
                    "SELECT exprId, personId FROM QuickExprStore WHERE groupId=? AND msgId=?",
                    new String[]{groupId, msg.msgId})) {
                // A message with no rows keeps its existing quickExprs; the field is not cleared
                // to an empty list.
                if (cursor.getCount() > 0) {
                    // The list is sized to the row count, so three rows give a list of capacity 3.
                    msg.quickExprs = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        msg.quickExprs.add(new MsgQuickExpr(cursor.getString(0), cursor.getString(1)));
                    }
                }
            }
        }
    }
}
