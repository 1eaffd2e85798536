/*
 * Lists the message shortcut apps that fit the chat and message type it is started with, and opens
 * the one the user picks. start packs the chat's details into the intent. onCreate reads them
 * back, queries the server in the activity's lifecycle scope and filters the answer. It then
 * builds a title row followed by one row per app. Each row's tap hands that app and the message
 * parameters to ChatAppRouter.
 */
package com.galvonex.im.group.app.shortcut

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import app.chat.helper.ChatAppRouter
import app.chatapp.GroupAppItem
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import app.util.ToastUtils
import com.galvonex.im.group.app.GAppNetService
import com.galvonex.room.chatapp.ChatAppBean
import com.melvenix.android.ui.SwipeBackActivity
import kotlinx.coroutines.launch
import result.ApiResult

/**
 * The user's message shortcut apps that suit this chat and message type; the chosen one opens
 * with the message's parameters.
 */
class ShortcutAppActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = RecyclerView(this)
        listView.layoutManager = LinearLayoutManager(this)
        setContentView(listView)
        // A missing extra reads as 0 or false, so a caller that skips start gets group type 0 and
        // message type 0.
        val groupType = intent.getIntExtra(EXTRA_GROUP_TYPE, 0)
        val isExtGroup = intent.getBooleanExtra(EXTRA_EXT_GROUP, false)
        val msgType = intent.getIntExtra(EXTRA_MSG_TYPE, 0)
        @Suppress("UNCHECKED_CAST")
        val params = intent.getSerializableExtra(EXTRA_PARAMS) as? Map<String, String> ?: emptyMap()
        lifecycleScope.launch {
            when (val result = GAppNetService.create().queryMsgFastApps()) {
                is ApiResult.Success -> {
                    // An app with no supportMessageTypes list is dropped, as is one whose group
                    // range does not fit. With msgType 2, an app listing [1, 2] stays and one
                    // listing [1] goes.
                    val apps = result.data.appList.orEmpty().filter {
                        it.supportMessageTypes?.contains(msgType) == true
                                && ChatAppRouter.isGroupRangeMatch(groupType, isExtGroup, it)
                    }
                    // The marker item always comes first, so the title shows even when no app
                    // passes the filter.
                    val rows = mutableListOf<GroupAppItem>(TitleItemDelegate.AppListMarkerItem())
                    apps.mapTo(rows) { AppItemDelegate.ChatAppItem(it) }
                    // The adapter is set only on success; on failure the list stays blank and only
                    // the toast appears.
                    listView.adapter = MultiItemTypeAdapter(this@ShortcutAppActivity, rows)
                        .addItemViewDelegate(TitleItemDelegate())
                        .addItemViewDelegate(AppItemDelegate(this@ShortcutAppActivity) {
                            // Each tap opens the app with the same parameter map this activity
                            // read from its intent.
                            ChatAppRouter.openChatApp(this@ShortcutAppActivity, it.chatAppBean, params)
                        })
                }
                is ApiResult.Failure -> ToastUtils.show(result.error.errorMessage)
            }
        }
    }

    companion object {
        private const val EXTRA_GROUP_TYPE = "groupType"
        private const val EXTRA_EXT_GROUP = "isExtGroup"
        private const val EXTRA_MSG_TYPE = "msgType"
        private const val EXTRA_PARAMS = "params"

        @JvmStatic
        fun start(activity: Activity, groupType: Int, isExtGroup: Boolean, msgType: Int, params: Map<String, String>) {
            val intent = Intent(activity, ShortcutAppActivity::class.java)
                .putExtra(EXTRA_GROUP_TYPE, groupType)
                .putExtra(EXTRA_EXT_GROUP, isExtGroup)
                .putExtra(EXTRA_MSG_TYPE, msgType)
                .putExtra(EXTRA_PARAMS, HashMap(params))
            activity.startActivity(intent)
        }
    }
}
