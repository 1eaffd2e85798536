/*
 * Holds a portal refresh state code and its message as one value.
 */
package portal

data class PortalRefreshState(val state: Int, val stateMessage: String)
