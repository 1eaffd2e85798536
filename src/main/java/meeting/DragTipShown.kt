package meeting

import android.content.Context
import config.AppContextHolder

/** Whether the full-screen view's drag tip was shown once (kept on the phone; it shows only the first time). */
object DragTipShown {

    private const val KEY = "full_video_tip_shown"

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("meeting", Context.MODE_PRIVATE)

    @JvmStatic
    fun hasShownTip(): Boolean = prefs().getBoolean(KEY, false)

    @JvmStatic
    fun markTipShown() {
        prefs().edit().putBoolean(KEY, true).apply()
    }
}
