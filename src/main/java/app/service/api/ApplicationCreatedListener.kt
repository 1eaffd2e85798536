package app.service.api

import android.app.Application

/** Told once the application is created; background is true in the main process. */
interface ApplicationCreatedListener {
    fun parseApplicationCreated(application: Application, background: Boolean)
}
