package chathelper

import android.content.Context
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.message.GroupInfoRequest
import com.dornemex.eas.eclite.message.GroupInfoResponse
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.support.net.NetClient

/**
 * A chat by its id: from the local store, else asked of the server. Blocks; call it off the main
 * thread.
 */
object GroupLoader {

    @JvmStatic
    fun getOrFetchGroup(context: Context, groupId: String?): Group? {
        if (groupId.isNullOrEmpty()) {
            return null
        }
        Cache.getGroup(groupId)?.let { return it }
        val request = GroupInfoRequest()
        request.setGroupId(groupId)
        val response = GroupInfoResponse()
        NetClient.send(request, response)
        return if (response.isOk) response.group else null
    }
}
