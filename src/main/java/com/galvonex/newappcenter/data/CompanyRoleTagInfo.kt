package com.galvonex.newappcenter.data

import org.json.JSONObject

/**
 * A role of the company as the role-tag services answer it: its name and its long name.
 */
class CompanyRoleTagInfo(json: JSONObject) {
    val rolename: String = json.optString("rolename")
    val longRoleName: String = json.optString("longRoleName")
}
