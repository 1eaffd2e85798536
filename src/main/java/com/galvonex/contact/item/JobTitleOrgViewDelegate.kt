package com.galvonex.contact.item

import contact.tree.JobTitleOrgNode

/** A department row under a job title; it can always be checked. */
class JobTitleOrgViewDelegate : JobTitleRowDelegate<JobTitleOrgNode>({ it.value.orgName }) {
    interface ItemListener : JobTitleRowDelegate.ItemListener<JobTitleOrgNode>
}
