/*
 * Pages through one job's persons whose names match a word and publishes each page as an
 * ItemsHolder. setupUseCase has to run before loadNextPage: it stores the job id and word and
 * resets the page counter and the found nodes. Each loadNextPage asks for page + 1. On success the
 * counter advances, persons already in selectedPersons come back selected, and a LoadMoreNode is
 * appended when more exist.
 */
package com.galvonex.contact.jobtitle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.ToastUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.jobtitle.entity.JobOrgPersonsResult
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.reqeust.SearchJobPersonWithWordRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import contact.tree.ItemsHolder
import contact.tree.LoadMoreNode
import contact.tree.PersonNode

/**
 * The search of persons holding one job title: pages of person nodes (level = the page, a
 * LoadMoreNode closing a page that has more), and the persons chosen so far.
 */
class JobTitleSearchPersonsViewModel : ViewModel() {

    /**
     * Filled by the caller; loadNextPage only reads it, to mark matching persons as selected.
     */
    val selectedPersons = mutableListOf<PersonDetail>()
    val findPersonUseCase = FindPersonUseCase()
    private val result = MutableLiveData<ItemsHolder>()

    fun result(): LiveData<ItemsHolder> = result

    fun setupUseCase(jobTitle: JobTitleEntity, word: String) {
        findPersonUseCase.setup(jobTitle.jobId, word)
    }

    fun loadNextPage() {
        findPersonUseCase.loadNextPage(selectedPersons) { result.value = it }
    }

    /**
     * Pages through the persons of a job whose names hold the word. Answers for an earlier word are
     * dropped.
     */
    class FindPersonUseCase {
        private var jobId = ""
        private var word = ""
        private var page = 0
        private val nodes = mutableListOf<PersonNode>()

        fun setup(jobId: String, word: String) {
            this.jobId = jobId
            this.word = word
            page = 0
            // Dropping the nodes of the earlier word keeps clearResult to the current search's
            // persons.
            nodes.clear()
        }

        /** Takes the choice off every person found. */
        fun clearResult() {
            nodes.forEach { it.deselect() }
        }

        fun loadNextPage(selected: List<PersonDetail>, deliver: (ItemsHolder) -> Unit) {
            // page is only committed in onSuccess, so after a failed or dropped answer the next
            // call asks for the same page again.
            val nextPage = page + 1
            val listener = object : Response.Listener<JobOrgPersonsResult>() {
                override fun onSuccess(response: JobOrgPersonsResult) {
                    if (response.word != word) {
                        return
                    }
                    page = nextPage
                    val items = mutableListOf<Any>()
                    response.persons.forEach { person ->
                        val node = PersonNode(person, null)
                        if (selected.contains(person)) {
                            node.select()
                        }
                        nodes.add(node)
                        items.add(node)
                    }
                    if (response.hasMore) {
                        // The LoadMoreNode holds the number of the page after this one: an answer
                        // for page 1 gets a LoadMoreNode of 2.
                        items.add(LoadMoreNode(nextPage + 1))
                    }
                    deliver(ItemsHolder(items, nextPage))
                }

                override fun onError(exception: NetworkException) {
                    // A failure still delivers an empty page, numbered with the page that was
                    // asked for, so the screen gets an answer either way.
                    deliver(ItemsHolder(ArrayList(), nextPage))
                    ToastUtils.show(exception.errorMessage)
                }
            }
            NetManager.getInstance().sendRequest(SearchJobPersonWithWordRequest(word, jobId, nextPage, listener = listener))
        }
    }
}
