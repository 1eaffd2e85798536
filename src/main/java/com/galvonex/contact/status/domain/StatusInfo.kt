/*
 * Holds a contact's status as a type, an emoji and Chinese and English text, which Gson reads and
 * writes as JSON; the JSON key "status" fills the Chinese text. getStatus picks the text for the
 * current locale, and equals and hashCode are built on the type and that chosen text.
 */
package com.galvonex.contact.status.domain

import android.text.TextUtils
import util.GsonHolder
import com.google.gson.annotations.SerializedName
import app.util.StringUtils3
import locale.LocaleUtils
import java.io.Serializable

data class StatusInfo(
    val eid: String? = null,
    val personId: String? = null,
    val emoji: String? = null,
    val type: String? = null,
    @SerializedName("status")
    private val status_zh: String? = null,
    private val status_en: String? = null) : Serializable {

    companion object {
        const val SYSTEM = "system"
        const val CUSTOMER = "custom"
        const val THIRD = "third"

        fun fromJson2(jsonStr: String): StatusInfo =
            GsonHolder.getInstance().fromJson(jsonStr, StatusInfo::class.java)


        fun toJson2(statusInfo: StatusInfo): String =
            GsonHolder.getInstance().toJson(statusInfo)

    }

    override fun equals(other: Any?): Boolean {
        // Two records with the same non-empty type are equal when either chosen text is empty or
        // both texts match. Any other case falls back to reference equality.
        if (other is StatusInfo && !TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(other.type)) {
            if (type == other.type) {
                if (TextUtils.isEmpty(getStatus()) || TextUtils.isEmpty(other.getStatus()))
                    return true
                return getStatus() == other.getStatus()
            }
        }
        return super.equals(other)
    }

    override fun hashCode(): Int =
        if (!TextUtils.isEmpty(type)) type?.hashCode() ?: 0 else System.identityHashCode(this)


    /**
     * English is used only outside a Chinese locale and only when it is non-empty. Otherwise
     * Chinese is used, then English, then an empty string.
     */
    fun getStatus(): String = if (!LocaleUtils.isChinese() && !StringUtils3.isEmpty(status_en)) {
        this.status_en ?: status_zh ?: ""

    } else {

        this.status_zh ?: status_en ?: ""
    }


}
