package portal

import com.galvonex.portal.js.operation.SetPortalListData

/**
 * The portal page tells the workbench which portals the user can switch between (setPortalList)
 * and the header of that list.
 */
interface PortalListCallback {
    fun onSetPortalList(data: SetPortalListData?)
    fun onSetListHeader(header: String?)
}
