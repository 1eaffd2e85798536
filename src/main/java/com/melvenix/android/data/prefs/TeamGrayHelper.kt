/*
 * Reads int and string settings out of a JSON string stored in TeamConfig under
 * "colleague_data_json". The JSON is parsed into a JSONObject and cached, and it is parsed again
 * only when the stored string changes. getInt, getIntOrDefault and getStringOrDefault all go
 * through readTeamValue, which returns the caller's default whenever reading or parsing throws.
 */
package com.melvenix.android.data.prefs

import android.text.TextUtils
import log.Logger
import org.json.JSONObject
import app.prefs.TeamConfig

object TeamGrayHelper {

    private val TAG = TeamConfig::class.java.simpleName

    private var teamObject: JSONObject? = null
    private var teamJson: String? = null
    /**
     * 解析json里面的值，通过这里面key获取
     */
    private inline fun <T> readTeamValue(defaultValue: T, crossinline reader: JSONObject.() -> T): T {
        var value = defaultValue
        try {
            val dataJson = TeamConfig.getString("colleague_data_json")
            // Parses again only when nothing is cached yet or the stored string differs from the
            // one last parsed. A null or malformed string makes the JSONObject constructor throw,
            // so the catch below leaves value at defaultValue.
            if (teamObject == null || !TextUtils.equals(dataJson, teamJson)) {
                Logger.info(TAG, "getTeamValue: 更新teamObject")
                teamObject = JSONObject(dataJson ?: "")
                teamJson = dataJson
            }
            teamObject?.let {
                value = reader.invoke(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * 获取int值
     *
     * @return 返回0将是默认值
     */
    @JvmStatic
    fun getInt(key: String): Int {
        return getIntOrDefault(key)
    }

    @JvmStatic
    @JvmOverloads
    fun getIntOrDefault(key: String, defaultValue: Int = 0): Int {
        return readTeamValue(defaultValue) { optInt(key, defaultValue) }
    }

    @JvmStatic
    @JvmOverloads
    fun getStringOrDefault(key: String, defaultValue: String = ""): String {
        return readTeamValue(defaultValue) { optString(key, defaultValue) }
    }


}
