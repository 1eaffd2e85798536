package com.galvonex.contact.jobtitle

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.contact.jobtitle.entity.JobTitleEntity
import contact.tree.JobTitleNode
import contact.tree.LoadMoreNode

/**
 * All persons of one job title (JobTitlePersonsActivity): the job's row, then its persons page by
 * page, over the job-title picker's tree. listData is null when a request failed and empty when the
 * job has nobody.
 */
class JobTitlePersonsViewModel : JobTitleSelectionViewModel() {
    private lateinit var jobTitleEntity: JobTitleEntity
    private var isMultipleChoice = true
    val jobTitleNode by lazy { JobTitleNode(jobTitleEntity, isMultipleChoice) }
    val listData: LiveData<List<Any>?> = itemsLiveData.map { if (it.isNullOrEmpty()) it else listOf(jobTitleNode) + it }

    fun setJobTitleEntity(entity: JobTitleEntity) {
        jobTitleEntity = entity
    }

    fun setMultipleChoice(multiple: Boolean) {
        isMultipleChoice = multiple
    }

    fun loadPersons() = openItem(jobTitleNode)

    fun loadMore(node: LoadMoreNode) = openItem(node)

    fun refreshCheckState() = refreshList()

    /** Every person of the job, all pages; false and null when a request failed. */
    fun fetchJobPersons(callback: (Boolean, List<PersonDetail>?) -> Unit) = checkItem(jobTitleNode.key, null, callback)
}
