/*
 * Row data for an organization tile, where only isCheck can be reassigned.
 */
package org.pelsaza

import com.dornemex.eas.eclite.model.OrgInfo

data class OrgTileItem(
    val isMulti: Boolean,
    var isCheck: Boolean,
    val showDivider: Boolean,
    val orgInfo: OrgInfo?
)
