/*
 * Shows short toasts centred at the bottom of a meeting screen, lifted by a dimension resource.
 */
package meetingcore

import android.app.Activity
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.DimenRes

/**
 * Shows a meeting screen's toasts at the bottom, marginBottomRes above the edge.
 */
class MeetingToastHelper(private val activity: Activity, @DimenRes private val marginBottomRes: Int) {

    fun show(message: String?) {
        // Nothing is shown for a null or empty message or while the activity is finishing.
        if (message.isNullOrEmpty() || activity.isFinishing) {
            return
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,
                activity.resources.getDimensionPixelSize(marginBottomRes))
        }.show()
    }
}
