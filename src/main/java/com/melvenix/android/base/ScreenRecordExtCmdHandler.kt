/*
 * Handles the "screenRecord" extended command by saving the payload's "allow" integer as
 * "screenshotAllowCode" in the person preferences, and always reports the command as handled.
 */
package com.melvenix.android.base

import com.didi.drouter.annotation.Service
import com.galvonex.delegate.IExtCmdDelegate
import org.json.JSONObject
import app.prefs.PrefsRegistry

/**
 * 处理 "screenRecord" 扩展指令，保存下发的截屏许可码。
 */
@Service(alias = "screenRecord", function = [IExtCmdDelegate::class])
class ScreenRecordExtCmdHandler : IExtCmdDelegate {

    override fun parseExtCmd(cmd: String, extCmdIdx: Long, jsonObject: JSONObject): Boolean {
        // When the "allow" key is missing, -1 is stored.
        val allow = jsonObject.optInt("allow", -1)
        PrefsRegistry.getPersonPrefs().putInt("screenshotAllowCode", allow)
        return true
    }
}
