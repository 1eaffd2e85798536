package app.service.api

import android.content.Context

/** Told after the user has logged in. */
interface UserLoginListener {
    fun parseUserLogin(context: Context)
}
