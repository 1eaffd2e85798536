/*
 * Writes app-center lists into the database behind AppCenterDatabase.appCenterDao() and reads them
 * back. Each write method schedules its work on the RxJava io scheduler and returns at once, with
 * no completion or error signal to the caller. A read made right after a write may therefore not
 * see it yet. The count and by-id getters query on the calling thread, while the LiveData getters
 * return the DAO's observable queries.
 */
package com.galvonex.newappcenter.dao

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.data.AppTypeGroupEntity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.appcenter.TypeGroupEntity
import com.galvonex.room.base.AppCenterDatabase
import kotlin.jvm.JvmStatic
import log.Logger
import io.reactivex.Observable

object AppCenterDaoHelper {
    /**
     * Flattens every category's apps into one list, marks the kept ones as shown in the app center
     * and inserts them; stored apps are not deleted first, unlike type groups.
     */
    @SuppressLint("CheckResult")
    fun cacheAppList(appCategoryList: List<AppSortedEntity>) {
        Observable.just(appCategoryList)
            .subscribeOn(Schedulers.io())
            .subscribe {
                val apps: MutableList<AppEntity> = arrayListOf()
                appCategoryList.forEach { category ->
                    category.apps.forEach {
                        // Keeps an app when supportType is -1 or has bit 0x4 set, so 5 passes
                        // while 2 and 0 do not; kept entities are changed in place.
                        if (it.supportType == -1 || it.supportType and 0x4 == 0x4) {
                            it.isAppCenterShow = true
                            apps.add(it)
                        }
                    }
                }
                Logger.log(
                    "appCenterModule",
                    "apps cache. list size=${apps.size}"
                )
                AppCenterDatabase.appCenterDao().insertApps(apps)
            }
    }

    @SuppressLint("CheckResult")
    fun cacheTypeGroupList(typeGroups: List<AppTypeGroupEntity>) {
        Observable.just(typeGroups)
            .subscribeOn(Schedulers.io())
            .flatMap {
                AppCenterDatabase.appCenterDao().deleteAllTypeGroups()
                Observable.just(it)
            }
            .subscribe {
                val groups: MutableList<TypeGroupEntity> = arrayListOf()
                it.forEach { g ->
                    groups.add(TypeGroupEntity(g.id, g.name, g.appIds))
                }
                Logger.log(
                    "appCenterModule",
                    "apps typeGroups cache. list size=${typeGroups.size}"
                )
                AppCenterDatabase.appCenterDao().insertTypeGroups(groups)
            }
    }

    @SuppressLint("CheckResult")
    fun clearAppCacheAsync() {
        // Runs clearAppCache off the calling thread, deleting apps before type groups.
        Completable.fromAction {
            clearAppCache()
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    private fun clearAppCache() {
        AppCenterDatabase.appCenterDao().deleteAllApps()
        AppCenterDatabase.appCenterDao().deleteAllTypeGroups()
    }

    @SuppressLint("CheckResult")
    fun refreshAppEntityAsync(appEntity: AppEntity) {
        Completable.fromAction {
            refreshAppEntity(appEntity)
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Copies the stored category, ordering, hidden and show-flag values onto the incoming entity
     * before inserting it, so a refresh keeps those fields from the cache; with no stored row the
     * entity is inserted as given.
     */
    private fun refreshAppEntity(appEntity: AppEntity) {
        val dbEntity = AppCenterDatabase.appCenterDao().query(appEntity.appId)
        dbEntity?.apply {
            appEntity.categoryName = categoryName
            appEntity.categoryId = categoryId
            appEntity.gseq = gseq
            appEntity.seq = seq
            appEntity.cseq = cseq
            appEntity.hidden = hidden
            appEntity.isAppCenterShow = isAppCenterShow
        }
        Logger.log("appCenterModule", "appid=${appEntity.appId} , cache refresh")
        AppCenterDatabase.appCenterDao().insertApp(appEntity)
    }

    @JvmStatic
    fun getAppById(appId: String): AppEntity? {
        return AppCenterDatabase.appCenterDao().query(appId)
    }

    fun getAppsLiveData(): LiveData<List<AppEntity>> {
        return AppCenterDatabase.appCenterDao().observeVisibleApps()
    }

    fun getAppCount(): Int {
        return AppCenterDatabase.appCenterDao().countApps()
    }

    fun getTypeGroupCount(): Int {
        return AppCenterDatabase.appCenterDao().countTypeGroups()
    }

    fun getTypeGroupsLiveData(): LiveData<List<TypeGroupEntity>> {
        return AppCenterDatabase.appCenterDao().observeTypeGroups()
    }
}
