/*
 * Clears the AppTimeManager instance's cache, but only when StringUtils3.isEmpty rejects userId.
 */
package com.galvonex.utils

import app.util.StringUtils3
import time.AppTimeManager

object CacheHelper {
    @JvmStatic
    fun clearCacheIfNotEmpty(userId: String?) {
        if (!StringUtils3.isEmpty(userId)) {
            AppTimeManager.getInstance().clearCache()
        }
    }
}
