/*
 * Fills the local person cache from the contact API and maps user IDs to person IDs.
 * compensatePersons fetches internal or external persons in batches, converts each one to a
 * PersonDetail, saves each batch through PersonCacheDao and returns everything it saved.
 * getPersonIdsByUserIds asks the server for the person IDs behind a list of user IDs.
 */
package com.galvonex.contact.utils

import com.melvenix.android.dao.PersonCacheDao
import com.dornemex.eas.eclite.model.PersonDetail
import com.dornemex.eas.eclite.model.PersonInfo
import network.api.ContactApi
import result.unwrapWithoutException
import log.Logger
import org.json.JSONArray
import settings.SettingsStore
import kotlin.jvm.JvmStatic

object SyncPersonUtils {
    @JvmStatic
    fun isSyncEnabled(): Boolean {
        // This always returns true, so isRemoteSearch always returns false.
        return true
    }

    /** Persons are searched on the server only while they are not synced into the local store. */
    @JvmStatic
    fun isRemoteSearch(): Boolean = !isSyncEnabled()

    /**
     * 补偿离线存储
     * @param list List<personID>
     * @param isExt true:扩展联系人 false:内部联系人
     */
    suspend fun compensatePersons(list: List<String>, isExt: Boolean): List<PersonDetail> {
        val resultList = mutableListOf<PersonDetail>()
        // IDs are sent in batches of 50, each batch as a JSON array string. For example, 120 IDs
        // make three calls of 50, 50 and 20.
        for (ids in list.chunked(50)) {
            val personInfos: List<PersonInfo>? = if (isExt) {
                ContactApi.get().getExtPersonsByExtIds(
                    mapOf("extids" to JSONArray(ids).toString())
                ).unwrapWithoutException()?.list
            } else {
                ContactApi.get().getPersonInfoById(
                    mapOf(
                        "ids" to JSONArray(ids).toString(),
                        "token" to SettingsStore.getInstance().token
                    )
                ).unwrapWithoutException()
            }
            // A batch whose unwrapped result is null is skipped, so the returned list can hold
            // fewer persons than the IDs given.
            personInfos?.map {
                it.parserToPerson(null)
            }?.let { personDetails ->
                PersonCacheDao.getInstance().saveListDefault(personDetails, isExt)
                resultList.addAll(personDetails)
            }
        }
        Logger.info(
            "SyncPersonUtils",
            "compensation bulkUpdatePersonList :${resultList.size}"
        )
        return resultList
    }

    /**
     * 根据用户ID获取personId
     */
    suspend fun getPersonIdsByUserIds(list: List<String>): List<String>? {
        val userIds = list.joinToString(",") {
            // Every "_ext" is removed before joining, so "u1_ext" and "u2" are sent as "u1,u2".
            it.replace("_ext", "")
        }
        val possibleAuthorIds = ContactApi.get().getChangePersonIdByUserIds(
            mapOf("userIds" to userIds)
        )
        // Entries without a person ID are dropped, and null is returned when the unwrapped
        // response or its list is null.
        return possibleAuthorIds.unwrapWithoutException()?.list?.filter {
            !it.personId.isNullOrEmpty()
        }?.map {
            it.personId!!
        }
    }
}
