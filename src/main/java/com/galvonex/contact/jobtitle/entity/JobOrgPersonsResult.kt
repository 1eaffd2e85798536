package com.galvonex.contact.jobtitle.entity

import com.dornemex.eas.eclite.model.PersonDetail

/**
 * One page of the persons holding a job: the cursor of the next page, whether there is one, and the
 * word searched for.
 */
class JobOrgPersonsResult(
    val persons: List<PersonDetail>,
    val currentCursor: String,
    val hasMore: Boolean,
    val word: String
)
