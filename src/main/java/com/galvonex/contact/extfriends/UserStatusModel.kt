/*
 * Wraps a string flag and reads it as a boolean.
 */
package com.galvonex.contact.extfriends

import android.text.TextUtils
import com.galvonex.request.IProguardKeeper

data class UserStatusModel(val extGroupNeedAgree: String?) : IProguardKeeper {

    /**
     * Case-insensitive: only "true" in any case gives true, while null or any other text gives
     * false.
     */
    fun isExtGroupNeedAgree(): Boolean {
        return TextUtils.equals(extGroupNeedAgree?.lowercase(), "true")
    }
}
