/*
 * Stand-in for WCDB's com.tencent.wcdb.room.db.WCDBOpenHelperFactory (Tencent WCDB's Room
 * integration, a native SQLite build that no Maven registry serves). Room's databases are opened
 * through androidx.sqlite's framework helper, that is the platform SQLite.
 */
package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final FrameworkSQLiteOpenHelperFactory framework = new FrameworkSQLiteOpenHelperFactory();

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
