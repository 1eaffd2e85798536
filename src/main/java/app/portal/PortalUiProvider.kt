/*
 * Declares a provider of an optional PortalUIHelper.
 */
package app.portal

import com.galvonex.portal.PortalUIHelper

interface PortalUiProvider {
    fun getPortalUiHelper(): PortalUIHelper?
}
