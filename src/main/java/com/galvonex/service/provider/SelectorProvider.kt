/*
 * Opens person, group, group-member and document pickers through Router2 routes and hands the
 * picked results back to caller lambdas. The person and group pickers pass their results through
 * the shared GroupSelectCache singleton rather than the result Intent: selectPerson clears it
 * before opening, selectGroup seeds it with the already chosen groups, and PersonResultCallback
 * reads it and then clears it when the picker returns. Group-member selection gets its list from a
 * typed route callback, and document selection reads a file id and name from the result Intent.
 * The provider returns itself as the selector service.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.GroupSelectCache
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.contact.domain.PersonContactUIInfo
import com.galvonex.framework.router.Router2
import com.galvonex.service.ISelectorService
import route.RouteCallbackWithData

class SelectorProvider : IYzjProvider<ISelectorService>, ISelectorService {

    override fun selectPerson(activity: Activity, chosenWbUserIds: MutableList<String>?, callback: (MutableList<PersonDetail>?) -> Unit) {
        // Defaults: no white or participate lists, no limit on count (Int.MAX_VALUE), self hidden,
        // frequent contacts and external friends shown.
        selectPerson(activity, chosenWbUserIds, null, null, Int.MAX_VALUE, false, true, true, callback)
    }

    override fun selectPerson(activity: Activity, chosenWbUserIds: MutableList<String>?, maxSelectCount: Int, callback: (MutableList<PersonDetail>?) -> Unit) {
        // Same defaults as the shortest overload, but with a caller-chosen limit on the number of
        // people.
        selectPerson(activity, chosenWbUserIds, null, null, maxSelectCount, false, true, true, callback)
    }

    /**
     * Builds the picker's UI config, and each null Boolean falls back to the value the overloads
     * pass: isSelf to false, the other two to true.
     */
    override fun selectPerson(activity: Activity, chosenWbUserIds: MutableList<String>?, whiteWbUserIds: MutableList<String>?, participateWbUserIds: MutableList<String>?, maxSelectCount: Int, isSelf: Boolean?, isShowFrequentContacts: Boolean?, isShowExternalFriend: Boolean?, callback: (MutableList<PersonDetail>?) -> Unit) {
        val uiInfo = PersonContactUIInfo()
        uiInfo.setShowOrganizationView(true)
        uiInfo.setShowGroupView(true)
        uiInfo.setShowExtraFriendView(isShowExternalFriend ?: true)
        uiInfo.setFilterEmptyHeaderView(true)
        uiInfo.setShowSelectAll(true)
        uiInfo.setMaxSelect(maxSelectCount)
        uiInfo.setWhitePersonIds(whiteWbUserIds)
        // The pairing is crossed: whiteWbUserIds feeds setWhitePersonIds, while
        // participateWbUserIds feeds setWhiteWbUserId.
        uiInfo.setWhiteWbUserId(participateWbUserIds)
        uiInfo.setShowMe(isSelf ?: false)
        uiInfo.setShowHeaderFrequentContacts(isShowFrequentContacts ?: true)

        val extras = Bundle()
        extras.putSerializable("intent_personcontact_select_personcontactuiinfo", uiInfo)
        extras.putBoolean("intent_extra_extfriend", isShowExternalFriend ?: true)
        extras.putStringArrayList("intent_extra_chosen_wbUserIds", chosenWbUserIds as ArrayList<String>?)
        extras.putBoolean("intent_is_org_hidden_mode", true)
        // Clearing before the route opens means PersonResultCallback does not hand back a
        // selection left over from an earlier pick.
        GroupSelectCache.getInstance().clear()
        routeTo(activity, "gardavex://person/select/data/back", extras, callback);
    }

    override fun selectGroup(activity: Activity, maxSelect: Int, isShowExternalFriend: Boolean, chosenGroupList: MutableList<out PersonDetail>?, callback: (MutableList<PersonDetail>) -> Unit) {
        var extras = Bundle().apply {
            putInt("intent_maxselect_person_count", maxSelect)
            putBoolean("forward_multi_mode", true)
            putBoolean("from_select_groups_bridge", true)
            putString("group_select_chosen_classify_id", "5")
            putBoolean("group_select_enalbe_classify", false)
            putBoolean("intent_extra_extfriend", isShowExternalFriend)
        }
        // A non-null list is written to the cache so the picker starts with those groups chosen;
        // with null the cache is left as it is.
        chosenGroupList?.let { GroupSelectCache.getInstance().setSelectedList(chosenGroupList) }
        routeTo(activity, "gardavex://group/select/data/back", extras, callback)
    }

    override fun selectGroupPerson(activity: Activity, groupId: String, maxSelectCount: Int, showSelectAll: Boolean, callback: (MutableList<PersonDetail>) -> Unit) {
        val extras = Bundle()
        extras.putString("groupId", groupId)
        extras.putInt("maxSelectCount", maxSelectCount)
        extras.putBoolean("showSelectAll", showSelectAll)

        // This route reports through a typed callback, so the list arrives directly and
        // GroupSelectCache is not involved.
        Router2.build(activity, "gardavex://group_person/select/data/back")
            .withExtras(extras)
            .navigateWithCallback(PersonListCallback(callback))
    }

    override fun selectDocumentation(activity: Activity, titleName: String, callback: (String?, String?) -> Unit) {
        var extras = Bundle().apply {
            putString("titleName", titleName)
            putBoolean("pptShare", true)
            putBoolean("result_file_id", true)
        }
        // The picker is asked to return a file id, which comes back in the result Intent and is
        // read by DocumentationResultCallback.
        Router2.startForResult(activity, "cloud://file/select/documentation/data/back", extras,
            DocumentationResultCallback(callback))
    }

    override fun newService(context: Context?): ISelectorService {
        // Every context gets the same instance, so all callers share this provider.
        return this
    }

    override fun applyOptions(context: Context?) {
    }

    override fun getServiceName(): String {
        return "selector"
    }

    /**
     * Shared by the person and group pickers, whose results are read from GroupSelectCache rather
     * than from the Intent.
     */
    private fun routeTo(activity: Activity, path: String, extras: Bundle, callback: (MutableList<PersonDetail>) -> Unit) {
        Router2.startForResult(activity, path, extras, PersonResultCallback(callback))
    }

    // Hands the selection left in the shared cache to the caller, then clears the cache
    class PersonResultCallback(private val callback: (MutableList<PersonDetail>) -> Unit) : Router2.RouteCallback() {
        /**
         * If the cache holds no list, the caller is not called, but the cache is still cleared.
         * toMutableList gives the caller a new list, so the clear that follows does not empty it.
         */
        override fun onResult(requestCode: Int, data: Intent?) {
            GroupSelectCache.getInstance().getSelectedList()?.let {
                callback(it.toMutableList())
            }
            GroupSelectCache.getInstance().clear()
        }
    }

    class DocumentationResultCallback(private val callback: (String?, String?) -> Unit) : Router2.RouteCallback() {
        /**
         * The caller is called only when the result Intent is non-null, and either string can
         * still be null if that extra is missing.
         */
        override fun onResult(requestCode: Int, data: Intent?) {
            data?.let {
                callback(it.getStringExtra("extra_share_file_id"), it.getStringExtra("extra_share_file_name"))
            }
        }
    }

    class PersonListCallback(private val callback: (MutableList<PersonDetail>) -> Unit) : RouteCallbackWithData<List<PersonDetail>>() {

        override fun onFailure(result: Any) {

        }

        override fun onResult(rs: Boolean, data: List<PersonDetail>?) {
            // A result is passed on only when rs is true and data is non-null. Otherwise the
            // caller hears nothing.
            if (rs && data != null) callback(data.toMutableList())
        }

    }
}
