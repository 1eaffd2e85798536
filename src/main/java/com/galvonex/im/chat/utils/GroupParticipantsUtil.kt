/*
 * Finds a group's participants whose name is empty and passes their ids to the person sync layer
 * on an IO coroutine, then calls back on the main thread. For external groups with sync enabled,
 * ids are first mapped to person ids in batches, and missing person ids are compensated and saved.
 * All missing user ids are then compensated as well. In every other case the user ids are
 * compensated once.
 */
package com.galvonex.im.chat.utils

import android.text.TextUtils
import com.melvenix.android.dao.PersonIdDao
import com.melvenix.android.dao.XTMessageDataHelper
import com.galvonex.contact.utils.SyncPersonUtils
import com.galvonex.utils.GroupDataUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger

object GroupParticipantsUtil {

    /**
     * 检查群组参与人信息是否完整，缺失时补偿同步，完成后在主线程回调
     */
    fun checkAndCompensation(
        groupId: String,
        consumer: () -> Unit
    ) {
        Logger.debug("GroupParticipantsUtil", "participants check:$groupId")
        // Evaluated on the calling thread before the coroutine starts.
        val isExternal = GroupDataUtils.isExtGroup(groupId)
        // Each call creates a new scope that has no lifecycle, so nothing cancels this work.
        CoroutineScope(Dispatchers.IO).launch {
            // 名字为空的参与人视为待补偿的用户
            val participants = XTMessageDataHelper.loadParticipants(groupId)
            val missingPersons = participants.filter {
                TextUtils.isEmpty(it.name)
            }
            val missingUserIds = missingPersons.map { it.id }
            val isAllFetchPersonWithPersonId =
                SyncPersonUtils.isSyncEnabled() && isExternal
            if (isAllFetchPersonWithPersonId) {
                // Each batch holds at most 500 user ids. For example, 1,200 missing ids give
                // batches of 500, 500 and 200.
                missingUserIds.chunked(500).forEach {
                    val realMissingPersonIds: List<String>? =
                        it.let { subset ->
                            SyncPersonUtils.getPersonIdsByUserIds(subset)
                                ?.let { personIds ->
                                    PersonIdDao.getInstance()
                                        .findMissingPersons(personIds)
                                }
                        }
                    // Skipped when the id mapping returns null or findMissingPersons returns
                    // nothing.
                    if (!realMissingPersonIds.isNullOrEmpty()) {
                        Logger.debug(
                            "GroupParticipantsUtil",
                            "participants missing personIds:${realMissingPersonIds.size}"
                        )
                        SyncPersonUtils.compensatePersons(
                            realMissingPersonIds,
                            false
                        )
                        PersonIdDao.getInstance().savePersons(realMissingPersonIds, 0, 0)
                    }
                }

                Logger.debug(
                    "GroupParticipantsUtil",
                    "participants missing userIds:${missingUserIds.size}"
                )
                // Runs on all missing user ids whatever the batches found. It passes true, where
                // the batch call passes false.
                SyncPersonUtils.compensatePersons(
                    missingUserIds,
                    true
                )
            } else {
                Logger.debug(
                    "GroupParticipantsUtil",
                    "participants missing size:${missingUserIds.size} isExt:$isExternal"
                )
                SyncPersonUtils.compensatePersons(
                    missingUserIds,
                    isExternal
                )
            }
            // Reached even when no participant is missing, because empty lists still go through
            // compensatePersons.
            withContext(Dispatchers.Main) {
                consumer()
            }
        }
    }

}
