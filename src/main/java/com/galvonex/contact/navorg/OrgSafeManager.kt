/*
 * Marks chats and people that the organization's visibility setting hides, and keeps a cached flag
 * for whether that setting is on. The two mark functions block on network calls in chunks of 500,
 * set isInvisiblePerson on the passed objects in place and return the same list. checkGroupVisible
 * runs the same check for one group in a coroutine and reports through a callback.
 * fetchOrgSafeStatus stores the switch in preferences, where isOrgSafeOpen reads it.
 */
package com.galvonex.contact.navorg

import androidx.annotation.WorkerThread
import androidx.core.util.Consumer
import com.melvenix.android.dao.XTMessageDataHelper
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.net.InvisiblePerson
import network.api.OrgSafeApi
import app.prefs.PrefsRegistry
import result.ApiResult
import result.ResultUnwrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger

object OrgSafeManager {

    private const val TAG = "OrgSafeManager"
    private const val KEY_ORG_SAFE_OPEN = "openOrgSafe"

    @WorkerThread
    @JvmStatic
    fun markInvisibleGroups(groupList: List<Group>): List<Group> {
        // Query visibility in batches of 500
        groupList.chunked(500).forEach {
            // The filter also loads participant ids for internal single chats as a side effect,
            // and only groups with exactly one participant contribute an id; for example, two such
            // groups with participants a and b give "a,b".
            val targetGroupPersonIds = it.filter { group ->
                if (group.isSingleChat && !group.isExtGroup) {
                    group.paticipantIds = XTMessageDataHelper.loadParticipantIds(group.groupId)
                }
                group.paticipantIds.size == 1
            }.joinToString(",") { group ->
                group.paticipantIds[0]
            }
            Logger.d(TAG, "targetGroupPersonIds:$targetGroupPersonIds")
            // A null result, from a failed call or an empty body, leaves this chunk unmarked and
            // moves on to the next one.
            val invisibleGroupPerson = fetchInvisiblePerson(targetGroupPersonIds)
            invisibleGroupPerson?.let { invisiblePerson ->
                Logger.d(TAG, "invisibleGroupPerson:$invisiblePerson")
                if (invisiblePerson.openOrgSafe) {
                    // These conditions repeat the filter's single-chat checks, so only internal
                    // single chats are marked, and only when openOrgSafe is true.
                    it.forEach { group ->
                        if (group.isSingleChat
                            && !group.isExtGroup
                            && group.paticipantIds.size == 1
                            && invisiblePerson.invisibleList.contains(group.paticipantIds[0])
                        ) {
                            group.isInvisiblePerson = true
                        }
                    }
                }
            }
        }
        return groupList
    }

    @WorkerThread
    @JvmStatic
    fun markInvisiblePersons(personList: List<PersonDetail>): List<PersonDetail> {
        // Query visibility in batches of 500
        personList.chunked(500).forEach {
            // External persons are left out of both the query and the marking below.
            val targetPersonIds = it.filter { detail ->
                !detail.isExtPerson
            }.joinToString(",") { detail ->
                detail.id
            }
            Logger.d(TAG, "targetPersonIds:$targetPersonIds")
            val invisiblePerson = fetchInvisiblePerson(targetPersonIds)
            invisiblePerson?.let { invisiblePerson ->
                Logger.d(TAG, "invisiblePerson:$invisiblePerson")
                if (invisiblePerson.openOrgSafe) {
                    it.forEach { detail ->
                        if (!detail.isExtPerson && invisiblePerson.invisibleList.contains(detail.id)) {
                            detail.isInvisiblePerson = true
                        }
                    }
                }
            }
        }
        return personList
    }

    @WorkerThread
    private fun fetchInvisiblePerson(targetPersonId: String): InvisiblePerson? {
        // runCatching turns any exception from the blocking call into null, so one failed batch
        // does not abort the callers' loops.
        val response = runCatching {
            OrgSafeApi.get().invisiblePerson(targetPersonId).execute().body()
        }.getOrNull()

        if (response != null) {
            val invisiblePerson = ResultUnwrapper.unwrap(response)
            return invisiblePerson
        }
        return null
    }

    @JvmStatic
    fun checkGroupVisible(group: Group, callback: Consumer<Boolean>) {
        // The callback is always invoked on the main dispatcher, while participant ids are loaded
        // on the IO dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            var invisible = false
            // Group chats and external chats are reported as visible without any request.
            if (!group.isSingleChat || group.isExtGroup) {
                callback.accept(invisible)
                return@launch
            }
            val targetPersonId = withContext(Dispatchers.IO) {
                XTMessageDataHelper.loadParticipantIds(group.groupId)
            }
            Logger.d(TAG, "targetPersonId:$targetPersonId")
            // Only a chat with exactly one participant is checked; any other count reports
            // visible.
            if (targetPersonId.isEmpty() || targetPersonId.size != 1) {
                callback.accept(invisible)
                return@launch
            }
            // Any non-success result leaves invisible false, so errors report the chat as visible.
            when (val result = OrgSafeApi.get().invisiblePersonAsync(
                targetPersonId[0]
            )) {
                is ApiResult.Success -> {
                    result.data.let { invisiblePerson ->
                        Logger.d(TAG, "invisiblePerson:$invisiblePerson")
                        if (invisiblePerson.openOrgSafe) {
                            invisible = invisiblePerson.invisibleList.contains(targetPersonId[0])
                        }
                    }
                }
                else -> {}
            }

            callback.accept(invisible)
        }
    }

    @JvmStatic
    fun fetchOrgSafeStatus(consumer: Consumer<Boolean>) {
        CoroutineScope(Dispatchers.Main).launch {
            when (val result = OrgSafeApi.get().getOrgSafeStatus()) {
                is ApiResult.Success -> {
                    result.data.let {
                        Logger.i(TAG, "getOrgSafeStatus:$it")
                        // The consumer is called, always with true, only on success and only when
                        // the key is present; on failure or a missing key it is never called.
                        if (it.has(KEY_ORG_SAFE_OPEN)) {
                            PrefsRegistry.getEidPrefs()
                                .putBoolean(KEY_ORG_SAFE_OPEN, it.optBoolean(KEY_ORG_SAFE_OPEN))
                            consumer.accept(true)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    @JvmStatic
    fun isOrgSafeOpen(): Boolean {
        return PrefsRegistry.getEidPrefs().getBoolean(KEY_ORG_SAFE_OPEN)
    }
}
