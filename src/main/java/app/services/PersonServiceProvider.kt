/*
 * Gives Java callers a static accessor returning IPersonService.getInstance().
 */
package app.services

import com.galvonex.service.IPersonService

object PersonServiceProvider {
    @JvmStatic
    fun getPersonService(): IPersonService {
        return IPersonService.getInstance()
    }
}
