package com.galvonex.newappcenter.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galvonex.newappcenter.dao.AppCenterDaoHelper
import com.galvonex.newappcenter.data.AppNewEntity
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.data.AppTypeGroupEntity
import com.galvonex.newappcenter.data.CommonAppBean
import com.galvonex.newappcenter.util.AppCenterUpdateManager
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.appcenter.TypeGroupEntity

/**
 * The new app center's data, read from the local store that AppCenterUpdateManager fills: the
 * common apps (the visible apps in their order, one list per pager page) and the type groups
 * with their apps by category.
 */
class AppCenterNewViewModel : ViewModel() {

    companion object {
        /** Apps on one page of the common-apps pager. */
        const val PAGE_SIZE = 8

        /** The visible apps grouped by category, in category order, apps in their own order. */
        fun toCategories(apps: List<AppEntity>): ArrayList<AppSortedEntity> {
            val categories = LinkedHashMap<Long?, AppSortedEntity>()
            apps.forEach { app ->
                val category = categories.getOrPut(app.categoryId) {
                    AppSortedEntity(arrayListOf(), app.categoryName, app.categoryId, app.gseq)
                }
                category.apps.add(app)
                category.size = category.apps.size
            }
            return ArrayList(categories.values.sorted())
        }
    }

    private val apps = AppCenterDaoHelper.getAppsLiveData()
    private val typeGroups = AppCenterDaoHelper.getTypeGroupsLiveData()

    private val appSections = MediatorLiveData<List<List<CommonAppBean>>>().apply {
        addSource(apps) { list ->
            value = list.map { it.toCommonAppBean() }.chunked(PAGE_SIZE)
        }
    }

    /** Built once both the apps and the type groups are read from the store. */
    private val appNewEntity = MediatorLiveData<AppNewEntity>().apply {
        addSource(apps) { list -> typeGroups.value?.let { value = buildEntity(list, it) } }
        addSource(typeGroups) { groups -> apps.value?.let { value = buildEntity(it, groups) } }
    }

    fun getAppSections(): LiveData<List<List<CommonAppBean>>> = appSections

    fun getAppNewEntity(): LiveData<AppNewEntity> = appNewEntity

    /** Syncs the app list with the server; the store's change reaches the live data. */
    fun refresh() {
        AppCenterUpdateManager.updateApps()
    }

    private fun buildEntity(visibleApps: List<AppEntity>, groups: List<TypeGroupEntity>): AppNewEntity {
        val typeGroupList = groups.map { group ->
            val ids = group.appIds ?: emptyList()
            AppTypeGroupEntity(
                group.name ?: "",
                group.id,
                ArrayList(ids),
                toCategories(visibleApps.filter { ids.contains(it.appId) })
            )
        }
        return AppNewEntity(typeGroupList, toCategories(visibleApps))
    }

    private fun AppEntity.toCommonAppBean(): CommonAppBean = CommonAppBean(
        appName = appName ?: "",
        appType = appType ?: 0,
        appId = appId,
        appUrl = appAddress,
        pid = pid,
        logoUrl = appLogo,
        miniApp = miniApp
    )
}
