/*
 * Exposes ICareService.service2 through a static getter that Java code can call.
 */
package care.access

import com.galvonex.care.service.ICareService

object CareServiceProvider {
    @JvmStatic
    fun getCareService(): ICareService {
        return ICareService.service2
    }
}
