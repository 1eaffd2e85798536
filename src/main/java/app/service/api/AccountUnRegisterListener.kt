package app.service.api

import android.content.Context

/** Told when the user deletes their account. */
interface AccountUnRegisterListener {
    fun parseAccountUnRegister(context: Context)
}
