/*
 * Caches in preferences whether file download is open. checkFileSafeConfigUpdate fetches the
 * isDownload setting through GetFileSafeConfigRequest and stores it. Unless forced, it fetches at
 * most once every four hours. isConfigOpen reads that flag back, and when feature configs are
 * enabled it also requires the fileDetailDownloadEnable switch.
 */
package com.galvonex.docrest.safeconfig

import android.annotation.SuppressLint
import com.galvonex.config.FeatureConfigsManager
import com.galvonex.networksdk.network.NetManager
import context.FeatureBuildSwitches
import log.Logger
import prefs.PrefsStore

object FileSafeUtils {

    @SuppressLint("CheckResult")
    @JvmStatic
    fun checkFileSafeConfigUpdate(isForceFetch: Boolean) {
        if (isForceFetch.not() && isFetchDue().not()) return
        NetManager.getInstance().rxRequest(GetFileSafeConfigRequest(null)).subscribe {
            // The timestamp is written before success is checked, so after a failed fetch the next
            // unforced attempt also waits four hours.
            PrefsStore.getDefault().putLong("biz_safe_config_fetch_time", System.currentTimeMillis())
            if (it.isSuccess) {
                // Any other reply, such as a different key or an empty value, stores 1, which
                // isConfigOpen reads as open.
                if (it.result != null && it.result.key == "isDownload" && it.result.value.isNullOrEmpty().not())
                    PrefsStore.getDefault().putInt("biz_safe_config_file_config_open", it.result.value!!.toInt())
                else
                    PrefsStore.getDefault().putInt("biz_safe_config_file_config_open", 1)
            } else {
                Logger.log("FileSafeUtils", "get file safe config failed, errMsg=" + it.error?.errorMessage.orEmpty())
            }
        }
    }

    @JvmStatic
    fun isConfigOpen(): Boolean {
        return if (FeatureBuildSwitches.isFeatureConfigEnabled()) {
           FeatureConfigsManager.getInstance().getBoolean("fileDetailDownloadEnable", true) && PrefsStore.getDefault().getInt("biz_safe_config_file_config_open") != 0
        } else {
            PrefsStore.getDefault().getInt("biz_safe_config_file_config_open") != 0
        }
    }

    private fun isFetchDue(): Boolean {
        val lastFetchTime = PrefsStore.getDefault().getLong("biz_safe_config_fetch_time")
        // 4*60*60*1000 = 14,400,000 ms, which is four hours since the last stored fetch time.
        val hasExpired = System.currentTimeMillis() - lastFetchTime >= 4 * 60 * 60 * 1000
        return hasExpired
    }
}
