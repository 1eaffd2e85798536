/*
 * Holds a list of UserRelation entries as one kept data class.
 */
package com.dornemex.eas.eclite.model

import androidx.annotation.Keep

@Keep
data class UserRelationList(val list: List<UserRelation>)
