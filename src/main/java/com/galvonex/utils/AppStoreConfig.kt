/*
 * Reads the remote feature flag for publishing to the Android app store, and treats an unset flag
 * as false.
 */
package com.galvonex.utils

import com.galvonex.config.FeatureConfigsManager

object AppStoreConfig {

    @JvmStatic
    fun isPublishToAppStoreEnabled(): Boolean =
        FeatureConfigsManager.getInstance().getBoolean("needPublishToAndroidAppStore", false)
}
