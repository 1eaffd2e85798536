/*
 * Backs a group-app management screen with an activity-scoped view model. `load` fetches default
 * top apps and personal market apps in parallel, then splits the market apps into added and
 * not-added lists and builds a flat display list in `items`. It also records the loaded added-app
 * id order as a baseline. Moves between the lists and swaps within the added list change only the
 * in-memory state, and `items` is rebuilt after moves. `publishChangedIds` and `saveChangedOrder`
 * compare the current added ids with that baseline, and `save` uploads them, then caches the top
 * and added apps locally and signals `saveDone`.
 */
package com.galvonex.im.group.app.normal

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.chatapp.GroupAppItem as AppItem
import app.chatapp.ChatAppHolder
import com.HBIS.yzj.R
import app.util.ToastUtils
import com.galvonex.im.ChatAppDataManager
import com.galvonex.im.group.app.GAppNetService
import com.galvonex.im.group.app.normal.adapter.GAppAddedDelegate
import com.galvonex.im.group.app.normal.adapter.GAppAddedTitleDelegate
import com.galvonex.im.group.app.normal.adapter.GAppTopDelegate
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.room.chatapp.ChatAppBean
import groupapp.AddAppDelegate
import groupapp.AddedGuideDelegate
import groupapp.MarketTitleDelegate
import result.ApiResult
import result.ResultUnwrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import log.Logger
import java.util.Collections

class GAppManagerViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = GAppManagerViewModel::class.java.simpleName
        /**
         * Scoped to the activity, so every caller passing the same activity gets the same instance
         * and shares its lists.
         */
        fun getInstance(activity: FragmentActivity): GAppManagerViewModel {
            return ViewModelProvider(activity).get(GAppManagerViewModel::class.java)
        }
    }

    private val netService = GAppNetService.create()

    val items = ThreadMutableLiveData<List<AppItem>>()
    private val saving = ThreadMutableLiveData<Boolean>()
    fun getSavingLiveData(): ThreadMutableLiveData<Boolean> = saving
    val changedIds = ThreadMutableLiveData<List<String>>()
    val saveDone = ThreadMutableLiveData<Boolean>()

    /**
     * Default top apps from the last successful load; always placed first in the display list.
     */
    private var topData = GAppTopDelegate.TopItem(ArrayList())
    private val addedItems = ArrayList<GAppAddedDelegate.AddedAppItem>()
    private val marketItems = ArrayList<AddAppDelegate.AddAppItem>()
    /**
     * Baseline id order of added apps taken at load time; changes are detected against it.
     */
    private val savedIds = ArrayList<String>()

    /** 收集当前排序和 savedIds 不同的变化id列表，没有变化的话返回null */
    private fun collectChangedIds(): List<String>? {
        // Nothing loaded yet, so there is nothing to compare.
        if (items.value == null) {
            return null
        }
        val changedIds = ArrayList<String>()
        // Added apps with a null groupAppFID are skipped, so they never count as a change.
        addedItems.forEach {
            it.chatAppBean.groupAppFID?.let { id ->
                changedIds.add(id)
            }
        }
        //数量不同，或者数量相同但id循序不同，都算做有变化
        return if (!isSameIds(changedIds, savedIds)) {
            changedIds
        } else {
            null
        }
    }

    /**
     * Order-sensitive comparison, for example [a,b,c] vs [a,c,b] differs at index 1 and returns
     * false.
     */
    private fun isSameIds(aIds: List<String>, bIds: List<String>): Boolean {
        if (aIds.size != bIds.size) {
            return false
        }
        for (i in aIds.indices) {
            if (!TextUtils.equals(aIds[i], bIds[i])) {
                return false
            }
        }
        return true
    }

    /**
     * Rows in order: top item, added title with count, optional guide, added apps, then market
     * title and market apps only when the market list is non-empty. For example, 2 added apps, an
     * empty market and a closed guide give 4 rows.
     */
    private fun buildDisplayList(): List<AppItem> {
        val list = ArrayList<AppItem>()
        list.add(topData)
        list.add(GAppAddedTitleDelegate.TitleItem(addedItems.size))
        if (!AddedGuideDelegate.isGuideClosed()) {
            // The flag tells the guide row whether any app is currently added.
            list.add(AddedGuideDelegate.ItemData(addedItems.isNotEmpty()))
        }
        list.addAll(addedItems)
        if (marketItems.isNotEmpty()) {
            list.add(MarketTitleDelegate.MarketTitleItem())
            list.addAll(marketItems)
        }
        return list
    }

    /** 如果有变化id，则发布 */
    fun publishChangedIds(): Boolean {
        // Sets changedIds only when the order differs from savedIds and returns whether it did.
        val newIds = collectChangedIds() ?: return false
        changedIds.value = newIds
        return true
    }

    /**
     * Swaps only the backing list without republishing items; the new order is seen later by
     * collectChangedIds.
     */
    fun swapAddedItems(fromData: GAppAddedDelegate.AddedAppItem, toData: GAppAddedDelegate.AddedAppItem) {
        val fromPosition = addedItems.indexOf(fromData)
        val toPosition = addedItems.indexOf(toData)
        if (fromPosition in addedItems.indices && toPosition in addedItems.indices) {
            Logger.info(TAG, "justSwap : fromPosition=$fromPosition,toPosition=$toPosition")
            Collections.swap(addedItems, fromPosition, toPosition)
        }
    }

    fun moveToMarket(itemData: ChatAppHolder) {
        // Removal depends on equals between the holder and the stored AddedAppItem; the bean
        // re-enters the market list at its top.
        addedItems.remove(itemData)
        marketItems.add(0, AddAppDelegate.AddAppItem(itemData.chatAppBean))

        items.value = buildDisplayList()
    }

    /** 如果有变化id，则保存 */
    fun saveChangedOrder(): Boolean {
        // Returns false without a network call when the order is unchanged.
        val ids = collectChangedIds() ?: return false
        save(ids)
        return true
    }

    fun addFromMarket(itemData: ChatAppHolder) {
        addedItems.add(GAppAddedDelegate.AddedAppItem(itemData.chatAppBean))
        marketItems.remove(itemData)

        items.value = buildDisplayList()
    }

    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            // Both requests start together; if the top request fails, the code returns without
            // awaiting the market result.
            val deferredDef = async { netService.fetchDefaultTopGroupApps() }
            val deferredMarket = async { netService.fetchPersonalMarketApps() }
            val topResult = deferredDef.await()
            if (topResult !is ApiResult.Success) {
                withContext(Dispatchers.Main) { ToastUtils.show(R.string.ext_222) }
                return@launch
            }
            val itemsResult = deferredMarket.await()
            if (itemsResult !is ApiResult.Success) {
                withContext(Dispatchers.Main) { ToastUtils.show(R.string.ext_222) }
                return@launch
            }
            Logger.info(TAG, "load : 两个接口都请求完毕")

            // Collects apps with a non-empty appUrl, top apps first and then added apps, for the
            // local cache.
            val list = ArrayList<ChatAppBean>()

            // All shared lists are rebuilt on the main thread, so they are not mutated from the IO
            // thread.
            withContext(Dispatchers.Main) {
            val topApps = ResultUnwrapper.unwrap(topResult) ?: arrayListOf()
            topData = GAppTopDelegate.TopItem(topApps)
            topApps.forEach {
                if (!it.appUrl.isNullOrEmpty()) {
                    list.add(it)
                }
            }

            val remoteItems = ResultUnwrapper.unwrap(itemsResult) ?: arrayListOf()
            addedItems.clear()
            marketItems.clear()
            remoteItems.forEach {
                // The add flag decides whether a remote app goes to the added list or to the
                // market list.
                if (it.add) {
                    addedItems.add(GAppAddedDelegate.AddedAppItem(it))
                    if (!it.appUrl.isNullOrEmpty()) {
                        list.add(it)
                    }
                } else {
                    marketItems.add(AddAppDelegate.AddAppItem(it))
                }
            }

            // Resets the change baseline to the freshly loaded order.
            savedIds.clear()
            addedItems.forEach {
                it.chatAppBean.groupAppFID?.let { id ->
                    savedIds.add(id)
                }
            }

            val finalItems = buildDisplayList()

            items.value = finalItems
            }
            Logger.info(TAG, "save : 拉取成功，同步本地")
            // Runs on IO after the main-thread block finishes, so list is complete by then.
            ChatAppDataManager.saveChatApps(list)
        }
    }

    fun save(newIds: List<String>) {
        viewModelScope.launch {
            saving.setValue(true)

            //先调接口再更新
            val saveResult = withTimeoutOrNull(3000) {
                netService.saveGroupAppList(mapOf("groupAppFIDs" to newIds))
            }
            // Cleared before the result check, so the saving state ends on both success and
            // failure.
            saving.setValue(false)
            if (saveResult !is ApiResult.Success) {
                ToastUtils.show(R.string.im_gapp_save_fail)
                return@launch
            }
            ToastUtils.show(R.string.im_gapp_save_success)

            withContext(Dispatchers.IO) {
                val list = ArrayList<ChatAppBean>()

                // Cache holds top apps and then added apps in their current order, keeping only
                // those with a non-empty appUrl, the same rule load uses.
                topData.list.forEach {
                    if (!it.appUrl.isNullOrEmpty()) {
                        list.add(it)
                    }
                }

                addedItems.forEach {
                    if (!it.chatAppBean.appUrl.isNullOrEmpty()) {
                        list.add(it.chatAppBean)
                    }
                }

                //保存排序成功后，将结果同步本地
                Logger.info(TAG, "save : 排序成功，同步本地")
                ChatAppDataManager.saveChatApps(list)
            }

            // Set on the main thread only after the local cache write has finished.
            saveDone.value = true
        }
    }
}
