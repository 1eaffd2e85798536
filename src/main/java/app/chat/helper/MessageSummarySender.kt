/*
 * Posts summary-card requests to one gateway path and handles replies through two private
 * listeners. sendSummaryCard shows a loading dialog and sends the group ID with cleaned message
 * IDs; its listener hides the dialog, then runs the caller's success or failure Runnable.
 * requestSummary guards per group through sentGroupIds, and its listener frees the group on either
 * outcome, posting GroupSummaryClearedEvent on success.
 */
package app.chat.helper

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import app.util.LoadingDialogs
import app.util.ToastUtils
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.JSONRequest
import event.GroupSummaryClearedEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * 消息摘要卡片发送工具。同时维护已发送请求的群 ID 集合，避免重复触发摘要请求。
 */
object MessageSummarySender {

    /**
     * Holds a group ID from send until its SummaryRequestCallback fires, so repeat requests in
     * that window are dropped.
     */
    private val sentGroupIds = HashSet<String>()

    /**
     * 向后端发送摘要卡片请求。
     */
    fun sendSummaryCard(activity: Activity, groupId: String?, msgIds: List<String>?, onSuccess: Runnable?, onFailure: Runnable?) {
        if (groupId.isNullOrBlank() || msgIds == null) return
        // Null and empty IDs are dropped, so ["a", "", null] sends ["a"]; if none survive, nothing
        // is shown or sent.
        val filteredIds = msgIds.filterNotNull()?.filter { it.isNotEmpty() } ?: return
        if (filteredIds.isEmpty()) return

        LoadingDialogs.getInstance().showLoading(activity)

        val json = JSONObject().apply {
            put("groupId", groupId)
            put("msgIds", JSONArray(filteredIds))
        }

        val responseListener = SummaryCardCallback(onSuccess, onFailure)
        NetManager.getInstance().sendRequest(JSONRequest(
            "gateway/msgassist/message/xtaction/sendMessageSummaryCard", json.toString(), responseListener))
    }

    /**
     * 向后端发起摘要请求。同一个群的请求未完成前不会被重复提交。
     */
    fun requestSummary(context: String?, session: String?, startMsgId: String?) {
        // The ID is recorded before sending, so a second call for the same group returns here
        // until a reply arrives.
        if (session == null || sentGroupIds.contains(session)) return
        sentGroupIds.add(session)

        val json = JSONObject().apply {
            put("groupId", session)
            // A null startMsgId is sent as an empty string.
            put("startMsgId", startMsgId ?: "")
        }

        val responseListener = SummaryRequestCallback(session)
        NetManager.getInstance().sendRequest(JSONRequest(
            "gateway/msgassist/message/xtaction/sendMessageSummaryCard", json.toString(), responseListener))
    }

    private class SummaryCardCallback(
        private val successRunnable: Runnable?,
        private val failureRunnable: Runnable?
    ) : Response.ResponseListener<String>() {
        override fun onFailure(e: NetworkException?) {
            LoadingDialogs.getInstance().dismissLoading()
            failureRunnable?.run()
            e?.let { ToastUtils.showToast(it.errorMessage) }
        }

        override fun onSuccess(response: String?) {
            LoadingDialogs.getInstance().dismissLoading()
            successRunnable?.run()
        }
    }

    private class SummaryRequestCallback(
        private val groupId: String
    ) : Response.ResponseListener<String>() {
        override fun onFailure(e: NetworkException?) {
            // Freeing the group on failure as well lets the same group be requested again.
            sentGroupIds.remove(groupId)
            e?.let { ToastUtils.showToast(it.errorMessage) }
        }

        override fun onSuccess(response: String?) {
            sentGroupIds.remove(groupId)
            EventBus.getDefault().post(GroupSummaryClearedEvent(groupId))
        }
    }
}
