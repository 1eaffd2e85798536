/*
 * A tree node for a job title organization entity, keyed by its orgId.
 */
package contact.tree

import com.galvonex.contact.jobtitle.entity.JobTitleOrgEntity

class JobTitleOrgNode(value: JobTitleOrgEntity, parent: ExpandableTreeNode<*>?) :
    ExpandableTreeNode<JobTitleOrgEntity>(value, parent) {

    override fun getKey(): String {
        return value.orgId
    }
}
