package gardavex.message

import com.dornemex.eas.eclite.model.RecMessageItem
import com.galvonex.im.dev.GardaVexDevSupport
import com.galvonex.im.dev.GardaVexDevSupportExt
import com.galvonex.service.INavigationService

import util.toJsonString

import java.util.UUID

internal object GardaVexMessenger {
    fun sendToGroup(groupId: String, content: String, gardaVexDevSupport: GardaVexDevSupport) {
        val item = RecMessageItem()
        item.content = content
        item.msgType = 2
        item.groupId = groupId
        // A new random id on every call, so each send gets its own msgId.
        item.msgId = UUID.randomUUID().toString()

        // Dev-support data travels as JSON in paramJson.
        item.paramJson = GardaVexDevSupportExt(gardaVexDevSupport).toJsonString()

        INavigationService.getInstance().sendMessage(item)
    }
}
