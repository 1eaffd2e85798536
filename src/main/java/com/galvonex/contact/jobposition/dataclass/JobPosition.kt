/*
 * Mutable record of a job in one organization, whose equality and hash use only jobId and orgId.
 */
package com.galvonex.contact.jobposition.dataclass

import androidx.annotation.Keep

@Keep
data class JobPosition (
    var jobId: String? = null,
    var jobName: String? = null,
    var orgId: String? = null,
    var orgName: String? = null,
    var orgLongName: String? = null,
    var jobNameFullPinyin: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JobPosition

        // Names and pinyin are ignored, so records with equal ids are equal, and two nulls count
        // as a match.
        if (jobId != other.jobId) return false
        if (orgId != other.orgId) return false

        return true
    }

    /**
     * Hashes the same two fields as equals, so changing jobId or orgId while the record sits in a
     * hash set loses it.
     */
    override fun hashCode(): Int {
        var result = jobId?.hashCode() ?: 0
        result = 31 * result + (orgId?.hashCode() ?: 0)
        return result
    }


}
