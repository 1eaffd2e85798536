/*
 * Maps app-center records to and from an Android Room database with two tables: apps, with one row
 * per AppEntity whose nested HybridInfo is flattened into seven trailing columns, and
 * appTypeGroup, with one row per TypeGroupEntity. The constructor builds prepared-statement
 * adapters once, and each write method borrows one inside a transaction that commits only when the
 * statement returns without throwing. Read methods rebuild entities column by column from a
 * cursor. A shared JsonListConverter turns list fields into single text columns and back. Two
 * methods return LiveData that re-runs its query whenever the invalidation tracker reports a
 * change to the observed table.
 */
package app.appcenter.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.appcenter.HybridInfo;
import com.galvonex.room.appcenter.TypeGroupEntity;
import com.galvonex.room.base.JsonListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public write method opens its own transaction on the RoomDatabase. The two count methods
 * and query read without one, and the two observe methods hand their reads to a LiveData built by
 * the invalidation tracker.
 */
public final class AppCenterDaoImpl implements AppDao {
    /**
     * Every method uses this database for its transactions, cursors and invalidation tracker, and
     * every adapter and shared statement below is built against it.
     */
    private final RoomDatabase database;

    /**
     * Writes a whole AppEntity as one apps row by binding 47 parameters; insertApp and insertApps
     * both use it.
     */
    private final EntityInsertionAdapter<AppEntity> appInsertionAdapter;

    /**
     * Writes a TypeGroupEntity as one appTypeGroup row; insertTypeGroups uses it.
     */
    private final EntityInsertionAdapter<TypeGroupEntity> typeGroupInsertionAdapter;

    /**
     * Deletes the apps row whose appId matches the entity's appId, binding only that one field.
     */
    private final EntityDeletionOrUpdateAdapter<AppEntity> appDeletionAdapter;

    /**
     * Rewrites every column of the apps row whose appId matches the entity's, binding 48
     * parameters, the last of which selects the row.
     */
    private final EntityDeletionOrUpdateAdapter<AppEntity> appUpdateAdapter;

    /**
     * One converter instance serves every list-typed column: tags and infoUrls in apps and appIds
     * in appTypeGroup. They are written through listToString and read through stringToList, so
     * both directions rely on the format this converter defines.
     */
    private final JsonListConverter converter = new JsonListConverter();

    /**
     * Reusable statement that clears isAppCenterShow on every apps row at once; hideAllApps runs
     * it.
     */
    private final SharedSQLiteStatement hideAllAppsStatement;

    /**
     * Reusable statement that empties the apps table; deleteAllApps runs it.
     */
    private final SharedSQLiteStatement deleteAllAppsStatement;

    /**
     * Reusable statement that empties the appTypeGroup table; deleteAllTypeGroups runs it.
     */
    private final SharedSQLiteStatement deleteAllTypeGroupsStatement;

    /**
     * Builds each adapter and shared statement against the given database up front. Each one only
     * supplies SQL text and binding logic, so nothing here executes SQL.
     */
    public AppCenterDaoImpl(RoomDatabase appDatabase) {
        this.database = appDatabase;
        this.appInsertionAdapter = new EntityInsertionAdapter<AppEntity>(appDatabase) {

            @Override
            public void bind(SupportSQLiteStatement statement, AppEntity appEntity) {
                // Parameter indexes are one-based and follow the column order in createQuery
                // below: index 1 is appId, index 47 is size. A null reference field is bound as
                // SQL NULL rather than skipped, so a statement reused across a list never keeps a
                // value from the previous entity.
                if (appEntity.getAppId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, appEntity.getAppId());
                }
                if (appEntity.getAppName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, appEntity.getAppName());
                }
                if (appEntity.getAppLogo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, appEntity.getAppLogo());
                }
                if (appEntity.getAppType() == null) {
                    statement.bindNull(4);
                } else {
                    // appType is a nullable Integer. Null becomes SQL NULL; otherwise its int
                    // value is widened to long, so a value of 3 is stored as the integer 3.
                    statement.bindLong(4, (long) appEntity.getAppType().intValue());
                }
                if (appEntity.getPid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, appEntity.getPid());
                }
                // The shared converter serializes tags into one text column. When the converter
                // returns null, the column is bound as NULL, and the read path later passes that
                // NULL back to stringToList as null.
                String tags = AppCenterDaoImpl.this.converter.listToString(appEntity.getTags());
                if (tags == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tags);
                }
                if (appEntity.getCategoryName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, appEntity.getCategoryName());
                }
                if (appEntity.getCategoryId() == null) {
                    statement.bindNull(8);
                } else {
                    // categoryId is a nullable Long and is bound with its full long value, unlike
                    // the int-backed fields around it.
                    statement.bindLong(8, appEntity.getCategoryId().longValue());
                }
                // gseq, seq and cseq are bound without a null branch. seq is the sort key used by
                // observeVisibleApps.
                statement.bindLong(9, (long) appEntity.getGseq());
                statement.bindLong(10, (long) appEntity.getSeq());
                statement.bindLong(11, (long) appEntity.getCseq());
                // Booleans are stored as 1 for true and 0 for false, and the readers turn any
                // non-zero value back into true. A row needs hidden = 0 to appear in
                // observeVisibleApps.
                statement.bindLong(12, appEntity.getHidden() ? 1 : 0);
                statement.bindLong(13, (long) appEntity.getOpenStatus());
                statement.bindLong(14, (long) appEntity.getCanOpen());
                statement.bindLong(15, (long) appEntity.getFIsFree());
                statement.bindLong(16, appEntity.getFIsBout() ? 1 : 0);
                statement.bindLong(17, (long) appEntity.getOrderState());
                if (appEntity.getOrderUrl() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, appEntity.getOrderUrl());
                }
                if (appEntity.getDomainName() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, appEntity.getDomainName());
                }
                statement.bindLong(20, (long) appEntity.getAuthType());
                statement.bindLong(21, appEntity.getAccessControl() ? 1 : 0);
                if (appEntity.getAccessControlIndexUrl() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, appEntity.getAccessControlIndexUrl());
                }
                if (appEntity.getAppAddress() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, appEntity.getAppAddress());
                }
                // isEnableHybrid is stored as its own 1 or 0 flag, whether or not hybridInfo is
                // present; nothing here ties the two together.
                statement.bindLong(24, appEntity.isEnableHybrid() ? 1 : 0);
                statement.bindLong(25, (long) appEntity.getSupportType());
                statement.bindLong(26, appEntity.getMiniApp() ? 1 : 0);
                statement.bindLong(27, (long) appEntity.getMiniAppSupportType());
                if (appEntity.getAppAuth() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, appEntity.getAppAuth());
                }
                if (appEntity.getFIsSelf() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, (long) appEntity.getFIsSelf().intValue());
                }
                if (appEntity.getAppEnName() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, appEntity.getAppEnName());
                }
                if (appEntity.getFProfile() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, appEntity.getFProfile());
                }
                if (appEntity.getNote() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, appEntity.getNote());
                }
                if (appEntity.getAppDesc() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, appEntity.getAppDesc());
                }
                // infoUrls goes through the same converter as tags and lands in column 34.
                String infoUrls = AppCenterDaoImpl.this.converter.listToString(appEntity.getInfoUrls());
                if (infoUrls == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, infoUrls);
                }
                if (appEntity.getProcColor() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, appEntity.getProcColor());
                }
                if (appEntity.getTodoType() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, (long) appEntity.getTodoType().intValue());
                }
                if (appEntity.getAppKey() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, appEntity.getAppKey());
                }
                // reqStatus is bound directly. The isAppCenterShow flag on the next line is the
                // second column that observeVisibleApps filters on (it must be 1), and the one
                // hideAllApps sets to 0.
                statement.bindLong(38, (long) appEntity.getReqStatus());
                statement.bindLong(39, appEntity.isAppCenterShow() ? 1 : 0);
                if (appEntity.getExtraParam() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, appEntity.getExtraParam());
                }
                // The nested HybridInfo has no table of its own. Its seven fields occupy columns
                // 41 to 47 of the same row: channel, ver, codeVer, appIndex, fileUrl, MD5 and
                // size.
                HybridInfo hybridInfo = appEntity.getHybridInfo();
                // When hybridInfo exists, channel and ver are written as numbers with no null
                // branch, so at least two of the seven columns are non-null and the readers can
                // rebuild the object. Example: a HybridInfo with channel 0, ver 0 and every string
                // null is stored as 0, 0 and five NULLs, and reads back as a HybridInfo with those
                // values, not as null.
                if (hybridInfo != null) {
                    statement.bindLong(41, (long) hybridInfo.getChannel());
                    statement.bindLong(42, (long) hybridInfo.getVer());
                    if (hybridInfo.getCodeVer() == null) {
                        statement.bindNull(43);
                    } else {
                        statement.bindString(43, hybridInfo.getCodeVer());
                    }
                    if (hybridInfo.getAppIndex() == null) {
                        statement.bindNull(44);
                    } else {
                        statement.bindString(44, hybridInfo.getAppIndex());
                    }
                    if (hybridInfo.getFileUrl() == null) {
                        statement.bindNull(45);
                    } else {
                        statement.bindString(45, hybridInfo.getFileUrl());
                    }
                    if (hybridInfo.getMD5() == null) {
                        statement.bindNull(46);
                    } else {
                        statement.bindString(46, hybridInfo.getMD5());
                    }
                    if (hybridInfo.getSize() == null) {
                        statement.bindNull(47);
                    } else {
                        statement.bindString(47, hybridInfo.getSize());
                    }
                } else {
                    // A missing hybridInfo fills all seven columns with NULL, which is exactly the
                    // case the readers map back to a null HybridInfo.
                    statement.bindNull(41);
                    statement.bindNull(42);
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                    statement.bindNull(46);
                    statement.bindNull(47);
                }
            }

            @Override
            public String createQuery() {
                // The column order here fixes the meaning of each bind index above. Adding,
                // removing or reordering a column means changing the matching index in bind and
                // the column lookups in the readers. OR REPLACE means a row that collides with a
                // stored one on a unique or primary-key constraint replaces it instead of failing
                // the insert.
                return "INSERT OR REPLACE INTO `apps` (`appId`,`appName`,`appLogo`,`appType`,`pid`,`tags`,`categoryName`,`categoryId`,`gseq`,`seq`,`cseq`,`hidden`,`openStatus`,`canOpen`,`FIsFree`,`fIsBout`,`orderState`,`orderUrl`,`domainName`,`authType`,`accessControl`,`accessControlIndexUrl`,`appAddress`,`isEnableHybrid`,`supportType`,`miniApp`,`miniAppSupportType`,`appAuth`,`FIsSelf`,`appEnName`,`FProfile`,`note`,`appDesc`,`infoUrls`,`procColor`,`todoType`,`appKey`,`reqStatus`,`isAppCenterShow`,`extraParam`,`channel`,`ver`,`codeVer`,`appIndex`,`fileUrl`,`MD5`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Writes TypeGroupEntity rows: id and name as text, and the appIds list as one converted
        // text column.
        this.typeGroupInsertionAdapter = new EntityInsertionAdapter<TypeGroupEntity>(appDatabase) {

            @Override
            public void bind(SupportSQLiteStatement statement, TypeGroupEntity typeGroupEntity) {
                if (typeGroupEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, typeGroupEntity.getId());
                }
                if (typeGroupEntity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, typeGroupEntity.getName());
                }
                // appIds is serialized into column 3 by the same converter that observeTypeGroups
                // uses to read it back.
                String appIds = AppCenterDaoImpl.this.converter.listToString(typeGroupEntity.getAppIds());
                if (appIds == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, appIds);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE resolves a unique or primary-key conflict by overwriting the stored
                // group row instead of throwing.
                return "INSERT OR REPLACE INTO `appTypeGroup` (`id`,`name`,`appIds`) VALUES (?,?,?)";
            }
        };
        // Deletes by appId alone; every other field of the passed entity is ignored.
        this.appDeletionAdapter = new EntityDeletionOrUpdateAdapter<AppEntity>(appDatabase) {

            @Override
            public void bind(SupportSQLiteStatement statement, AppEntity appEntity) {
                // A null appId is bound as NULL. Because NULL never compares equal in SQL, such an
                // entity deletes no row.
                if (appEntity.getAppId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, appEntity.getAppId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `apps` WHERE `appId` = ?";
            }
        };
        // Rewrites an existing apps row in full. The SET list binds the same 47 values in the same
        // order as the insertion adapter, and one extra parameter names the row to change.
        this.appUpdateAdapter = new EntityDeletionOrUpdateAdapter<AppEntity>(appDatabase) {

            @Override
            public void bind(SupportSQLiteStatement statement, AppEntity appEntity) {
                // Indexes 1 to 47 mirror the insertion adapter's binding exactly, so any column
                // change must be made in both places.
                if (appEntity.getAppId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, appEntity.getAppId());
                }
                if (appEntity.getAppName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, appEntity.getAppName());
                }
                if (appEntity.getAppLogo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, appEntity.getAppLogo());
                }
                if (appEntity.getAppType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, (long) appEntity.getAppType().intValue());
                }
                if (appEntity.getPid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, appEntity.getPid());
                }
                String tags = AppCenterDaoImpl.this.converter.listToString(appEntity.getTags());
                if (tags == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tags);
                }
                if (appEntity.getCategoryName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, appEntity.getCategoryName());
                }
                if (appEntity.getCategoryId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, appEntity.getCategoryId().longValue());
                }
                statement.bindLong(9, (long) appEntity.getGseq());
                statement.bindLong(10, (long) appEntity.getSeq());
                statement.bindLong(11, (long) appEntity.getCseq());
                statement.bindLong(12, appEntity.getHidden() ? 1 : 0);
                statement.bindLong(13, (long) appEntity.getOpenStatus());
                statement.bindLong(14, (long) appEntity.getCanOpen());
                statement.bindLong(15, (long) appEntity.getFIsFree());
                statement.bindLong(16, appEntity.getFIsBout() ? 1 : 0);
                statement.bindLong(17, (long) appEntity.getOrderState());
                if (appEntity.getOrderUrl() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, appEntity.getOrderUrl());
                }
                if (appEntity.getDomainName() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, appEntity.getDomainName());
                }
                statement.bindLong(20, (long) appEntity.getAuthType());
                statement.bindLong(21, appEntity.getAccessControl() ? 1 : 0);
                if (appEntity.getAccessControlIndexUrl() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, appEntity.getAccessControlIndexUrl());
                }
                if (appEntity.getAppAddress() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, appEntity.getAppAddress());
                }
                statement.bindLong(24, appEntity.isEnableHybrid() ? 1 : 0);
                statement.bindLong(25, (long) appEntity.getSupportType());
                statement.bindLong(26, appEntity.getMiniApp() ? 1 : 0);
                statement.bindLong(27, (long) appEntity.getMiniAppSupportType());
                if (appEntity.getAppAuth() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, appEntity.getAppAuth());
                }
                if (appEntity.getFIsSelf() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, (long) appEntity.getFIsSelf().intValue());
                }
                if (appEntity.getAppEnName() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, appEntity.getAppEnName());
                }
                if (appEntity.getFProfile() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, appEntity.getFProfile());
                }
                if (appEntity.getNote() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, appEntity.getNote());
                }
                if (appEntity.getAppDesc() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, appEntity.getAppDesc());
                }
                String infoUrls = AppCenterDaoImpl.this.converter.listToString(appEntity.getInfoUrls());
                if (infoUrls == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, infoUrls);
                }
                if (appEntity.getProcColor() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, appEntity.getProcColor());
                }
                if (appEntity.getTodoType() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, (long) appEntity.getTodoType().intValue());
                }
                if (appEntity.getAppKey() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, appEntity.getAppKey());
                }
                statement.bindLong(38, (long) appEntity.getReqStatus());
                statement.bindLong(39, appEntity.isAppCenterShow() ? 1 : 0);
                if (appEntity.getExtraParam() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, appEntity.getExtraParam());
                }
                HybridInfo hybridInfo = appEntity.getHybridInfo();
                if (hybridInfo != null) {
                    statement.bindLong(41, (long) hybridInfo.getChannel());
                    statement.bindLong(42, (long) hybridInfo.getVer());
                    if (hybridInfo.getCodeVer() == null) {
                        statement.bindNull(43);
                    } else {
                        statement.bindString(43, hybridInfo.getCodeVer());
                    }
                    if (hybridInfo.getAppIndex() == null) {
                        statement.bindNull(44);
                    } else {
                        statement.bindString(44, hybridInfo.getAppIndex());
                    }
                    if (hybridInfo.getFileUrl() == null) {
                        statement.bindNull(45);
                    } else {
                        statement.bindString(45, hybridInfo.getFileUrl());
                    }
                    if (hybridInfo.getMD5() == null) {
                        statement.bindNull(46);
                    } else {
                        statement.bindString(46, hybridInfo.getMD5());
                    }
                    if (hybridInfo.getSize() == null) {
                        statement.bindNull(47);
                    } else {
                        statement.bindString(47, hybridInfo.getSize());
                    }
                } else {
                    statement.bindNull(41);
                    statement.bindNull(42);
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                    statement.bindNull(46);
                    statement.bindNull(47);
                }
                // Index 48 fills the WHERE clause with appId again, so the row chosen is the one
                // whose appId equals the entity's. For an entity with appId "a1", the statement
                // both sets appId to "a1" and matches WHERE appId = "a1". A null appId matches no
                // row.
                if (appEntity.getAppId() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, appEntity.getAppId());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a SET that breaks a unique or primary-key constraint removes
                // the conflicting row and proceeds, rather than failing.
                return "UPDATE OR REPLACE `apps` SET `appId` = ?,`appName` = ?,`appLogo` = ?,`appType` = ?,`pid` = ?,`tags` = ?,`categoryName` = ?,`categoryId` = ?,`gseq` = ?,`seq` = ?,`cseq` = ?,`hidden` = ?,`openStatus` = ?,`canOpen` = ?,`FIsFree` = ?,`fIsBout` = ?,`orderState` = ?,`orderUrl` = ?,`domainName` = ?,`authType` = ?,`accessControl` = ?,`accessControlIndexUrl` = ?,`appAddress` = ?,`isEnableHybrid` = ?,`supportType` = ?,`miniApp` = ?,`miniAppSupportType` = ?,`appAuth` = ?,`FIsSelf` = ?,`appEnName` = ?,`FProfile` = ?,`note` = ?,`appDesc` = ?,`infoUrls` = ?,`procColor` = ?,`todoType` = ?,`appKey` = ?,`reqStatus` = ?,`isAppCenterShow` = ?,`extraParam` = ?,`channel` = ?,`ver` = ?,`codeVer` = ?,`appIndex` = ?,`fileUrl` = ?,`MD5` = ?,`size` = ? WHERE `appId` = ?";
            }
        };
        // Soft hide with no WHERE clause: every row stays in the table with all its data, and only
        // isAppCenterShow drops to 0. That removes the rows from observeVisibleApps, while query
        // and countApps still see them.
        this.hideAllAppsStatement = new SharedSQLiteStatement(appDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE apps SET isAppCenterShow = 0";
            }
        };
        // Removes every apps row, whether visible or hidden.
        this.deleteAllAppsStatement = new SharedSQLiteStatement(appDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM apps";
            }
        };
        // Removes every appTypeGroup row; the apps table is untouched.
        this.deleteAllTypeGroupsStatement = new SharedSQLiteStatement(appDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM appTypeGroup";
            }
        };
    }

    /**
     * Empties apps inside a transaction. The apps table changes, so the LiveData from
     * observeVisibleApps re-runs and then yields an empty list.
     */
    @Override
    public void deleteAllApps() {
        // Room throws here when this blocking method is called inside a suspending coroutine
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // The compiled statement is borrowed from its shared holder and must be handed back; the
        // finally block releases it even when the delete throws.
        SupportSQLiteStatement acquire = this.deleteAllAppsStatement.acquire();
        this.database.beginTransaction();
        try {
            // Runs the DELETE; the affected-row count it returns is discarded.
            acquire.executeUpdateDelete();
            // Marking success before endTransaction is what makes the work commit. If the delete
            // throws, this line is skipped and endTransaction rolls the work back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction, so the statement is returned on both the commit
            // path and the rollback path.
            this.deleteAllAppsStatement.release(acquire);
        }
    }

    /**
     * Returns a LiveData of the apps meant to be shown: hidden = 0 and isAppCenterShow = 1, sorted
     * by seq ascending. The query runs when the LiveData becomes active and runs again whenever
     * the apps table is reported changed.
     */
    @Override
    public LiveData<List<AppEntity>> observeVisibleApps() {
        // Example: rows A (seq 3), B (seq 1, hidden 1) and C (seq 2), all with isAppCenterShow 1,
        // yield [C, A], because hidden filters out B. After hideAllApps, the same rows yield an
        // empty list.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE hidden = 0 AND isAppCenterShow = 1 ORDER BY seq ASC", 0);
        // Only the apps table is observed. Passing false for inTransaction means each
        // recomputation runs the callable without wrapping it in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"apps"}, false, new Callable<List<AppEntity>>() {
            @Override
            public List<AppEntity> call() throws Exception {
                // Each recomputation opens a new cursor on the same pooled query object. False
                // asks for no in-memory copy of the cursor, and null means no cancellation signal.
                Cursor query = DBUtil.query(AppCenterDaoImpl.this.database, acquire, false, null);
                try {
                    // Columns are looked up by name once per run, so their physical position in
                    // the table does not matter. A missing column makes getColumnIndexOrThrow
                    // throw, which fails the whole run.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "appId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "appName");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "appLogo");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "appType");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "pid");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "tags");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "categoryName");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "gseq");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "seq");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "cseq");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "hidden");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "openStatus");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "canOpen");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "FIsFree");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "fIsBout");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "orderState");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "orderUrl");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "domainName");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "authType");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "accessControl");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "accessControlIndexUrl");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "appAddress");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "isEnableHybrid");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "supportType");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "miniApp");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "miniAppSupportType");
                    int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "appAuth");
                    int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "FIsSelf");
                    int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "appEnName");
                    int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "FProfile");
                    int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "note");
                    int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "appDesc");
                    int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "infoUrls");
                    int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "procColor");
                    int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "todoType");
                    int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "appKey");
                    int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "reqStatus");
                    int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "isAppCenterShow");
                    int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "extraParam");
                    int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "channel");
                    int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "ver");
                    int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "codeVer");
                    int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "appIndex");
                    int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query, "fileUrl");
                    int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query, "MD5");
                    int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query, "size");
                    // The list is presized to the row count; an empty result gives an empty list,
                    // not null.
                    ArrayList<AppEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // The embedded hybrid info stays null when all of its columns are null.
                        HybridInfo hybridInfo = null;
                        // The object is built whenever any one of the seven columns is set. This
                        // matches the writer, which stores channel and ver with no null branch
                        // whenever hybridInfo exists, so a stored HybridInfo always comes back and
                        // a missing one (seven NULLs) stays missing.
                        if (!query.isNull(columnIndexOrThrow41) || !query.isNull(columnIndexOrThrow42) || !query.isNull(columnIndexOrThrow43) || !query.isNull(columnIndexOrThrow44) || !query.isNull(columnIndexOrThrow45) || !query.isNull(columnIndexOrThrow46) || !query.isNull(columnIndexOrThrow47)) {
                            hybridInfo = new HybridInfo();
                            // channel and ver are read with getInt and no isNull check. The five
                            // string fields below do check, so their SQL NULL comes back as Java
                            // null.
                            hybridInfo.setChannel(query.getInt(columnIndexOrThrow41));
                            hybridInfo.setVer(query.getInt(columnIndexOrThrow42));
                            hybridInfo.setCodeVer(query.isNull(columnIndexOrThrow43) ? null : query.getString(columnIndexOrThrow43));
                            hybridInfo.setAppIndex(query.isNull(columnIndexOrThrow44) ? null : query.getString(columnIndexOrThrow44));
                            hybridInfo.setFileUrl(query.isNull(columnIndexOrThrow45) ? null : query.getString(columnIndexOrThrow45));
                            hybridInfo.setMD5(query.isNull(columnIndexOrThrow46) ? null : query.getString(columnIndexOrThrow46));
                            hybridInfo.setSize(query.isNull(columnIndexOrThrow47) ? null : query.getString(columnIndexOrThrow47));
                        }
                        AppEntity appEntity = new AppEntity();
                        // Text fields map SQL NULL to null and otherwise take the stored string.
                        String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        appEntity.setAppId(string);
                        appEntity.setAppName(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                        appEntity.setAppLogo(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                        appEntity.setAppType(query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4)));
                        appEntity.setPid(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                        // The converter rebuilds tags from the stored text, or from null when the
                        // column is NULL; what stringToList returns for null is up to the
                        // converter.
                        appEntity.setTags(AppCenterDaoImpl.this.converter.stringToList(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                        appEntity.setCategoryName(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                        appEntity.setCategoryId(query.isNull(columnIndexOrThrow8) ? null : Long.valueOf(query.getLong(columnIndexOrThrow8)));
                        appEntity.setGseq(query.getInt(columnIndexOrThrow9));
                        appEntity.setSeq(query.getInt(columnIndexOrThrow10));
                        appEntity.setCseq(query.getInt(columnIndexOrThrow11));
                        // Flags stored as 0 or 1 come back through != 0, so 1 reads as true and 0
                        // as false; any other non-zero value would also read as true.
                        appEntity.setHidden(query.getInt(columnIndexOrThrow12) != 0);
                        appEntity.setOpenStatus(query.getInt(columnIndexOrThrow13));
                        appEntity.setCanOpen(query.getInt(columnIndexOrThrow14));
                        appEntity.setFIsFree(query.getInt(columnIndexOrThrow15));
                        appEntity.setFIsBout(query.getInt(columnIndexOrThrow16) != 0);
                        appEntity.setOrderState(query.getInt(columnIndexOrThrow17));
                        appEntity.setOrderUrl(query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18));
                        appEntity.setDomainName(query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19));
                        appEntity.setAuthType(query.getInt(columnIndexOrThrow20));
                        appEntity.setAccessControl(query.getInt(columnIndexOrThrow21) != 0);
                        appEntity.setAccessControlIndexUrl(query.isNull(columnIndexOrThrow22) ? null : query.getString(columnIndexOrThrow22));
                        appEntity.setAppAddress(query.isNull(columnIndexOrThrow23) ? null : query.getString(columnIndexOrThrow23));
                        appEntity.setEnableHybrid(query.getInt(columnIndexOrThrow24) != 0);
                        appEntity.setSupportType(query.getInt(columnIndexOrThrow25));
                        appEntity.setMiniApp(query.getInt(columnIndexOrThrow26) != 0);
                        appEntity.setMiniAppSupportType(query.getInt(columnIndexOrThrow27));
                        appEntity.setAppAuth(query.isNull(columnIndexOrThrow28) ? null : query.getString(columnIndexOrThrow28));
                        appEntity.setFIsSelf(query.isNull(columnIndexOrThrow29) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow29)));
                        appEntity.setAppEnName(query.isNull(columnIndexOrThrow30) ? null : query.getString(columnIndexOrThrow30));
                        appEntity.setFProfile(query.isNull(columnIndexOrThrow31) ? null : query.getString(columnIndexOrThrow31));
                        appEntity.setNote(query.isNull(columnIndexOrThrow32) ? null : query.getString(columnIndexOrThrow32));
                        appEntity.setAppDesc(query.isNull(columnIndexOrThrow33) ? null : query.getString(columnIndexOrThrow33));
                        appEntity.setInfoUrls(AppCenterDaoImpl.this.converter.stringToList(query.isNull(columnIndexOrThrow34) ? null : query.getString(columnIndexOrThrow34)));
                        appEntity.setProcColor(query.isNull(columnIndexOrThrow35) ? null : query.getString(columnIndexOrThrow35));
                        appEntity.setTodoType(query.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow36)));
                        appEntity.setAppKey(query.isNull(columnIndexOrThrow37) ? null : query.getString(columnIndexOrThrow37));
                        appEntity.setReqStatus(query.getInt(columnIndexOrThrow38));
                        appEntity.setAppCenterShow(query.getInt(columnIndexOrThrow39) != 0);
                        appEntity.setExtraParam(query.isNull(columnIndexOrThrow40) ? null : query.getString(columnIndexOrThrow40));
                        // The HybridInfo assembled before the entity is attached last. It is null
                        // when all seven of its columns were NULL.
                        appEntity.setHybridInfo(hybridInfo);
                        arrayList.add(appEntity);
                    }
                    // The list goes back to the LiveData, which delivers it to observers. The
                    // finally block closes the cursor whether mapping succeeds or throws.
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query object is released only when this callable is garbage
                // collected, because the LiveData may re-run the callable for as long as it lives.
                // Releasing it after a single run would return it to the pool while it can still
                // be used.
                acquire.release();
            }
        });
    }

    /**
     * Inserts the list in one transaction, so either every entity is written or, if any insert
     * throws, none are. Inserts follow list order, so under OR REPLACE a later entity that
     * collides with an earlier one in the same list wins.
     */
    @Override
    public void insertApps(List<AppEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.appInsertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Counts all rows in apps, including hidden rows and rows with isAppCenterShow 0. count(*)
     * yields one row even for an empty table, giving 0, and the initial i = 0 covers a cursor with
     * no rows.
     */
    @Override
    public int countApps() {
        int i = 0;
        // Unlike the LiveData queries, this pooled query is released in the finally block as soon
        // as the single read finishes.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT count(*) FROM apps", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Wraps the replacement of the app list in one transaction opened here, so the whole
     * replacement either commits or rolls back as a unit.
     */
    @Override
    public void replaceAllApps(List<AppEntity> list) {
        this.database.beginTransaction();
        try {
            // The helper receives this DAO, so work it does through it on this thread falls inside
            // the transaction above. If the helper throws, setTransactionSuccessful is skipped and
            // endTransaction rolls that work back.
            AppDao.AppDaoTransactions.replaceAllAppsTx(this, list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes all groups in one transaction, so a failure on any group leaves the table as it was.
     * Collisions resolve through OR REPLACE in list order.
     */
    @Override
    public void insertTypeGroups(List<TypeGroupEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.typeGroupInsertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same acquire, transaction and release pattern as deleteAllApps, applied to appTypeGroup.
     * After the commit, observeTypeGroups yields an empty list.
     */
    @Override
    public void deleteAllTypeGroups() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAllTypeGroupsStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllTypeGroupsStatement.release(acquire);
        }
    }

    /**
     * Returns a LiveData of every appTypeGroup row, recomputed whenever the tracker reports that
     * table changed; changes to apps do not trigger it.
     */
    @Override
    public LiveData<List<TypeGroupEntity>> observeTypeGroups() {
        // There is no ORDER BY, so the list comes back in whatever order SQLite returns and should
        // not be relied on.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from appTypeGroup", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"appTypeGroup"}, false, new Callable<List<TypeGroupEntity>>() {
            @Override
            public List<TypeGroupEntity> call() throws Exception {
                Cursor query = DBUtil.query(AppCenterDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "appIds");
                    ArrayList<TypeGroupEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        TypeGroupEntity typeGroupEntity = new TypeGroupEntity();
                        // string starts as null, so a NULL appIds column reaches stringToList as
                        // null; otherwise it holds the stored text.
                        String string = null;
                        typeGroupEntity.setId(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        typeGroupEntity.setName(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                        if (!query.isNull(columnIndexOrThrow3)) {
                            string = query.getString(columnIndexOrThrow3);
                        }
                        // appIds is the only converted field here. It is reversed by the same
                        // converter instance the type-group insertion adapter used to write it.
                        typeGroupEntity.setAppIds(AppCenterDaoImpl.this.converter.stringToList(string));
                        arrayList.add(typeGroupEntity);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            protected void finalize() {
                // Same lifetime rule as the apps observer: the pooled query is released when the
                // callable is collected, not after each run.
                acquire.release();
            }
        });
    }

    /**
     * Counts all appTypeGroup rows. count(*) returns a single row, which is 0 when the table is
     * empty.
     */
    @Override
    public int countTypeGroups() {
        int i = 0;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT count(*) FROM appTypeGroup", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Single-entity form of insertApps, using the same adapter and OR REPLACE statement, wrapped
     * in its own transaction so it commits on its own.
     */
    @Override
    public void insertApp(AppEntity appEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.appInsertionAdapter.insert(appEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets isAppCenterShow to 0 for every row in one statement and transaction. The data is kept,
     * so inserting the entity again with isAppCenterShow true and hidden false makes it visible
     * again.
     */
    @Override
    public void hideAllApps() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.hideAllAppsStatement.acquire();
        this.database.beginTransaction();
        try {
            // The number of rows changed is not reported to the caller.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.hideAllAppsStatement.release(acquire);
        }
    }

    /**
     * Looks up one app by appId on the calling thread and returns it fully populated, or null when
     * no row matches.
     */
    @Override
    public AppEntity query(String str) {
        AppEntity appEntity;
        // The query has one bind slot, for the appId; the pooled query is released in finally
        // after the single read.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE appId = ?", 1);
        // A null argument is bound as SQL NULL. Since appId = NULL is never true in SQL,
        // query(null) finds no row and returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "appId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "appName");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "appLogo");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "appType");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "pid");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "tags");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "categoryName");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "categoryId");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "gseq");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "seq");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "cseq");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "hidden");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "openStatus");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "canOpen");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "FIsFree");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "fIsBout");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "orderState");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "orderUrl");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "domainName");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "authType");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "accessControl");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "accessControlIndexUrl");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "appAddress");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "isEnableHybrid");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "supportType");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "miniApp");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "miniAppSupportType");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "appAuth");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "FIsSelf");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "appEnName");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "FProfile");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "note");
            int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(query, "appDesc");
            int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(query, "infoUrls");
            int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(query, "procColor");
            int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(query, "todoType");
            int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(query, "appKey");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(query, "reqStatus");
            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(query, "isAppCenterShow");
            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(query, "extraParam");
            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(query, "channel");
            int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(query, "ver");
            int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(query, "codeVer");
            int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(query, "appIndex");
            int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(query, "fileUrl");
            int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(query, "MD5");
            int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(query, "size");
            // Only the first row is read. If several rows shared an appId, the rest would be
            // ignored, and an empty result takes the null branch.
            if (query.moveToFirst()) {
                // The embedded hybrid info stays null when all of its columns are null.
                HybridInfo hybridInfo2 = (query.isNull(columnIndexOrThrow41) && query.isNull(columnIndexOrThrow42) && query.isNull(columnIndexOrThrow43) && query.isNull(columnIndexOrThrow44) && query.isNull(columnIndexOrThrow45) && query.isNull(columnIndexOrThrow46) && query.isNull(columnIndexOrThrow47)) ? null : new HybridInfo();
                if (hybridInfo2 != null) {
                    hybridInfo2.setChannel(query.getInt(columnIndexOrThrow41));
                    hybridInfo2.setVer(query.getInt(columnIndexOrThrow42));
                    hybridInfo2.setCodeVer(query.isNull(columnIndexOrThrow43) ? null : query.getString(columnIndexOrThrow43));
                    hybridInfo2.setAppIndex(query.isNull(columnIndexOrThrow44) ? null : query.getString(columnIndexOrThrow44));
                    hybridInfo2.setFileUrl(query.isNull(columnIndexOrThrow45) ? null : query.getString(columnIndexOrThrow45));
                    hybridInfo2.setMD5(query.isNull(columnIndexOrThrow46) ? null : query.getString(columnIndexOrThrow46));
                    hybridInfo2.setSize(query.isNull(columnIndexOrThrow47) ? null : query.getString(columnIndexOrThrow47));
                }
                AppEntity appEntity2 = new AppEntity();
                appEntity2.setAppId(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                appEntity2.setAppName(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                appEntity2.setAppLogo(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                appEntity2.setAppType(query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4)));
                appEntity2.setPid(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                appEntity2.setTags(this.converter.stringToList(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                appEntity2.setCategoryName(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                appEntity2.setCategoryId(query.isNull(columnIndexOrThrow8) ? null : Long.valueOf(query.getLong(columnIndexOrThrow8)));
                appEntity2.setGseq(query.getInt(columnIndexOrThrow9));
                appEntity2.setSeq(query.getInt(columnIndexOrThrow10));
                appEntity2.setCseq(query.getInt(columnIndexOrThrow11));
                appEntity2.setHidden(query.getInt(columnIndexOrThrow12) != 0);
                appEntity2.setOpenStatus(query.getInt(columnIndexOrThrow13));
                appEntity2.setCanOpen(query.getInt(columnIndexOrThrow14));
                appEntity2.setFIsFree(query.getInt(columnIndexOrThrow15));
                appEntity2.setFIsBout(query.getInt(columnIndexOrThrow16) != 0);
                appEntity2.setOrderState(query.getInt(columnIndexOrThrow17));
                appEntity2.setOrderUrl(query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18));
                appEntity2.setDomainName(query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19));
                appEntity2.setAuthType(query.getInt(columnIndexOrThrow20));
                appEntity2.setAccessControl(query.getInt(columnIndexOrThrow21) != 0);
                appEntity2.setAccessControlIndexUrl(query.isNull(columnIndexOrThrow22) ? null : query.getString(columnIndexOrThrow22));
                appEntity2.setAppAddress(query.isNull(columnIndexOrThrow23) ? null : query.getString(columnIndexOrThrow23));
                appEntity2.setEnableHybrid(query.getInt(columnIndexOrThrow24) != 0);
                appEntity2.setSupportType(query.getInt(columnIndexOrThrow25));
                appEntity2.setMiniApp(query.getInt(columnIndexOrThrow26) != 0);
                appEntity2.setMiniAppSupportType(query.getInt(columnIndexOrThrow27));
                appEntity2.setAppAuth(query.isNull(columnIndexOrThrow28) ? null : query.getString(columnIndexOrThrow28));
                appEntity2.setFIsSelf(query.isNull(columnIndexOrThrow29) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow29)));
                appEntity2.setAppEnName(query.isNull(columnIndexOrThrow30) ? null : query.getString(columnIndexOrThrow30));
                appEntity2.setFProfile(query.isNull(columnIndexOrThrow31) ? null : query.getString(columnIndexOrThrow31));
                appEntity2.setNote(query.isNull(columnIndexOrThrow32) ? null : query.getString(columnIndexOrThrow32));
                appEntity2.setAppDesc(query.isNull(columnIndexOrThrow33) ? null : query.getString(columnIndexOrThrow33));
                appEntity2.setInfoUrls(this.converter.stringToList(query.isNull(columnIndexOrThrow34) ? null : query.getString(columnIndexOrThrow34)));
                appEntity2.setProcColor(query.isNull(columnIndexOrThrow35) ? null : query.getString(columnIndexOrThrow35));
                appEntity2.setTodoType(query.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow36)));
                appEntity2.setAppKey(query.isNull(columnIndexOrThrow37) ? null : query.getString(columnIndexOrThrow37));
                appEntity2.setReqStatus(query.getInt(columnIndexOrThrow38));
                appEntity2.setAppCenterShow(query.getInt(columnIndexOrThrow39) != 0);
                appEntity2.setExtraParam(query.isNull(columnIndexOrThrow40) ? null : query.getString(columnIndexOrThrow40));
                appEntity2.setHybridInfo(hybridInfo2);
                appEntity = appEntity2;
            } else {
                appEntity = null;
            }
            return appEntity;
        } finally {
            query.close();
            // The cursor and the pooled query are both released here, whether a row was found,
            // none was, or mapping threw.
            acquire.release();
        }
    }

    /**
     * Returns an empty list, so no type converter instances need to be provided to the database
     * for this DAO; the JsonListConverter is instantiated directly in a field instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
