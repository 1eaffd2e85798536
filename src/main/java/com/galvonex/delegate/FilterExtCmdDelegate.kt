/*
 * Filters extension commands by time so that the command named supportCmd runs only when its time
 * is newer than the one stored locally. parseExtCmd reads the time under cacheKey from the JSON
 * and compares it with the value kvFeature stores under "ext_cmd_<cmd>". It then either passes the
 * command to realParseExtCmd or drops it. When asyncSave is false, the new time is stored before
 * the subclass runs. When it is true, nothing is stored until the subclass calls onSuccess on the
 * callback it was given.
 */
package com.galvonex.delegate

import android.text.TextUtils
import app.prefs.MmkvPrefs
import app.prefs.PrefsRegistry
import log.Logger
import org.json.JSONObject

/**
 * 类简述; 判断扩展信令是否为最新，是则执行信令，否则过滤（默认）
 */
abstract class FilterExtCmdDelegate(
    private val supportCmd: String,  // 信令防重复，默认用这个兜底
    private val cacheKey: String = "updateTime",
    private val kvFeature: MmkvPrefs = PrefsRegistry.getPersonPrefs(),
    private val asyncSave: Boolean = false, // 是否异步存储，当子类知道明确处理成功或失败再同步时，可设置为true，手动回调成功callback时同步
) : IExtCmdDelegate {
    companion object {
        private val TAG = FilterExtCmdDelegate::class.java.simpleName

        // 默认执行成功回调
        private val emptyCallback by lazy {
            object : ExtCmdCallback {
                override val cacheTime: Long = 0L

                override fun onSuccess(newCacheTime: Long) {
                }
            }
        }
    }

    /**
     * Returns false only for other commands; a matching command returns true when filtered, or
     * realParseExtCmd's result when it runs.
     */
    final override fun parseExtCmd(cmd: String, l: Long, jsonObject: JSONObject): Boolean {
        if (!TextUtils.equals(cmd, supportCmd)) {
            return false
        }
        // Example: a stored time of 100 and a command time of 150 runs the command; a command time
        // of 100 is filtered, because equal times do not count as newer.
        val cmdTime = jsonObject.optLong(cacheKey, 0L)
        val sp = "ext_cmd_${cmd}"
        val localTime = kvFeature.getLong(sp)
        Logger.log(TAG, "parseExtCmd : sp=$sp,本地时间=$localTime,信令时间=$cmdTime")
        if (localTime < cmdTime) {
            Logger.log(TAG, "parseExtCmd : 执行信令")
            return if (asyncSave) {
                realParseExtCmd(cmd, l, jsonObject, object : ExtCmdCallback {
                    override val cacheTime: Long
                        get() = cmdTime

                    // With no argument, newCacheTime is cacheTime, which is the command's time.
                    override fun onSuccess(newCacheTime: Long) {
                        Logger.log(TAG, "onSuccess : newCacheTime=$newCacheTime")
                        kvFeature.putLong(sp, newCacheTime)
                    }
                })
            } else {
                // The time is stored before running, so a realParseExtCmd that fails still marks
                // this time as handled.
                kvFeature.putLong(sp, cmdTime)
                realParseExtCmd(cmd, l, jsonObject)
            }
        } else {
            Logger.log(TAG, "parseExtCmd : 过滤信令")
        }
        return true
    }

    /**
     * 真正处理扩展信令的方法，需返回是否处理
     * @param callback 当删除本地数据{[cacheKey]=0}后，本地时间一直不会被更新时，需手动new一个回调，然后在执行成功后调用临时回调onSuccess
     */
    abstract fun realParseExtCmd(
        cmd: String,
        l: Long,
        jsonObject: JSONObject,
        callback: ExtCmdCallback = emptyCallback
    ): Boolean

    interface ExtCmdCallback {
        val cacheTime: Long

        /**
         * @param newCacheTime 新的本地缓存时间，默认使用信令时间
         */
        fun onSuccess(newCacheTime: Long = cacheTime)
    }
}
