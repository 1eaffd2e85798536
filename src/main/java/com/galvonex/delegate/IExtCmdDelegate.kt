/*
 * Contract for handling an extension command given its name, a number and a JSON payload.
 */
package com.galvonex.delegate

import com.galvonex.android.service.base.IProguard
import org.json.JSONObject

/**
 * 类简述; 扩展信令处理回调
 */
interface IExtCmdDelegate: IProguard {
    fun parseExtCmd(cmd : String, l: Long, jsonObject: JSONObject) : Boolean
}
