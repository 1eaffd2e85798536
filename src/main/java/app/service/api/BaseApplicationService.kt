package app.service.api

import android.app.Application

/** An ApplicationCreatedListener that only needs the application: onApplicationInit runs on creation. */
abstract class BaseApplicationService : ApplicationCreatedListener {

    abstract fun onApplicationInit(application: Application)

    override fun parseApplicationCreated(application: Application, background: Boolean) {
        onApplicationInit(application)
    }
}
