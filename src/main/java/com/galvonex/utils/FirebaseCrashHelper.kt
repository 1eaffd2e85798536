/*
 * Turns on Crashlytics collection and tags crash reports with the device id, the registration
 * source and the current user's id. Any exception during setup is recorded as an analytics value
 * instead of being thrown.
 */
package com.galvonex.utils

import android.text.TextUtils
import analytics.CountlyEvents
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornemex.eas.eclite.model.Me
import env.AppBuildSwitches
import regsource.RegSourceProvider

object FirebaseCrashHelper {

    fun setupCrashReporting() {
        val channel = "ACME"
        if (AppBuildSwitches.isFirebaseDisabled() || !TextUtils.isEmpty(channel)) {
            return
        }
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            // The device id is attached only when one exists. The user id below is set only when
            // it is non-empty.
            if (DeviceIdManager.getInstance().deviceId != null) {
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("deviceId", DeviceIdManager.getInstance().deviceId)
            }
            FirebaseCrashlytics.getInstance()
                .setCustomKey("channel", RegSourceProvider.getRegSource())
            if (!TextUtils.isEmpty(Me.get().id)) {
                FirebaseCrashlytics.getInstance().setUserId(Me.get().id)
            }
        } catch (e: Exception) {
            // A failed setup is only reported to analytics. App start goes on without crash
            // reporting.
            CountlyEvents.trackValue("firebase_crash_issue", e.localizedMessage)
        }
    }
}
