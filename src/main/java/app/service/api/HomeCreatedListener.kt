package app.service.api

import androidx.fragment.app.FragmentActivity

/** Told when the main screen is created. */
interface HomeCreatedListener {
    fun parseHomeCreated(fragmentActivity: FragmentActivity)
}
