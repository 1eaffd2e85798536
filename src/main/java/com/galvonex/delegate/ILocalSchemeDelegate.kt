/*
 * Contract for handling a local scheme string in an activity, with an optional JSON object that
 * may be null.
 */
package com.galvonex.delegate

import android.app.Activity
import com.galvonex.android.service.base.IProguard
import org.json.JSONObject

/**
 * 类简述; 本地scheme跳转回调
 */
interface ILocalSchemeDelegate: IProguard {
    fun parseLocalScheme(activity: Activity, scheme : String, jsonObject: JSONObject?) : Boolean
}
