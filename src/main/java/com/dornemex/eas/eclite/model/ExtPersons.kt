/*
 * Gson-mapped wrapper for PersonInfo entries read from the JSON key "extperson".
 */
package com.dornemex.eas.eclite.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExtPersons(
        @SerializedName("extperson")
        val list: List<PersonInfo>
)
