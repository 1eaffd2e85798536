/*
 * Holds state shared by all pin item binders: person and robot lookups by user id, the select-mode
 * flag, selected ids, and expand status per msgId.
 */
package chat.pin.adapter

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.im.pin.SizeChangeLinearLayout
import com.galvonex.robot.request.bean.RobotCtoModel
import pin.PinDataSource

interface IPinAdapter : PinDataSource {

    val personDetailMap: Map<String, PersonDetail>

    val isSelectMode: Boolean

    val robotMap: Map<String, RobotCtoModel>

    val selectedIds: MutableSet<String>

    val expandStatusMap: MutableMap<String, SizeChangeLinearLayout.ExpandStatus>

}
