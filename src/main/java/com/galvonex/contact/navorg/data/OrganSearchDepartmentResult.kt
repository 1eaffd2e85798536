/*
 * Carries the organizations found for a department search and its key.
 */
package com.galvonex.contact.navorg.data

import androidx.annotation.Keep
import com.dornemex.eas.eclite.model.OrgInfo

@Keep
data class OrganSearchDepartmentResult constructor(val all: ArrayList<OrgInfo>, val searchKey: String)
