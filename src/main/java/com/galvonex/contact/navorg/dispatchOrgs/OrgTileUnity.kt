/*
 * Process-wide singleton that holds org-picker state: orgs marked visible, the persons last
 * fetched for each org, and orgs that can be entered. syncPersonIdsByOrgIdOrSubOrgIds sends a
 * network request whose PersonSyncResponse turns the returned id-to-summary map into PersonDetail
 * objects, caches them under the org id and passes them to the callback.
 * getRemotePersonIdsByOrgIdOrSubOrgIds builds on that to add or remove the fetched persons from a
 * caller's selection list. The visible and person caches last until clearCaches; entryOrgIdList is
 * never cleared here.
 */
package com.galvonex.contact.navorg.dispatchOrgs

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.HBIS.yzj.R
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.PersonDetail
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RequestCodes
import com.galvonex.contact.navorg.OrganStructureActivity
import com.galvonex.contact.navorg.selectedOrgs.GetPersonIdsByOrgIdOrSubOrgIdsRequest
import com.galvonex.contact.navorg.selectedOrgs.PersonSummary
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.ToastUtils
import config.AppContextHolder

object OrgTileUnity {

    // 可见的组织
    private val tileVisibleOrgQueue by lazy {
        mutableListOf<String>()
    }

    // 组织下的人员缓存
    private val tilePersonsInOrgCached by lazy {
        // Filled by cachePersonsInOrg, which every completed fetch calls, and read by
        // containsAllCachedPersons; a later fetch for the same org replaces its entry.
        HashMap<String, List<PersonDetail>>()
    }

    // 可入组织缓存
    val entryOrgIdList by lazy {
        mutableListOf<String>()
    }

    /**
     * Returns true only if the org has a non-empty cached list and every cached person id is among
     * the selected ids. For example, cached [a,b] with selected [a,b,c] gives true, while an org
     * with no cached persons gives false.
     */
    @JvmStatic
    fun containsAllCachedPersons(orgId: String?, selectPersons: List<PersonDetail>): Boolean {
        if (StringUtils3.isEmpty(orgId)) {
            return false
        }
        val cachedPersonList = tilePersonsInOrgCached[orgId]
        val cachedPersonIds = mutableListOf<String>()
        val selectIds = mutableListOf<String>()
        if (!ResourceUtils.isEmpty(cachedPersonList)) {
            for (index1 in cachedPersonList!!.indices) {
                cachedPersonIds.add(cachedPersonList[index1].id)
            }
        }
        if (!ResourceUtils.isEmpty(selectPersons)) {
            for (index2 in selectPersons.indices) {
                selectIds.add(selectPersons[index2].id)
            }
        }
        return cachedPersonIds.isNotEmpty() && selectIds.containsAll(cachedPersonIds)
    }

    @JvmStatic
    fun clearCaches() {
        // entryOrgIdList is left as it is; only the visible queue and the person cache are reset.
        tileVisibleOrgQueue.clear()
        tilePersonsInOrgCached.clear()
    }

    @JvmStatic
    fun addEntryOrgId(orgId: String?) {
        // Empty ids and duplicates are skipped, so each entered org appears once, in the order it
        // was first added.
        if (!StringUtils3.isEmpty(orgId) && !entryOrgIdList.contains(orgId)) {
            entryOrgIdList.add(orgId!!)
        }
    }

    @JvmStatic
    fun addVisibleOrg(orgId: String?) {
        if (!StringUtils3.isEmpty(orgId) && !tileVisibleOrgQueue.contains(orgId)) {
            tileVisibleOrgQueue.add(orgId!!)
        }
    }

    @JvmStatic
    fun isOrgVisible(orgId: String?): Boolean {
        return if (StringUtils3.isEmpty(orgId)) false else tileVisibleOrgQueue.contains(orgId)
    }

    /**
     * Sends the request and returns at once; the callback and the cache update arrive later
     * through PersonSyncResponse. The default callback ignores the result, so a call without one
     * only refreshes the cache.
     */
    fun syncPersonIdsByOrgIdOrSubOrgIds(
        fromContacts: Boolean,
        fetchSubOrg: Boolean,
        orgId: String?,
        callback: (isSuccess: Boolean, persons: List<PersonDetail>, message: String?) -> Unit = { _, _, _ -> }
    ) {
        val req = GetPersonIdsByOrgIdOrSubOrgIdsRequest(
            PersonSyncResponse(
                orgId,
                callback,
                fromContacts
            )
        )
        req.setOrgId(orgId)
        // The request takes the sub-org flag as the string "1" or "0", not as a boolean.
        req.setGetSubPerson(if (fetchSubOrg) "1" else "0")
        NetManager.getInstance().sendRequest(req)
    }

    /**
     * isHideSubOrg is written under two keys, intent_is_hide_children and
     * intent_is_hide_children_from_orgs. The picked result comes back through the activity's
     * onActivityResult with request code SELECT_PERSONS_BY_ORGS.
     */
    @JvmStatic
    fun startOrganStructureActivity(
        activity: Activity, isSingleChoice: Boolean,
        isHideSubOrg: Boolean,
        fetchUnAllotOrg: Boolean,
        fetchMe: Boolean,
        rootOrgFullPath: String?,
        suportCancel: Boolean
    ) {
        val intent = Intent()
        intent.setClass(activity, OrganStructureActivity::class.java)
        intent.putExtra("is_multiple_choice", isSingleChoice)
        intent.putExtra("intent_is_from_person_select", true)
        intent.putExtra("orgId", rootOrgFullPath)
        intent.putExtra("intent_is_selectmodel", true)
        intent.putExtra(
            "intent_is_hide_children",
            isHideSubOrg
        )
        intent.putExtra("intent_is_showMe", fetchMe)
        intent.putExtra(
            "intent_personcontact_bottom_text",
            ResourceUtils.getString(R.string.confirm)
        )
        intent.putExtra(
            "intent_is_from_js_select_persons_by_orgs",
            true
        )
        intent.putExtra(
            "intent_is_hide_children_from_orgs",
            isHideSubOrg
        )
        intent.putExtra(
            "intent_is_show_unallotorg_from_orgs",
            fetchUnAllotOrg
        )
        intent.putExtra(
            "OrganStructureActivity_title",
            activity.getString(R.string.checkin_group_add_and_modify_select_person_title)
        )
        activity.startActivityForResult(intent, RequestCodes.SELECT_PERSONS_BY_ORGS)
    }

    @JvmStatic
    fun cachePersonsInOrg(orgId: String?, persons: List<PersonDetail>) {
        if (!StringUtils3.isEmpty(orgId)) {
            tilePersonsInOrgCached[orgId!!] = persons
        }
    }

    /**
     * On success, alreadySelectedPersons is changed in place and that same list goes to the
     * callback. On failure the list is untouched, and the callback gets an empty list with the
     * error message.
     */
    fun getRemotePersonIdsByOrgIdOrSubOrgIds(
        isAdd: Boolean,
        contacts: Boolean,
        fetchSubOrg: Boolean,
        tileId: String?,
        alreadySelectedPersons: MutableList<PersonDetail>,
        callback: (isSuccess: Boolean, persons: List<PersonDetail>, message: String?) -> Unit
    ) {
        syncPersonIdsByOrgIdOrSubOrgIds(contacts, fetchSubOrg, tileId) { isSuccess, newlySelectedPersons, message ->
            if (isSuccess) {
                if (isAdd) {
                    // Adding only the set difference stops already selected persons from being
                    // listed twice. For example, selected [a] and fetched [a,b] give [a,b].
                    // Matching uses PersonDetail equality.
                    alreadySelectedPersons.addAll(
                        newlySelectedPersons.toSet().subtract(alreadySelectedPersons.toSet())
                    )
                } else {
                    // Removes every element equal to a fetched person, again by PersonDetail
                    // equality.
                    alreadySelectedPersons.removeAll(newlySelectedPersons)
                }
                callback(true, alreadySelectedPersons, null)
            } else {
                callback(false, emptyList(), message)
            }
        }
    }

    /**
     * Captures the org id so that results are cached under the org that was requested. onError and
     * onSuccess each call the callback once.
     */
    private class PersonSyncResponse(
        private val orgId: String?,
        private val callback: (isSuccess: Boolean, persons: List<PersonDetail>, message: String?) -> Unit,
        private val contacts: Boolean
    ) : Response.ResponseListener<HashMap<String, PersonSummary>>() {
        override fun onError(exception: NetworkException) {
            callback(false, emptyList(), exception.errorMessage)
            // The error goes to the callback and is also shown as a toast, so the user sees it
            // even when the no-op default callback is used.
            ToastUtils.show(AppContextHolder.getContext(), exception.errorMessage)
        }

        override fun onSuccess(response: HashMap<String, PersonSummary>?) {
            if (response != null) {
                // 非通讯录场景时排除当前用户
                val result = response.filter {
                    // Entries with an empty key are dropped, and outside the contacts case the
                    // current user is dropped too. For example, keys [me, p1] give [p1] when
                    // contacts is false and [me, p1] when it is true.
                    !TextUtils.isEmpty(it.key) &&
                            if (!contacts) {
                                !Me.get().isCurrentMe(it.key)
                            } else true
                }

                val perons = mutableListOf<PersonDetail>()
                result.forEach {
                    perons.add(
                        PersonDetail().apply {
                            id = it.key
                            name = it.value.name
                            oid = it.value.oid
                            photoUrl = it.value.photoUrl
                        }
                    )
                }
                val personList = perons.toList()
                cachePersonsInOrg(orgId, personList)
                callback.invoke(
                    true,
                    personList,
                    null
                )
            } else {
                // A null response counts as success with no persons and overwrites the org's cache
                // with an empty list, so containsAllCachedPersons then returns false for that org.
                val list = mutableListOf<PersonDetail>().toList()
                cachePersonsInOrg(orgId, list)
                callback.invoke(true, list, null)
            }
        }
    }
}
