/*
 * Resolves person details for IPersonService callers by reading the local PersonCacheDao store
 * first and falling back to the network. The synchronous lookups query the cache, ask
 * IntentLauncher to fetch the ids still missing, and then read the cache again. The enqueue
 * methods run this work or other asynchronous calls off the caller's thread and hand results to
 * lambdas, either on the main thread or through request callbacks. Outer contacts are synced under
 * ids ending in AppConstants.OUTER_SUFFIX, and single records are read back under
 * AppConstants.OUTER_ENDING.
 */
package com.galvonex.service.provider

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.melvenix.android.dao.PersonCacheDao
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest
import com.galvonex.meeting.common.request.RequestCallback
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.service.IPersonService
import com.galvonex.utils.PersonDetailUtils
import app.util.IntentLauncher
import app.util.ToastUtils
import config.AppConstants
import result.ApiResult
import log.Logger
import network.api.PublicAccountApi
import org.apache.commons.collections.CollectionUtils
import org.json.JSONObject
import publicaccount.PersonDetailListResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class is both the provider and the service: newService hands back this same instance, so
 * every caller shares it.
 */
class PersonProvider : IYzjProvider<IPersonService>, IPersonService {
    companion object {
        val TAG = PersonProvider::class.java.simpleName
    }

    /**
     * Adapts a RequestCallback to a plain lambda of ids, so a failed request gives the lambda an
     * empty list instead of skipping it.
     */
    class OidToPersonsCallback(private val callback: (List<String>) -> Unit) :
        RequestCallback<List<PersonDetail>>(true) {
        override fun onFailure(exception: NetworkException?) {
            super.onFailure(exception)
            callback(arrayListOf())
        }

        override fun onSuccess(respObj: List<PersonDetail>) {
            super.onSuccess(respObj)
            // One wbUserId is produced per returned detail, in response order.
            respObj.map { it.wbUserId }.let {
                callback(it)
            }
        }
    }

    override fun getServiceName(): String = "person"
    override fun newService(context: Context?): IPersonService {
        return this
    }

    override fun applyOptions(context: Context?) {
    }

    /**
     * openIds goes to setParams unchanged, while executePersonDetailsByOpenIds builds the same
     * parameter by joining ids with commas.
     */
    override fun enqueueUserIdsByOpenIds(openIds: String, callback: (List<String>) -> Unit) {
        val callBack = OidToPersonsCallback(callback)
        val request = OidToPersonsRequest(callBack)
        request.setParams(openIds)
        NetManager.getInstance().sendRequest(request)
    }

    @SuppressLint("CheckResult")
    override fun enqueueDetails(
        userIds: List<String>,
        localOnly: Boolean,
        callback: (List<PersonDetail>) -> Unit
    ) {
        // executeDetails may block on cache reads and syncing, so it runs on a new thread and the
        // result comes back on the main thread; an exception becomes an empty list.
        Observable.create<List<PersonDetail>> { emitter ->
            try {
                val infos = executeDetails(userIds, localOnly)
                emitter.onNext(infos)
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onNext(arrayListOf())
            } finally {
                // Completion runs even when executeDetails throws; an empty list is emitted first
                // on error, so the callback is still called.
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { personDetails ->
                    callback(personDetails)
                })
    }

    override fun enqueueDetail(userId: String, callback: (PersonDetail) -> Unit) {
        // The callback only fires when a detail is returned, and the error is ignored, so on
        // failure the caller hears nothing.
        PersonDetailUtils.getPersonDetailAsync(userId) { error, personDetail ->
            personDetail?.let {
                callback(it)
            }
        }
    }

    override fun enqueuePublicAccount(id: String, callback: (PersonDetail) -> Unit) {
        // Each call starts its own IO scope; a cache hit is delivered on the main thread and ends
        // the coroutine before any request.
        CoroutineScope(Dispatchers.IO).launch {
            val local = PersonCacheDao.getInstance().getByPersonId(id)
            if (local != null) {
                Logger.i(TAG, "enqueuePublicAccount : local=$local")
                withContext(Dispatchers.Main) {
                    callback.invoke(local)
                }
                return@launch
            }
            // The request asks for exactly one id, wrapped in a list under "ids".
            val params = mapOf("ids" to listOf(id))
            val resp = PublicAccountApi.instance.getPublicAccountsInfo(
                params
            )

            if (resp is ApiResult.Success) {
                val json = resp.data

                Logger.i(TAG, "enqueuePublicAccount : rawBody=$json")

                try {
                    // takeIf turns an empty parse result into null, so nothing is saved and no
                    // callback follows.
                    val list = PersonDetailListResponse.parsePersonDetails(JSONObject(json.value))
                        ?.takeIf { it.isNotEmpty() }
                    if (list != null) {
                        Logger.i(TAG, "enqueuePublicAccount : $list")

                        // Every returned entry is cached, not just the one that was asked for.
                        PersonCacheDao.getInstance().saveListDefault(list, false)

                        // If no returned entry's id equals the requested id, the callback is never
                        // invoked.
                        val have = list.find { TextUtils.equals(it.id, id) }

                        if (have != null) {
                            withContext(Dispatchers.Main) {
                                callback.invoke(have)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (resp is ApiResult.Failure) {
                // A failed request shows a toast, and the callback is not called.
                ToastUtils.show(resp.error.errorMessage)
            }
        }
    }

    override fun executeDetail(userId: String, localOnly: Boolean): PersonDetail? {
        if (localOnly) {
            // With localOnly no sync happens, and the result may be null.
            return getPersonDetailFromCache(userId)
        }

        var cacheInfo: PersonDetail? = getPersonDetailFromCache(userId)
        if (cacheInfo != null) return cacheInfo
        // On a cache miss, the id is synced with AppConstants.OUTER_SUFFIX and then re-read under
        // AppConstants.OUTER_ENDING.
        syncPersonIntoDB(userId)
        // Returns null when the sync left no record under the suffixed id.
        return PersonCacheDao.getInstance().getByPersonId(userId + AppConstants.OUTER_ENDING)
    }

    override fun executeDetails(userIds: List<String>, localOnly: Boolean): List<PersonDetail> {
        // Null or empty input returns an empty list without touching the cache.
        if (CollectionUtils.isEmpty(userIds)) {
            return arrayListOf()
        }
        //先在缓存中获取联系信息
        val cacheInfos = PersonCacheDao.getInstance().queryInBatchesByWbUserId(
            userIds,
            false,
            true
        ) ?: arrayListOf()
        //如果缓存获取到的number跟请求的number相等直接返回完整列表
        if (cacheInfos.size == userIds.size) {
            // A matching count is taken as a complete result, for example two ids and two cached
            // rows.
            return cacheInfos
        }
        //collect the ids missing from the cache
        val bUids: MutableList<String> = ArrayList()
        // The copy keeps the caller's list unmodified, and remove drops only the first match for
        // each cached row.
        val uidsDistinct: MutableList<String> = ArrayList(userIds)
        for (info in cacheInfos) {
            uidsDistinct.remove(info.wbUserId)
        }
        for (uid in uidsDistinct) {
            // For ids [a, b, c] with only a cached, bUids becomes [b+OUTER_SUFFIX,
            // c+OUTER_SUFFIX].
            bUids.add(uid + AppConstants.OUTER_SUFFIX)
        }
        //获取自己组织的外部联系人
        val outerInfos = getOutDetails(bUids)
        //合并已查询到的外部联系人信息，全部查到时直接返回
        if (outerInfos != null) {
            cacheInfos.addAll(outerInfos)
            if (outerInfos.size == bUids.size) {
                return cacheInfos
            }
            //将已合并到联系人列表的联系人从待查询的uid列表中移除
            for (info in outerInfos) {
                // Found entries are removed by their id, so only ids still absent from the outer
                // records go on to the sync.
                bUids.remove(info.id)
            }
        }
        //只需要本地数据时，直接返回已查询到的数据
        if (localOnly) {
            return cacheInfos
        }
        // Blocking fetch of the remaining suffixed ids, followed by a second cache read of the
        // same list.
        syncPersonIntoDB(bUids)
        //同步后再次查询本地库是否有数据
        val finalOuterInfos = getOutDetails(bUids)
        if (finalOuterInfos != null) {
            cacheInfos.addAll(finalOuterInfos)
        }
        return cacheInfos
    }

    override fun executePersonDetailsByOpenIds(openIds: List<String>): List<PersonDetail> {
        // No callback is given because performRequest returns the response directly, and a null
        // result becomes an empty list.
        val temp = OidToPersonsRequest(null)
        temp.setParams(openIds.joinToString(","))

        val result = NetManager.getInstance().performRequest(temp)
        return result?.result ?: arrayListOf()
    }

    private fun getPersonDetailFromCache(uid: String): PersonDetail? {
        // Stripping OUTER_ENDING lets both the plain and the suffixed id resolve: u1+OUTER_ENDING
        // and u1 both become u1.
        val uid = uid.removeSuffix(AppConstants.OUTER_ENDING)
        //首先查询自己组织内是否有该联系信息
        val cacheInfo: PersonDetail? = PersonCacheDao.getInstance().getPersonByWbUserId(uid)
        // The organisation's own record, matched by wbUserId, wins over the outer record stored
        // under the suffixed person id.
        return cacheInfo ?: PersonCacheDao
            .getInstance()
            .getByPersonId(uid + AppConstants.OUTER_ENDING)
    }

    private fun syncPersonIntoDB(person: String) {
        // Only this single-id overload adds OUTER_SUFFIX; the list overload expects ids that
        // already carry it, as executeDetails provides.
        syncPersonIntoDB(LinkedList(listOf(person + AppConstants.OUTER_SUFFIX)))
    }

    private fun syncPersonIntoDB(persons: List<String>) {
        IntentLauncher.fetchPersonsNoMap(persons)
    }

    private fun getOutDetails(persons: List<String>): List<PersonDetail>? {
        return PersonCacheDao.getInstance().queryByWbUserIds(persons, true)
    }
}
