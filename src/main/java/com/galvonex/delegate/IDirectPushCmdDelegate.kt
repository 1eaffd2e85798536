/*
 * Contract for handling a directly pushed command, given its name and JSON payload, with a Boolean
 * result.
 */
package com.galvonex.delegate

import com.galvonex.android.service.base.IProguard
import org.json.JSONObject

/**
 * 类简述; 直接push的信令处理回调
 */
interface IDirectPushCmdDelegate : IProguard {
    fun parseDirectPushCmd(cmd : String, jsonObject: JSONObject) : Boolean
}
