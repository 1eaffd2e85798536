package com.galvonex.room.chatapp

import java.io.Serializable

/**
 * An app that can be opened from a chat: its name, entry url, icon and the chats it suits
 * (groupType 1 single, 2 multi, 3 any; groupRange 1 inner, 2 external, 3 any). Filled from the
 * group-app answers by Gson and from the local app list by ResourceUtils.parseChatApps.
 */
data class ChatAppBean(
    val appName: String? = null,
    val appUrl: String? = null,
    val appType: Int = 0,
    val iconUrl: String? = null,
    val groupRange: Int = 0,
    val groupType: Int = 0,
    val summary: String? = null,
    val groupAppFID: String? = null,
    val supportMessageTypes: List<Int>? = null,
    /** In the user's list of the market's apps: whether the app is added to the group apps. */
    val add: Boolean = false
) : Serializable
