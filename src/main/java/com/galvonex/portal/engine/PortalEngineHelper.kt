/*
 * Gates the portal engine on login, console logging, a stored workbench flag and a gray value. It
 * also stores the office version used in request headers. An instance ties one activity to the
 * event bus: bindLifecycle registers a subscriber, and complete() posts an EngineAttachEvent that
 * finishes each registered activity. ON_DESTROY unregisters the subscriber, so finished activities
 * stop receiving events.
 */
package com.galvonex.portal.engine

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.prefs.AppPrefs
import app.prefs.PrefsRegistry
import com.melvenix.android.data.prefs.TeamGrayHelper
import com.squareup.otto.Subscribe
import app.util.BusProvider
import console.PortalConsoleHelper
import log.Logger

class PortalEngineHelper(private val fragmentActivity: FragmentActivity) {

    /**
     * Lazy creation hands the same subscriber object to both register and unregister, so the two
     * calls pair up.
     */
    private val eventBus by lazy {
        EngineEventSubscriber()
    }

    companion object {
        private val TAG = PortalEngineHelper::class.java.simpleName

        @JvmStatic
        fun complete() {
            Logger.log(TAG, "complete : ")
            BusProvider.post(EngineAttachEvent())
        }

        /**
         * The checks run in order and the first failure returns false. The method returns true
         * only when the gray value is exactly 1.
         */
        fun isEnable(): Boolean {
            if (!AppPrefs.isLoggedIn()) {
                Logger.log(TAG, "isEnable : no login")
                return false
            }
            if (PortalConsoleHelper.isPortalLogEnabled) {
                Logger.log(TAG, "isEnable : console")
                return false
            }
            if (!PrefsRegistry.getEidPrefs().getBoolean("portalEnginePortalIndex")) {
                Logger.log(TAG, "isEnable : no default workbench")
                return false
            }
            // 工作台灰度门禁
            return if (TeamGrayHelper.getIntOrDefault("portalEnginePreHot") == 1) {
                Logger.log(TAG, "isEnable : true")
                true
            } else {
                Logger.log(TAG, "isEnable : false")
                false
            }
        }

        fun saveOfficeVersion(officeVersion: String?) {
            Logger.log(TAG, "saveOfficeVersion : $officeVersion")
            PrefsRegistry.getEidPrefs().putString("portalEngineCloudOfficeVersion", officeVersion)
        }

        fun getOfficeVersion(): String {
            return PrefsRegistry.getEidPrefs().getString("portalEngineCloudOfficeVersion", "3.01")
        }

        @JvmStatic
        fun setPortalIndexEnabled(enabled: Boolean) {
            PrefsRegistry.getEidPrefs().putBoolean("portalEnginePortalIndex", enabled)
        }
    }

    private inner class EngineEventSubscriber {
        @Subscribe
        fun onEngineEvent(event: EngineAttachEvent) {
            fragmentActivity.finish()
        }
    }

    /**
     * The uuid defaults to "0"; the subscriber reacts to the event type and does not read this
     * field.
     */
    data class EngineAttachEvent(val uuid: String = "0")

    fun bindLifecycle() {
        BusProvider.register(eventBus)
        fragmentActivity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        Logger.log(
                            TAG,
                            "onStateChanged : ${Lifecycle.Event.ON_DESTROY.name}"
                        )
                        BusProvider.unregister(eventBus)
                    }
                    else -> {

                    }
                }
            }
        })
    }
}
