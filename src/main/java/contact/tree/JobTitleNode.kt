/*
 * A tree node for a job title entity, keyed by its jobId, with a checkable flag that defaults to
 * true.
 */
package contact.tree

import com.galvonex.contact.jobtitle.entity.JobTitleEntity

class JobTitleNode(value: JobTitleEntity,
                   val isCheckable: Boolean = true,
                   parent: ExpandableTreeNode<*>? = null) :
    ExpandableTreeNode<JobTitleEntity>(value, parent) {

    override fun getKey(): String {
        return value.jobId
    }
}
