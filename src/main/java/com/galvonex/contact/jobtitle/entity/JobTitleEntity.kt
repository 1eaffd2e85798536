package com.galvonex.contact.jobtitle.entity

import java.io.Serializable

/**
 * A job title of the company, as the job services answer it; pickers pass it on as "extra_protocol".
 */
data class JobTitleEntity(val jobId: String = "", val jobName: String = "") : Serializable
