/*
 * Registered as an ApplicationCreatedListener service, it hands the Application to
 * FontScaleManager.initialize when the application is initialized.
 */
package app.fontscale

import android.app.Application
import com.didi.drouter.annotation.Service
import app.service.api.ApplicationCreatedListener
import app.service.api.BaseApplicationService

@Service(function = [ApplicationCreatedListener::class])
class AppInitTask : BaseApplicationService() {
    override fun onApplicationInit(application: Application) {
        FontScaleManager.initialize(application)
    }
}
