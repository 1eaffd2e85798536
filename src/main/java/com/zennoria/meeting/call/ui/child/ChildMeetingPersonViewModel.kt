package com.zennoria.meeting.call.ui.child

import android.app.Application
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.model.PersonDetail
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import java.util.concurrent.ConcurrentHashMap

/**
 * The view model of a page opened from the room that lists its people: the people its lists have
 * named so far (personDataHelper).
 */
open class ChildMeetingPersonViewModel(application: Application) : ChildMeetingViewModel(application) {

    val personDataHelper = PersonDataHelper()

    /** The people of the room's lists, by userId; those not listed come from the app's person store. */
    class PersonDataHelper {
        val personCache = PersonCache()

        /** A list fetched anew (on the mike when conMike, else online). */
        fun updatePersons(list: List<MeetingUserStatusModel>?, conMike: Boolean) {
            personCache.put(list)
        }

        /** A further page of a list. */
        fun appendPersons(list: List<MeetingUserStatusModel>?) {
            personCache.put(list)
        }
    }

    class PersonCache {
        private val persons = ConcurrentHashMap<String, PersonDetail>()

        fun getPersonDetail(userId: String?): PersonDetail? =
            userId?.let { persons[it] ?: Cache.getPersonDetail(it) }

        fun put(list: List<MeetingUserStatusModel>?) {
            list?.filter { it.userId != null }?.forEach {
                persons[it.userId] = PersonDetail().apply {
                    id = it.userId
                    name = it.personName
                    photoUrl = it.personAvatar
                }
            }
        }
    }
}
