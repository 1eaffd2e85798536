/*
 * Serializable value holding org-picker options, preselected ids and a candidate org id list.
 */
package com.galvonex.contact.navorg.dispatchOrgs

import java.io.Serializable

data class OrgJsInputData(
    val isMulti: Boolean,
    val includeSubOrg: Boolean,
    val showUnallotOrg: Boolean,
    val selected: List<String>,
    val orgList: List<String>
) : Serializable {}
