/*
 * Fetches contact remarks changed since a given time and writes them into the cached person rows.
 * syncContactRemarks calls the remote service. It hands the list to updateContactRemarks, which
 * runs updateRemarksInDb off the main thread and posts a PersonUpdateEvent for the changed ids.
 * The only shared state is the current sync job.
 */
package com.galvonex.contact.status

import android.content.ContentValues
import androidx.annotation.WorkerThread
import androidx.core.util.Consumer
import app.contact.api.ContactStatusApi
import app.util.BusProvider
import com.galvonex.contact.services.model.ContactRemark
import storage.PersonStore
import event2.PersonUpdateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.service.RetrofitFactory
import log.Logger
import result.ApiResult
object ContactRemarksManager {

    val contactService: ContactStatusApi by lazy { RetrofitFactory.create(ContactStatusApi::class.java) }

    private var syncJob: Job? = null

    /**
     * 同步联系人备注
     */
    fun syncContactRemarks(lastUpdateTime: Long, consumer: Consumer<Boolean>) {
        // Cancelling the older job stops a slower, earlier response from reaching its consumer
        // after a newer sync starts.
        syncJob?.cancel()
        syncJob = CoroutineScope(Dispatchers.Main).launch {
            Logger.info("ContactRemarksManager", "ContactRemarks fetch start lastUpdateTime:$lastUpdateTime")
            when (val apiResult = contactService.getRemarksByUpdateTime(lastUpdateTime)) {
                is ApiResult.Success -> {
                    val data = apiResult.data
                    // A null payload is treated as an empty list, which yields false.
                    val handleOK = updateContactRemarks(data ?: emptyList())
                    consumer.accept(handleOK)

                    Logger.info("ContactRemarksManager", "ContactRemarks fetch success:$handleOK")
                }
                is ApiResult.Failure -> Logger.info("ContactRemarksManager", "ContactRemarks fetch fail:${apiResult.error}")
            }
        }
    }

    suspend fun updateContactRemarks(remarks: List<ContactRemark>): Boolean =
        withContext(Dispatchers.Default) {
            // A null or empty id list both mean nothing changed: no event is posted and the result
            // is false. For example, three remarks whose ids match no cached row give false.
            val updatedPersonList = updateRemarksInDb(remarks)?.takeIf { it.isNotEmpty() }
            return@withContext if (updatedPersonList != null) {
                BusProvider.post(PersonUpdateEvent(updatedPersonList))

                true
            } else {
                false
            }
        }

    @WorkerThread
    fun updateRemarksInDb(contactRemarks: List<ContactRemark>): List<String>? {
        val db = PersonStore.getInstance().database
        // With no open database the result is null, the same as a failed write.
        if (db == null) {
            return null
        }
        val updatedPersonIdList = mutableListOf<String>()

        try {
            db.beginTransaction()
            contactRemarks.forEach { remark ->
                val result = db.update(
                    "PersonCacheItem",
                    ContentValues().apply {
                        put("personId", remark.personId)
                        put("remark", remark.remark)
                    },
                    "personId = ?",
                    arrayOf<String?>(remark.personId)
                )
                // update returns the count of rows changed, so ids with no cached row are left out
                // of the returned list.
                if (result > 0) {
                    updatedPersonIdList.add(remark.personId)
                }
            }
            db.setTransactionSuccessful()
            return updatedPersonIdList
        } catch (e: Exception) {
            // The transaction is not marked successful here, so endTransaction rolls back every
            // row already updated.
            return null
        } finally {
            // Runs on every path and commits only if setTransactionSuccessful was reached.
            db.endTransaction()
        }
    }
}
