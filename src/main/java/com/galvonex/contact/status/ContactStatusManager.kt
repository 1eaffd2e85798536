/*
 * Keeps contacts' work-status JSON in the local person cache in step with a status API.
 * fetchUserStatus pulls changes since a timestamp after a random wait, and refreshWorkStatus pulls
 * one person's status. Both run on a main-thread coroutine and pass the result to
 * updateWorkStatusInternal, which moves to Dispatchers.Default and calls saveWorkStatusToDb. That
 * method writes all entries in one transaction and also updates the current user's in-memory copy.
 * Only one bulk fetch is kept alive at a time.
 */
package com.galvonex.contact.status

import android.content.ContentValues
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.contact.api.ContactStatusApi
import util.GsonHolder
import app.util.BusProvider
import com.melvenix.android.data.prefs.UserPrefs
import com.dornemex.eas.eclite.model.Me
import com.galvonex.contact.status.domain.StatusInfo
import config.AppConstants
import event.StatusChangeEvent
import result.ApiResult
import result.ResultUnwrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import network.service.RetrofitFactory as ServiceFactory
import storage.PersonStore

object ContactStatusManager {

    private const val TAG = "ContactStatusManager"

    val contactService: ContactStatusApi by lazy {
        ServiceFactory.create(ContactStatusApi::class.java)
    }

    /**
     * Latest bulk fetch; a new call cancels it, including while it is still waiting out its delay.
     */
    private var fetchJob: Job? = null

    //query获取用户状态
    fun fetchUserStatus(newUpdateTime: Long, lastUpdateTime: Long) {
        fetchJob?.cancel()  // 取消之前的
        fetchJob = CoroutineScope(Dispatchers.Main).launch {
            // Whole seconds from 0 to 15 inclusive, so a draw of 7 waits 7000 ms.
            val delayTimeMillis = (0..15).random() * 1000L
            Logger.i(TAG, "userStatus fetch delayTimeMillis:${delayTimeMillis}")
            delay(delayTimeMillis)
            Logger.i(TAG, "userStatus fetch start lastUpdateTime:${lastUpdateTime}")
            val apiResult =
                contactService.getUserStatus(lastUpdateTime)
            when (apiResult) {
                is ApiResult.Success -> {
                    val users = apiResult.data
                    val result = updateWorkStatusInternal(users)
                    // The new timestamp is stored only when the save succeeds, so after a failure
                    // the next fetch asks again from the old time.
                    if (result) {
                        UserPrefs.setStatusLastUpdateTime(newUpdateTime)
                    }
                    Logger.i(TAG, "userStatus fetch success:$result ${users.size}")
                }
                is ApiResult.Failure -> {
                    Logger.i(TAG, "userStatus fetch fail:${apiResult.error}")
                }
                else -> {}
            }
        }
    }

    // 刷新用户工作状态
    fun refreshWorkStatus(personId: String) {
        //外部ID 不请求状态刷新
        if (TextUtils.isEmpty(personId) || personId.contains(AppConstants.OUTER_ENDING)) return
        // This job is not tracked, so repeated refreshes run side by side and are never cancelled.
        CoroutineScope(Dispatchers.Main).launch {
            val response = contactService.getUserStatusByIds(personId)
            val users = ResultUnwrapper.unwrap(response)
            // A null or empty unwrap result writes nothing and posts no event.
            if (users.isNullOrEmpty()) return@launch
            val result = updateWorkStatusInternal(users)
            if (result) {
                // Posted only after a successful save, so listeners that read the cache see the
                // new status.
                BusProvider.post(StatusChangeEvent(personId))
            }
            Logger.i(TAG, "userStatus success:$result")
        }
    }

    @WorkerThread
    fun saveWorkStatusToDb(userStatus: List<StatusInfo>): Boolean {

        // With no open database nothing is touched and the caller sees failure.
        val db = PersonStore.getInstance().database ?: return false

        try {
            db.beginTransaction()

            for (userStatus in userStatus) {
                val statusJson = GsonHolder.getGson().toJson(userStatus)

                // The in-memory copy changes right away and is not reverted if the transaction
                // later rolls back.
                if (TextUtils.equals(userStatus.personId, Me.get().id)) {
                    Me.get().setWorkStatusJson(statusJson)
                }
                val values = ContentValues().apply {
                    put("personId", userStatus.personId)
                    put("workStatusJson", statusJson)
                }
                // Only existing rows change; a person with no cached row is skipped without error
                // and still counts toward success.
                db.update(
                    "PersonCacheItem",
                    values,
                    "personId = ?",
                    arrayOf(userStatus.personId)
                )
            }

            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            // The transaction is left unmarked, so endTransaction rolls back every row written so
            // far.
            Logger.e("$TAG updateWorkStatusById db exception: " + e.message)
        } finally {
            try {
                db.endTransaction()
            } catch (e: Exception) {
                Logger.e("$TAG updateWorkStatusById db endTransaction exception: " + e.message)
            }
        }
        return false
    }

    private suspend fun updateWorkStatusInternal(userStatus: List<StatusInfo>): Boolean = withContext(
        Dispatchers.Default) {
        return@withContext saveWorkStatusToDb(userStatus)
    }
}
