package com.galvonex.service

import android.app.Activity
import com.dornemex.eas.eclite.model.PersonDetail

/**
 * The pickers other modules open through the service locator ("selector"): persons, groups, the
 * persons of one group, and a cloud document. Each answers through its callback.
 */
interface ISelectorService {

    fun selectPerson(activity: Activity, chosenWbUserIds: MutableList<String>?, callback: (MutableList<PersonDetail>?) -> Unit)

    fun selectPerson(activity: Activity, chosenWbUserIds: MutableList<String>?, maxSelectCount: Int, callback: (MutableList<PersonDetail>?) -> Unit)

    fun selectPerson(
        activity: Activity,
        chosenWbUserIds: MutableList<String>?,
        whiteWbUserIds: MutableList<String>?,
        participateWbUserIds: MutableList<String>?,
        maxSelectCount: Int,
        isSelf: Boolean?,
        isShowFrequentContacts: Boolean?,
        isShowExternalFriend: Boolean?,
        callback: (MutableList<PersonDetail>?) -> Unit
    )

    fun selectGroup(
        activity: Activity,
        maxSelect: Int,
        isShowExternalFriend: Boolean,
        chosenGroupList: MutableList<out PersonDetail>?,
        callback: (MutableList<PersonDetail>) -> Unit
    )

    /** Groups picked without a preselection, external groups shown. */
    fun openSelectGroup(activity: Activity, maxSelect: Int, callback: (MutableList<PersonDetail>) -> Unit) =
        selectGroup(activity, maxSelect, true, null, callback)

    fun selectGroupPerson(
        activity: Activity,
        groupId: String,
        maxSelectCount: Int,
        showSelectAll: Boolean,
        callback: (MutableList<PersonDetail>) -> Unit
    )

    /** callback gets the chosen file's id and name. */
    fun selectDocumentation(activity: Activity, titleName: String, callback: (String?, String?) -> Unit)
}
