/*
 * Keeps the latest job-title search results in `results` for observers to read. `search` sends a
 * `SearchJobWithWordRequest` whose callback turns each returned entity into a non-expandable
 * `JobTitleNode` and publishes the whole list at once. `searchDebounced` lets only the last of
 * several quick calls reach `search`.
 */
package com.galvonex.contact.jobtitle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppContext
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.reqeust.SearchJobWithWordRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import contact.tree.JobTitleNode
import app.util.ToastUtils

class JobTitleSearchJobViewModel : ViewModel() {

    val results = MutableLiveData<List<Any>>()
    private var searchJob: Job? = null

    fun search(searchWord: String) {
        val nodeList = ArrayList<JobTitleNode>()
        // A new list is made on every search, so an error publishes an empty list rather than the
        // previous results.
        val listener = SearchResultCallback(nodeList, model = this)
        val request = SearchJobWithWordRequest(searchWord, null, listener)
        NetManager.getInstance().sendRequest(request)
    }

    class SearchResultCallback
    internal constructor(
        private val nodeList: MutableList<JobTitleNode>,
        private val model: JobTitleSearchJobViewModel
    ) :
        Response.ResponseListener<List<JobTitleEntity>>() {

        override fun onSuccess(response: List<JobTitleEntity>) {

            for ((index, item) in response.withIndex()) {
                val node = JobTitleNode(item)
                node.isExpandable = false
                // Only the last node is hidden: for three entities, indexes 0 and 1 are visible
                // and index 2 is not.
                node.isVisible = index != response.size - 1
                nodeList.add(node)
            }
            model.results.value = nodeList

        }

        override fun onError(exception: NetworkException) {
            // Posting the still-empty list clears anything an observer showed before, and the
            // toast then shows the error text.
            model.results.value = nodeList
            ToastUtils.show(AppContext.get(), exception.errorMessage)
        }
    }

    fun searchDebounced(searchText: String) {
        // Cancelling only stops a call still waiting in `delay`. Once `search` has sent the
        // request, the request itself is not cancelled.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(400) // 防抖：延迟400ms
            search(searchText)
        }

    }

}
