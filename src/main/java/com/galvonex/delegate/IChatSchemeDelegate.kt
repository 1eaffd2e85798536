/*
 * Contract for handling a group-chat scheme URI in an activity, given a group and user identifiers
 * that may each be null, with a Boolean result.
 */
package com.galvonex.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.galvonex.android.service.base.IProguard

/**
 * 类简述; 群聊scheme跳转回调
 */
interface IChatSchemeDelegate: IProguard {
    data class GroupChatParams(val group: Group?, val userId: String?, val personId: String?, val openId: String?)

    fun parseChatScheme(activity: FragmentActivity, uri: Uri, params: GroupChatParams): Boolean
}
