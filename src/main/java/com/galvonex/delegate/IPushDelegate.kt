/*
 * Contract with two Boolean-returning entry points for a push message: one parses it and one acts
 * on it.
 */
package com.galvonex.delegate

import com.melvenix.android.domain.PushMessage
import com.galvonex.android.service.base.IProguard

interface IPushDelegate : IProguard {
    fun parsePush(message: PushMessage) : Boolean

    fun actionPush(message: PushMessage) : Boolean
}
