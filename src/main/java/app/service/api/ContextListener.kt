package app.service.api

import android.content.Context

/** Told when the app comes to the foreground with a context. */
interface ContextListener {
    fun onContextAttached(context: Context)
}
