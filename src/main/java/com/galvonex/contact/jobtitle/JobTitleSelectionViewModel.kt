package com.galvonex.contact.jobtitle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.ToastUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.jobtitle.entity.JobOrgPersonsResult
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import com.galvonex.contact.jobtitle.reqeust.SearchJobPersonWithWordRequest
import com.galvonex.contact.jobtitle.reqeust.SearchJobWithWordRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import contact.tree.EmptyNode
import contact.tree.ExpandableTreeNode
import contact.tree.JobTitleNode
import contact.tree.LoadMoreNode
import contact.tree.PersonNode

/**
 * The job-title picker's tree: the company's job titles under an empty root, each job's persons
 * paged under it (a LoadMoreNode closing a page that has more). itemsLiveData carries the children
 * of the node shown, null when its request failed. The job services list persons by job, so the
 * org level (JobTitleOrgNode) is not made here.
 */
open class JobTitleSelectionViewModel : ViewModel() {

    val selectedPersons = mutableListOf<PersonDetail>()
    val rootNode = EmptyNode()
    var currentNode: ExpandableTreeNode<*>? = rootNode
        private set
    val itemsLiveData = MutableLiveData<List<Any>?>()
    private var isMultipleChoice = true

    fun initSelection(selected: List<PersonDetail>?, isMultipleChoice: Boolean) {
        selected?.let { selectedPersons.addAll(it) }
        this.isMultipleChoice = isMultipleChoice
    }

    fun loadItems() {
        val listener = object : Response.ResponseListener<List<JobTitleEntity>>() {
            override fun onSuccess(response: List<JobTitleEntity>) {
                rootNode.children = response.map { JobTitleNode(it, isMultipleChoice, rootNode) }
                show(rootNode)
            }

            override fun onError(exception: NetworkException) {
                fail(exception)
            }
        }
        NetManager.getInstance().sendRequest(SearchJobWithWordRequest("", null, listener))
    }

    /** Opens a job (its first page of persons) or, for a LoadMoreNode, the next page of the job shown. */
    fun openItem(node: ExpandableTreeNode<*>) {
        val job = (if (node is LoadMoreNode) node.parent else node) as? JobTitleNode ?: return
        val persons = job.children.orEmpty().filterIsInstance<PersonNode>()
        val page = if (node is LoadMoreNode) persons.size / PAGE_SIZE + 1 else 1
        if (node is LoadMoreNode) {
            node.isLoading = true
        }
        val listener = object : Response.Listener<JobOrgPersonsResult>() {
            override fun onSuccess(response: JobOrgPersonsResult) {
                val children = mutableListOf<ExpandableTreeNode<*>>()
                if (page > 1) {
                    children.addAll(persons)
                }
                response.persons.forEach { person ->
                    val child = PersonNode(person, job)
                    child.isSelected = job.isSelected || selectedPersons.contains(person)
                    children.add(child)
                }
                if (response.hasMore) {
                    children.add(LoadMoreNode(page + 1, parent = job))
                }
                job.children = children
                show(job)
            }

            override fun onError(exception: NetworkException) {
                (node as? LoadMoreNode)?.isLoading = false
                fail(exception)
            }
        }
        NetManager.getInstance().sendRequest(
            SearchJobPersonWithWordRequest("", job.key, page, PAGE_SIZE, listener)
        )
    }

    /**
     * Fetches every person of the job (all pages) and hands them over; on a failed request the
     * callback gets false and null.
     */
    fun checkItem(jobId: String?, orgId: String?, callback: (Boolean, List<PersonDetail>?) -> Unit) {
        val all = mutableListOf<PersonDetail>()
        fun fetch(page: Int) {
            val listener = object : Response.Listener<JobOrgPersonsResult>() {
                override fun onSuccess(response: JobOrgPersonsResult) {
                    all.addAll(response.persons)
                    if (response.hasMore) fetch(page + 1) else callback(true, all)
                }

                override fun onError(exception: NetworkException) {
                    ToastUtils.show(exception.errorMessage)
                    callback(false, null)
                }
            }
            NetManager.getInstance().sendRequest(
                SearchJobPersonWithWordRequest("", jobId.orEmpty(), page, PAGE_SIZE, listener)
            )
        }
        fetch(1)
    }

    /** Goes up one level; false at the root. */
    fun handleBack(): Boolean {
        val node = currentNode
        if (node == null || node === rootNode) {
            return false
        }
        show(node.parent ?: rootNode)
        return true
    }

    /** Takes the choice off the shown persons that were taken out of the selection elsewhere. */
    fun addSelected(removed: List<PersonDetail>) {
        currentNode?.children?.forEach {
            if (it is PersonNode && removed.contains(it.value)) {
                it.deselect()
            }
        }
    }

    /** Sets the shown persons' choice after the selection and shows the node again. */
    fun refreshList() {
        val node = currentNode ?: return
        node.children?.forEach {
            if (it is PersonNode) {
                val chosen = selectedPersons.contains(it.value)
                if (chosen && !it.isSelected) it.select() else if (!chosen && it.isSelected) it.deselect()
            }
        }
        show(node)
    }

    private fun show(node: ExpandableTreeNode<*>) {
        currentNode = node
        itemsLiveData.value = node.children.orEmpty().toList()
    }

    private fun fail(exception: NetworkException) {
        ToastUtils.show(exception.errorMessage)
        itemsLiveData.value = null
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
