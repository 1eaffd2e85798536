/*
 * Holds a job's id and name with its organizations, given both as id strings and as Org objects.
 */
package com.galvonex.contact.jobposition.dataclass

import androidx.annotation.Keep

@Keep
data class JobPosWithOrgIdList(

    val jobId: String? = null,
    val jobName: String? = null,
    val orgIds: List<String>? = null,
    val orgList: List<Org>? = null
)
