/*
 * Room DAO for the app center's apps and appTypeGroup tables. Inserts replace rows on conflict,
 * and deletes and counts cover each whole table. Apps can be looked up by appId, and callers can
 * observe LiveData of the visible apps (hidden = 0 and isAppCenterShow = 1, ordered by seq) and of
 * all type groups.
 */
package app.appcenter.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.appcenter.TypeGroupEntity

@Dao
interface AppDao {

    // 插入或更新APP
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertApps(apps: List<AppEntity>)

    /**
     * Runs hide-then-upsert as one Room transaction. Apps absent from appList keep isAppCenterShow
     * = 0 and drop out of observeVisibleApps, while listed apps take the values in their entities.
     */
    @Transaction
    fun replaceAllApps(appList: List<AppEntity>) {
        AppDaoTransactions.replaceAllAppsTx(this, appList)
    }

    /** The steps of replaceAllApps, for implementations that run them in their own transaction. */
    object AppDaoTransactions {
        @JvmStatic
        fun replaceAllAppsTx(dao: AppDao, appList: List<AppEntity>) {
            // Must come before insertApps, since the other order would also hide the apps just
            // inserted.
            dao.hideAllApps()
            dao.insertApps(appList)
        }
    }

    // 获取所有显示状态的 App，并按照 seq 排序
    @Query("SELECT * FROM apps WHERE hidden = 0 AND isAppCenterShow = 1 ORDER BY seq ASC")
    fun observeVisibleApps(): LiveData<List<AppEntity>>

    // 获取某个 App 的详情
    @Query("SELECT * FROM apps WHERE appId = :appId")
    fun query(appId: String): AppEntity?

    // 删除所有类型
    @Query("DELETE FROM appTypeGroup")
    fun deleteAllTypeGroups()

    // 删除所有应用
    @Query("DELETE FROM apps")
    fun deleteAllApps()

    // 插入类型
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTypeGroups(typeGroups: List<TypeGroupEntity>)

    //获取所有分类分组
    @Query("select * from appTypeGroup")
    fun observeTypeGroups(): LiveData<List<TypeGroupEntity>>

    // 获取应用总数
    @Query("SELECT count(*) FROM apps")
    fun countApps(): Int

    // 获取应用分类总数
    @Query("SELECT count(*) FROM appTypeGroup")
    fun countTypeGroups(): Int

    // 插入或更新APP
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertApp(app: AppEntity)

    // 隐藏所有 App（将 isAppCenterShow 设置为 0）
    @Query("UPDATE apps SET isAppCenterShow = 0")
    fun hideAllApps()


}
