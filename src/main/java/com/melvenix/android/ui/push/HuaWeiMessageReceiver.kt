/*
 * Reads the push array brought by a cold start from a notification tap and stores the data object
 * of each element in PushMessageCache as a PushMessage. Elements that are not objects, lack data
 * or are rejected by fromJSON are skipped.
 */
package com.melvenix.android.ui.push

import android.content.Context
import com.melvenix.android.domain.PushMessage
import log.Logger
import org.json.JSONArray
import util.PushMessageCache

/**
 * 华为推送：通知栏点击冷启动时带来的推送数据（[{"data": {...}}]）。最后一条的 data 留在 PushMessageCache，
 * 启动页进入主页面时交给主页面跳转。
 */
object HuaWeiMessageReceiver {

    @JvmStatic
    fun onPushData(context: Context, json: String) {
        // Input that is not a JSON array throws JSONException to the caller.
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            val data = array.optJSONObject(i)?.optJSONObject("data") ?: continue
            PushMessage.fromJSON(data.toString())?.let { PushMessageCache.getInstance().put(it) }
        }
        Logger.info("yzj-push", "huawei push data from ${context.javaClass.simpleName}")
    }
}
