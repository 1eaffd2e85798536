package com.galvonex.im

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvonex.delegate.FilterExtCmdDelegate
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.room.chatapp.ChatAppBean
import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import app.prefs.AppPrefs
import log.Logger
import thread.ThreadPool
import util.GsonHolder

/**
 * The apps a chat offers (the "+" panel and the group apps): kept in memory per chat type
 * (groupType 1 one-to-one, 2 group, 3 any) and in the user's prefs ("group_app_list"), and
 * refreshed from the server's group-app list when asked or when the server says it changed
 * (extension command groupAppUpdate).
 */
object ChatAppDataManager {
    private const val TAG = "ChatAppDataManager"
    private const val PREFS_KEY = "group_app_list"

    private val appsByType = HashMap<Int, MutableLiveData<List<ChatAppBean>>>()
    private var apps: List<ChatAppBean> = emptyList()

    /** The apps that suit chats of groupType (apps of type 3 suit all). */
    @Synchronized
    fun getChatApps(groupType: Int): LiveData<List<ChatAppBean>> {
        return appsByType.getOrPut(groupType) { MutableLiveData(filter(apps, groupType)) }
    }

    private fun filter(list: List<ChatAppBean>, groupType: Int): List<ChatAppBean> =
        list.filter { it.groupType == groupType || it.groupType == 3 }

    @Synchronized
    private fun publish(list: List<ChatAppBean>) {
        apps = list
        for ((type, data) in appsByType) {
            data.postValue(filter(list, type))
        }
    }

    /** Shows the list kept from the last refresh. */
    fun loadLocalEntrances() {
        val json = AppPrefs.getInstance().getString(PREFS_KEY)
        if (!json.isNullOrEmpty()) {
            val type = object : TypeToken<List<ChatAppBean>>() {}.type
            publish(GsonHolder.getGson().fromJson<List<ChatAppBean>>(json, type) ?: emptyList())
        }
    }

    @JvmStatic
    fun preload() {
        loadLocalEntrances()
        refresh()
    }

    @JvmStatic
    fun refresh() {
        fetch(null)
    }

    /** The server changed the group apps at time: fetch them, and tell the command when done. */
    @JvmStatic
    fun updateChatApps(time: Long, callback: FilterExtCmdDelegate.ExtCmdCallback) {
        fetch { callback.onSuccess(time) }
    }

    /** Keeps a list the user arranged (or the server gave) and shows it. */
    @JvmStatic
    fun saveChatApps(list: List<ChatAppBean>) {
        AppPrefs.getInstance().putString(PREFS_KEY, GsonHolder.getGson().toJson(list))
        publish(list)
    }

    /** A new user: forget the previous user's apps and load theirs. */
    @JvmStatic
    fun onUserLogin() {
        publish(emptyList())
        preload()
    }

    private fun fetch(onDone: (() -> Unit)?) {
        ThreadPool.getExecutor().submit {
            val response = NetManager.getInstance().performRequest(GroupAppListRequest())
            val list = response.result
            if (response.isSuccess && list != null) {
                saveChatApps(list)
                onDone?.invoke()
            } else {
                Logger.warn(TAG, "group app list failed: ${response.error?.errorMessage}")
            }
        }
    }

    /** The user's group apps; the answer's data is the list of apps. */
    private class GroupAppListRequest : PureJSONRequest<List<ChatAppBean>>(
        0, UrlUtils.buildDefaultUrl("gateway/appservice/groupAppRest/user/getDefaultTopGroupApp"), null
    ) {
        override fun getPureJSON(): String = "{}"

        override fun parse(data: String?): List<ChatAppBean> {
            try {
                val type = object : TypeToken<List<ChatAppBean>>() {}.type
                return GsonHolder.getGson().fromJson<List<ChatAppBean>>(data, type) ?: emptyList()
            } catch (e: Exception) {
                throw ParseException(e)
            }
        }
    }
}
