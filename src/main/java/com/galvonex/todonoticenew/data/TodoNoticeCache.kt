package com.galvonex.todonoticenew.data

import com.google.gson.Gson
import app.prefs.PrefsRegistry
import log.Logger
import kotlin.jvm.JvmStatic

object TodoNoticeCache {

    @JvmStatic
    fun getInstance(): TodoNoticeCache = this

    /** The to-do items that wait on the user, added to the messages' unread count. */
    fun getUnReadCount(): Int {
        val notice = getCachedNotice()
        // Only these four counts are summed; the flow-center count is not part of the unread
        // total.
        return notice.atCount + notice.waitApprovalCount + notice.waitReadCount + notice.laterProcessCount
    }

    @JvmStatic
    fun getCachedNotice(): TodoNotice {
        val cache = PrefsRegistry.getEidPrefs().getString("biz_todo_route_todo_notice_parent")
        val model = TodoNotice.obtain(cache)
        return model
    }

    /**
     * Merges the network result into the cached notice: a fallback response only
     * updates the flow-center fields, otherwise the todo counts are updated.
     */
    @Synchronized
    fun updateCache(newJson: String, isFallback: Boolean): TodoNotice {
        val cache = PrefsRegistry.getEidPrefs().getString("biz_todo_route_todo_notice_parent")
        // Starting from the stored model lets fields outside the updated group keep their cached
        // values.
        val model: TodoNotice = TodoNotice.obtain(cache)
        Logger.info("todo", "cacheTodo = $cache")
        val newModel: TodoNotice = TodoNotice.obtain(newJson)
        Logger.info("todo", "netTodo = $newJson")
        // The flag picks which group is copied. The other group is left exactly as cached.
        if(isFallback){
            model.flowCenterHighlight = newModel.flowCenterHighlight
            model.flowCenterCount = newModel.flowCenterCount
        }else{
            model.atCount = newModel.atCount
            model.atUndealtodo = newModel.atUndealtodo
            model.waitApprovalCount = newModel.waitApprovalCount
            model.waitApprovalUndealtodo = newModel.waitApprovalUndealtodo
            model.waitReadCount = newModel.waitReadCount
            model.waitReadUndealtodo = newModel.waitReadUndealtodo
            model.laterProcessCount = newModel.laterProcessCount
            model.laterProcesstodo = newModel.laterProcesstodo
        }
        // The merged model is stored before it is returned, so the next getCachedNotice or
        // getUnReadCount sees it.
        val msg = Gson().toJson(model)
        Logger.info("todo", "newCacheTodo = $msg")
        PrefsRegistry.getEidPrefs().putString("biz_todo_route_todo_notice_parent", msg)
        return model
    }


}
