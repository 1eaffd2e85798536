/*
 * Holds the state of an organization search and publishes its results through LiveData for
 * observers. startSearch stores the organization, key and scope flags and clears earlier results,
 * but sends no request itself. loadMorePersons and searchDepartments then send network requests
 * built from that state. Their callbacks update the LiveData fields, and the persons and
 * department callbacks ignore responses whose search key is no longer current. Page number and
 * hasMore are shared between calls, so paging only continues correctly after a search has been
 * started.
 */
package com.galvonex.contact.navorg

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornemex.eas.eclite.model.OrgInfo
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.navorg.data.OrganSearchDepartmentResult
import com.galvonex.contact.request.OrganSearchGetDepartmentsRequest
import com.galvonex.contact.request.OrganSearchGetPersonsRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import log.Logger
import organ.search.OrganSearchPersonsResult

class OrganSearchViewModel : ViewModel() {

    val personsLiveData = MutableLiveData<List<PersonDetail>>()
    val orgsLiveData = MutableLiveData<ArrayList<OrgInfo>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Set only by startSearch; the empty default is sent if no search was started.
     */
    private var orgId: String = ""
    /**
     * Also compared with each response's searchKey to discard replies to an earlier search.
     */
    private var searchKey: String = ""
    /**
     * 1-based page sent with the next persons request; advanced only when a page is accepted.
     */
    private var page = 1
    /**
     * Taken from the last accepted persons response and reset to false by startSearch.
     */
    var hasMore = false
    private var withSubdivision = true
    private var includeChildOrgs: Boolean = false


    fun loadMorePersons() {

        // Guarantees a list exists so the cast below succeeds even before startSearch has run.
        if (personsLiveData.value == null) personsLiveData.value = arrayListOf()
        // Captured when the request is sent; accepted results are appended to this same list.
        val mList = personsLiveData.value as MutableList
        // Sends no scope when subdivisions are wanted, otherwise "withoutSubdivision".
        val searchScope = if (withSubdivision) null else "withoutSubdivision"
        // The fifth argument is the inverse of includeChildOrgs.
        val request = OrganSearchGetPersonsRequest(orgId, searchKey, page, searchScope, !includeChildOrgs,
                object : Response.ResponseListener<OrganSearchPersonsResult>() {
                    override fun onError(exception: NetworkException) {
                        loadingLiveData.value = false
                        Logger.log("NetworkException:$exception")
                    }

                    override fun onSuccess(result: OrganSearchPersonsResult?) {

                        loadingLiveData.value = false
                        result?.let {
                            // Responses for an outdated search key are ignored
                            if (TextUtils.equals(it.searchKey, searchKey)) {
                                hasMore = it.hasMore
                                // Returns without publishing or advancing the page when every
                                // returned person is already listed, which includes an empty page.
                                if (mList.containsAll(it.persons)) return
                                mList.addAll(it.persons)
                                personsLiveData.value = mList
                                // Page moves on only after new persons are added, so a skipped
                                // response requests the same page again.
                                page++
                            }
                        }
                    }
                })
        NetManager.getInstance().sendRequest(request)
    }

    fun searchDepartments() {

        val request = OrganSearchGetDepartmentsRequest(searchKey, orgId, object : Response.ResponseListener<OrganSearchDepartmentResult>() {
            override fun onError(exception: NetworkException) {
                loadingLiveData.value = false
                Logger.log("NetworkException:$exception")
            }

            override fun onSuccess(result: OrganSearchDepartmentResult?) {
                // Only a non-empty result for the current key clears loading and replaces the
                // organization list.
                if (result != null && result.all.size > 0 && TextUtils.equals(result.searchKey, searchKey)) {
                    loadingLiveData.value = false
                    orgsLiveData.value = result.all
                }
            }
        })

        NetManager.getInstance().sendRequest(request)
    }

    /**
     * Resets paging to page 1, clears both result lists with fresh instances and marks loading.
     * Callers then load persons and departments separately.
     */
    fun startSearch(orgId: String, key: String, withSubdivision: Boolean, includeChildOrgs: Boolean) {
        this.orgId = orgId
        this.searchKey = key
        loadingLiveData.value = true
        page = 1
        hasMore = false
        orgsLiveData.value = ArrayList()
        personsLiveData.value = ArrayList()
        this.withSubdivision = withSubdivision
        this.includeChildOrgs = includeChildOrgs
    }
}
