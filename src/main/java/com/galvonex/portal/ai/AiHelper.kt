/*
 * Controls an AI assistant animation and a one-time guide bubble on the workbench fragment. On
 * creation it keeps the guide's end margin in step with the workbench badge. On each activity
 * resume, it hides both views if the gray switch has turned AI off. showGuideIfNeeded shows the
 * guide once the main thread goes idle, unless AI is off, the user is in personal space, the build
 * is restricted or the shown flag is set.
 */
package com.galvonex.portal.ai

import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.AiBuildSwitch
import com.HBIS.yzj.R
import com.melvenix.android.data.prefs.TeamGrayHelper
import com.melvenix.android.data.prefs.UserPrefs
import com.melvenix.android.ui.homemain.HomeFragmentDelegateViewModel
import kotlin.jvm.JvmStatic
import app.prefs.AppPrefs
import common.DensityUtils

class AiHelper(
    private val activity: FragmentActivity,
    private val fragment: Fragment,
    private val fragmentView: View
) {
    companion object {
        /**
         * AI counts as enabled only when the gray value is 1; a missing value defaults to 1.
         */
        @JvmStatic
        fun isAiEnabled(): Boolean = 1 == TeamGrayHelper.getIntOrDefault("AIEnableMobile", 1)
    }

    private val lottieAssistant: View =
        fragmentView.findViewById(R.id.fag_workbench_lottie_assistant)
    /**
     * The lazy block fills in the guide's text and line visibility on first access. isGuideShowing
     * therefore checks isInitialized first, so it never triggers that setup.
     */
    private val guideView = lazy {
        fragmentView.findViewById<TextView>(R.id.tips_title).setText(R.string.pop_tips_text_deep_seek)
        fragmentView.findViewById<View>(R.id.tips_key_line_left).visibility = View.INVISIBLE
        fragmentView.findViewById<View>(R.id.tips_key_line_right).visibility = View.VISIBLE
        fragmentView.findViewById<View>(R.id.fag_workbench_deepseek_guide)
    }
    private val tipsContent: View = fragmentView.findViewById(R.id.tips_content)

    init {
        HomeFragmentDelegateViewModel.get(activity).workbenchBadge.observe(
            fragment.viewLifecycleOwner
        ) { gone ->
            if (isGuideShowing()) {
                updateGuideMargin(gone)
            }
        }
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Returning early leaves both views as they are while AI is on.
                if (isAiEnabled()) {
                    return@LifecycleEventObserver
                }
                hideGuide()
                if (lottieAssistant.visibility == View.VISIBLE) {
                    lottieAssistant.visibility = View.GONE
                }
            }
        })
    }

    private fun hideGuide() {
        if (isGuideShowing()) {
            getGuideView().visibility = View.GONE
        }
    }

    private fun getGuideView() = this.guideView.value
    private fun isGuideShowing(): Boolean =
        guideView.isInitialized() && getGuideView().visibility == View.VISIBLE

    private fun updateGuideMargin(hasWorkbenchBadge: Boolean) {
        val params = tipsContent.layoutParams as RelativeLayout.LayoutParams
        // true gives a 2dp end margin and false gives 50dp; a null badge value counts as false.
        params.setMarginEnd(DensityUtils.dip2px(activity, if (hasWorkbenchBadge) 2f else 50f))
        tipsContent.layoutParams = params
    }

    fun showGuideIfNeeded() {
        if (!isAiEnabled()) {
            lottieAssistant.visibility = View.GONE
            return
        }

        if (UserPrefs.isPersonalSpace()) {
            return
        }
        if (AiBuildSwitch.isRestricted()) {
            return
        }
        val shown = AppPrefs.getInstance().getBool("PREFS_APP_GUIDE_DEEP_SEEK")
        if (shown) {
            return
        }
        // Show the guide once the main thread is idle
        Looper.myQueue().addIdleHandler {
            // These checks run again because the AI switch, the activity or the fragment may
            // change before the queue goes idle.
            if (isAiEnabled()) {
                if (!activity.isFinishing && !activity.isDestroyed && fragment.isAdded) {
                    updateGuideMargin(
                        HomeFragmentDelegateViewModel.get(activity).workbenchBadge.value
                            ?: false
                    )
                    getGuideView().visibility = View.VISIBLE
                }
            }
            // Returning false removes the handler, so it runs once for each call.
            return@addIdleHandler false
        }
    }
}
