/*
 * Stand-in for WCDB's com.tencent.wcdb.Cursor (Tencent WCDB, a native SQLite build that no Maven
 * registry serves). It is the plain android.database.Cursor; the stand-in SQLiteDatabase hands out
 * framework cursors wrapped in this type.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
