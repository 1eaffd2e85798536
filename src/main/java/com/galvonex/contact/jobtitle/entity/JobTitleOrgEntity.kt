package com.galvonex.contact.jobtitle.entity

import java.io.Serializable

/**
 * A department under a job title: the persons holding that job in it.
 */
data class JobTitleOrgEntity(val orgId: String = "", val orgName: String = "") : Serializable
