/*
 * Describes who an app is open to: an openType code, id lists for orgs, persons and roles, and
 * nullable org, person and role detail lists, with checks for an empty selection.
 */
package com.galvonex.newappcenter.data

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

data class AppPermissionEntity(var openType: Int = 0, var orgIds: List<String> = emptyList(),
                               var personIds: List<String> = emptyList(),
                               var roleIds: List<String> = emptyList(),
                               var auto: Int = 0,
                               var orgs: MutableList<OrgInfo>? = ArrayList(),
                               var persons: MutableList<PersonInfo>? = ArrayList(),
                               var roles: MutableList<RoleInfo>? = ArrayList()) : Serializable, IProguardKeeper {

    /**
     * openType 为 6，并且无权限被选中
     */
    fun isEmptySelect(): Boolean {
        // Only openType 6 can count as empty, and the check looks at the orgs, persons and roles
        // detail lists, not the id lists; null or empty lists both count as unselected.
        return openType == 6 && isEmptySelectPerson()
    }

    /**
     * 是否未选中任何人员、部门和角色
     */
    fun isEmptySelectPerson() = persons.isNullOrEmpty() && orgs.isNullOrEmpty()&& roles.isNullOrEmpty()

    /**
     * Nested detail records in which every field is nullable.
     */
    data class OrgInfo(val id: String?, val name: String?):IProguardKeeper, Serializable
    data class RoleInfo(val roleId: String?, val name: String?):IProguardKeeper, Serializable
    data class PersonInfo(val id: String?, val name: String?, val photoUrl: String?):IProguardKeeper, Serializable
}
