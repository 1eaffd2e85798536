package app.service.api

import androidx.fragment.app.FragmentActivity

/** Told each time the main screen resumes. */
interface HomeResumedListener {
    fun parseHomeResumed(fragmentActivity: FragmentActivity)
}
