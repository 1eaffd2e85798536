/*
 * Loads the chat records of one merged message over the network and, before publishing them, looks
 * up cached person details for every personId found in the records' quick expressions. On success
 * the callback gathers those ids and picks one of two cache lookups depending on whether any id
 * carries the "_ext" ending. It then replaces personMap and finally posts the records to
 * recordsLiveData, so observers see the list only after the map is ready. The id of the latest
 * request is kept so that onCleared can cancel it.
 */
package com.galvonex.im.merge

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.melvenix.android.dao.PersonCacheDao
import com.melvenix.android.domain.ChatRecord
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.meeting.common.request.RequestCallback
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.NetManager
import util.StringUtils2

class ChatRecordViewModel(application: Application) : AndroidViewModel(application) {

    val recordsLiveData: MutableLiveData<List<ChatRecord>> = MutableLiveData()
    private var pendingRequestId: String? = null


    companion object {
        /**
         * Scoped to the activity, so every renderer in that activity reads the same instance and
         * the same personMap.
         */
        fun get(activity: FragmentActivity): ChatRecordViewModel {
            return ViewModelProvider(activity).get(ChatRecordViewModel::class.java)
        }
    }

    /**
     * Keyed by person id, and replaced as a whole on each successful response rather than merged.
     */
    var personMap: MutableMap<String, PersonDetail> = mutableMapOf()

    override fun onCleared() {
        super.onCleared()
        pendingRequestId?.let { NetManager.getInstance().cancelRequest(it) }
    }

    /**
     * Each call overwrites pendingRequestId, so only the most recent request is cancelled in
     * onCleared.
     */
    fun request(mergeId: String) {
        pendingRequestId =
            ChatRecordListRequest(object : RequestCallback<List<ChatRecord>>(false) {
                override fun onSuccess(t: List<ChatRecord>?) {
                    super.onSuccess(t)
                    // 取出每条记录快捷表情中的 personId
                    val trans: (ChatRecord) -> Iterable<String> = {
                        it.bizOriginalMsgInfo?.quickExprs
                            ?.mapNotNull { expr -> expr.personId }
                            ?: emptyList()
                    }
                    // 收集所有 personIds 并去重
                    val allPersonIds =
                        t?.flatMap(trans)
                            ?.toSet()
                            ?: emptySet()

                    // If even one id ends with "_ext" (case ignored), the whole set takes this
                    // branch, including ids without the ending.
                    if (allPersonIds.any { it.endsWith("_ext", ignoreCase = true) }) {
                        // 存在外部人员 id 时：去掉后缀按 wbUserId 查缓存，未命中的补回后缀再查
                        val outerPersonIds = allPersonIds.map {
                            StringUtils2.removeOuterEnding(it)!!
                        }
                        val cachePersons = PersonCacheDao.getInstance()
                            .queryInBatchesByWbUserId(outerPersonIds.toList(), false, false)

                        val cacheEnableWbUserIds = if (cachePersons != null) {
                            cachePersons.map { detail -> detail.wbUserId }
                                .filter { !TextUtils.isEmpty(it) }
                        } else {
                            emptyList()
                        }

                        // Ids whose wbUserId was found are dropped, and the rest get "_ext" back;
                        // for example, outer ids {a, b} with a cached gives ["b_ext"].
                        val unCacheExtIds = (outerPersonIds.toMutableSet().apply {
                           removeAll(cacheEnableWbUserIds.toSet())
                        }).map { "${it}_ext" }


                        val cacheExtPersons = PersonCacheDao.getInstance()
                            .queryInBatchesByPersonId(unCacheExtIds, true, false)

                        val allCacheDetails = buildList {
                            addAll(cachePersons.orEmpty())
                            addAll(cacheExtPersons.orEmpty())
                        }
                        // associateBy keeps the last entry for a repeated key, so a person found
                        // by ext id replaces one found by wbUserId under the same key.
                        personMap = allCacheDetails.associateBy { it.getPersonExtId(it) }
                            .toMutableMap()
                        // The current user is always present under its ext id, replacing any
                        // cached entry with that key.
                        personMap[Me.get().getExtId()] = Me.get().getMe()
                    } else {
                        // If this query returns null, personMap keeps whatever an earlier response
                        // left in it.
                        PersonCacheDao.getInstance().queryInBatchesByPersonId(
                            allPersonIds.toList(), false, false
                        )?.filterNotNull()?.let { persons ->
                            personMap = persons.associateBy { it.id }
                                .toMutableMap()
                        }
                    }

                    //更新数据源
                    recordsLiveData.value = t?.toMutableList() ?: mutableListOf()
                }

                // Parse failures are swallowed here, and every other error goes to the default
                // handling; in neither case is recordsLiveData updated.
                override fun interceptError(error: NetworkException?): Boolean {
                    if (error is ParseException) {
                        return true
                    }
                    return super.interceptError(error)
                }

            }, mergeId).send()
    }
}
