/*
 * Resolves a list of people into meeting user ids. A person's own wbUserId or userId is used when
 * present, and people who carry only an oid are looked up through the person service in a second
 * pass. The work runs on the IO dispatcher inside the activity's lifecycle scope while a loading
 * dialog shows, and the callback gets ids and details in input order.
 */
package com.galvonex.meeting.common.helper

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util.LoadingDialogs
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.service.IPersonService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import services.ServiceLocator

/**
 * 处理会议人员id，兼容一下openid
 */
object MeetingUserIdsHelper {

    @JvmStatic
    fun fixPerson(
        activity: FragmentActivity,
        originalPersonDetails: List<PersonDetail>,
        callback: (personIds: List<String>, personDetails: List<PersonDetail>) -> Unit
    ) {
        // The callback is invoked from this scope after the IO blocks return, so it runs on the
        // main thread.
        activity.lifecycleScope.launch {
            LoadingDialogs.get().show(activity)

            val resultPersonDetails = mutableListOf<PersonDetail>()
            val resultPersonIds = mutableListOf<String>()
            val openIds = mutableListOf<String>()

            withContext(Dispatchers.IO) {
                //从开始找到真实的人员id
                originalPersonDetails.forEach {
                    // A person with an id is kept; otherwise a non-empty oid is queued, and a
                    // person with neither is dropped.
                    if (addPersonIds(it, resultPersonIds, resultPersonDetails)) {
                        return@forEach
                    }

                    if (!TextUtils.isEmpty(it.oid)) {
                        openIds.add(it.oid)
                    }
                }
            }

            if (openIds.isEmpty()) {
                //没有oid
                LoadingDialogs.get().dismiss()
                callback(resultPersonIds, resultPersonDetails)
                return@launch
            }

            // The second pass rebuilds both lists from the start so resolved people keep their
            // input positions. For example, [u1, oid o2, w3] becomes [u1, id found for o2, w3]
            // rather than having that id appended at the end.
            resultPersonIds.clear()
            resultPersonDetails.clear()

            withContext(Dispatchers.IO) {
                //查找真实的人员id
                val extPersonDetails =
                    ServiceLocator.getInstance().get<IPersonService>("person")
                        .executePersonDetailsByOpenIds(openIds)

                // Keyed by oid, so for duplicate oids the last entry wins, and an oid with no
                // match adds nothing.
                val openIdMaps = extPersonDetails.filter {
                    !TextUtils.isEmpty(it.oid)
                }.associateBy { it.oid }

                originalPersonDetails.forEach {
                    if (addPersonIds(it, resultPersonIds, resultPersonDetails)) {
                        return@forEach
                    }
                    if (!TextUtils.isEmpty(it.oid)) {
                        addPersonIds(openIdMaps[it.oid], resultPersonIds, resultPersonDetails)
                    }
                }
            }

            LoadingDialogs.get().dismiss()
            callback(resultPersonIds, resultPersonDetails)
        }
    }

    /**
     * Adds the wbUserId, else the userId, and copies that id into the other field so both match.
     * Returns false for null or when both ids are empty.
     */
    private fun addPersonIds(
        personDetail: PersonDetail?,
        resultPersonIds: MutableList<String>,
        resultPersonDetails: MutableList<PersonDetail>
    ): Boolean {
        if (personDetail == null) {
            return false
        }
        if (!TextUtils.isEmpty(personDetail.wbUserId)) {
            resultPersonIds.add(personDetail.wbUserId)
            personDetail.userId = personDetail.wbUserId
            resultPersonDetails.add(personDetail)
            return true
        }
        if (!TextUtils.isEmpty(personDetail.userId)) {
            resultPersonIds.add(personDetail.userId)
            personDetail.wbUserId = personDetail.userId
            resultPersonDetails.add(personDetail)
            return true
        }
        return false
    }
}
