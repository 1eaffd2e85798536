package com.galvonex.care

import android.app.Activity
import android.content.Intent
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity

/**
 * The care-mode main screen: the app's home screen, laid out with the care zoom that
 * FontScaleManager applies to every screen while care mode is on.
 */
class CareMainActivity : HomeMainFragmentActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CareMainActivity::class.java))
        }
    }
}
