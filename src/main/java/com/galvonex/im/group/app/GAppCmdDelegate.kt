/*
 * Handles the groupAppUpdate extension command, registered as an IExtCmdDelegate service, by
 * asking ChatAppDataManager to update chat apps with the command time and the async save callback.
 */
package com.galvonex.im.group.app

import com.didi.drouter.annotation.Service
import com.galvonex.delegate.FilterExtCmdDelegate
import com.galvonex.delegate.IExtCmdDelegate
import com.galvonex.im.ChatAppDataManager
import org.json.JSONObject

@Service(function = [IExtCmdDelegate::class])
class GAppCmdDelegate :
    FilterExtCmdDelegate("groupAppUpdate", asyncSave = true) {

    override fun realParseExtCmd(
        cmd: String,
        time: Long,
        jsonObject: JSONObject,
        asyncSaveCallback: FilterExtCmdDelegate.ExtCmdCallback
    ): Boolean {
        ChatAppDataManager.updateChatApps(time, asyncSaveCallback)
        // Always reports the command as handled, whatever the JSON payload holds.
        return true
    }
}
