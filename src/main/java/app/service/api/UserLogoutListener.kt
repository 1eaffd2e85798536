package app.service.api

import android.content.Context

/** Told after the user has logged out. */
interface UserLogoutListener {
    fun parseUserLogout(context: Context)
}
