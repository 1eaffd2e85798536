package person

import com.galvonex.contact.utils.SyncPersonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Refreshes a person in the local store when a message shows that the person's info changed on
 * the server (a newer update time); one fetch per person and update time.
 */
class PersonRefresher private constructor() {

    private val requested = ConcurrentHashMap<String, String>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun requestPersonUpdate(personId: String?, updateTime: String) {
        if (personId.isNullOrEmpty() || requested[personId] == updateTime) return
        requested[personId] = updateTime
        scope.launch {
            SyncPersonUtils.compensatePersons(listOf(personId), false)
        }
    }

    companion object {
        private val INSTANCE = PersonRefresher()

        @JvmStatic
        fun getInstance(): PersonRefresher = INSTANCE
    }
}
