package portal

/**
 * The portal page shows or hides the workbench's own header (showPortalHeader/hidePortalHeader).
 */
interface PortalHeaderCallback {
    fun onShowPortalHeader(show: Boolean)
}
