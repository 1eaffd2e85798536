package startup

import settings.AppSettings

/**
 * Tells whether the app's start-up set-up (the settings read from the manifest) went through,
 * before a fresh login moves on to the main screen.
 */
class StartupChecker private constructor() {

    interface CheckCallback {
        fun onChecked(initSuccess: Boolean)
    }

    fun check(callback: CheckCallback) {
        callback.onChecked(AppSettings.getInstance().isInitSuccess)
    }

    companion object {
        private val instance = StartupChecker()

        @JvmStatic
        fun getInstance(): StartupChecker = instance
    }
}
