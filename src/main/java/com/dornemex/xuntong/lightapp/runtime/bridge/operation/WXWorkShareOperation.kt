/*
 * Shares either plain text or a link into WeCom on behalf of a web page. handle validates
 * shareType (1 text, 2 link), appId and, for text, title, then asks the server for agent details
 * with GetWecomAgentInfoRequest. The first object of the returned JSON array supplies agentId,
 * corpId and schema, which sendText or sendLink pass to the WeCom API; the link case also needs a
 * url from the server. The bridge response is completed with an empty success object right after
 * the message is handed to the API. The API's own send callbacks only log.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import android.text.TextUtils
import com.HBIS.yzj.R
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.BaseMessage
import com.tencent.wework.api.model.WWMediaLink
import com.tencent.wework.api.model.WWMediaText
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.GetWecomAgentInfoRequest
import jsbridge.JsRequest
import jsbridge.JsResponse
import log.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * description: 与企业微信共享信息
 */
class WXWorkShareOperation(activity: Activity?, vararg callbacks: Any?) :
    ActivityBridgeOperation(activity, *callbacks) {

    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.setAsync(true)

        // optInt yields 0 when shareType is absent or not numeric, so such requests fail the range
        // check like any value other than 1 or 2.
        val shareType = req.params.optInt("shareType")
        if (shareType !in 1..2) {
            resp.fail("unsupported shareType!")
            return
        }

        val appId = req.params.optString("appId")
        if (TextUtils.isEmpty(appId)) {
            resp.fail("appId is empty!")
            return
        }

        if (shareType == 1) {
            val title = req.params.optString("title")
            if (TextUtils.isEmpty(title)) {
                resp.fail("title is empty!")
                return
            }

            // Text sharing passes an empty string as the second request argument, where the link
            // branch passes the page URL.
            NetManager.getInstance()
                .sendRequest(
                    GetWecomAgentInfoRequest(
                        appId,
                        "",
                        object : Response.ResponseListener<String>() {
                            override fun onSuccess(response: String) {
                                // A body that is not a JSON array is treated as an empty array,
                                // which then fails below as an empty list.
                                val result = try {
                                    JSONArray(response)
                                } catch (ex: Exception) {
                                    JSONArray()
                                }

                                // Only the first element is used; fields missing from it become
                                // empty strings through optString.
                                val info = result.optJSONObject(0)
                                if (info != null) {
                                    val agentId = info.optString("agentId")
                                    val corpId = info.optString("corpId")
                                    val schema = info.optString("schema")
                                    sendText(agentId, corpId, schema, title)
                                    // 执行成功要返回数据的。。。
                                    resp.success(JSONObject())
                                } else {
                                    resp.fail("GetWecomAgentInfoRequest returns empty list")
                                }
                            }

                            override fun onFail(e: NetworkException?) {
                                resp.fail(
                                    "GetWecomAgentInfoRequest fail, reason: ${
                                        e?.errorMessage ?: "unknown"
                                    }"
                                )
                            }
                        }
                    )
                )
        } else {
            // Link parameters are not validated here; missing ones become empty strings.
            val title = req.params.optString("title")
            val description = req.params.optString("description")
            val webpageUrl = req.params.optString("webpageURL")
            val icon = req.params.optString("icon")

            // webpageURL is only sent to the server; the link actually shared uses the url field
            // of its reply, and icon becomes the thumbnail URL.
            NetManager.getInstance()
                .sendRequest(
                    GetWecomAgentInfoRequest(
                        appId,
                        webpageUrl,
                        ShareLinkResponseCallback(
                            resp,
                            this@WXWorkShareOperation,
                            title,
                            description,
                            icon
                        )
                    )
                )
        }
    }

    /**
     * Builds a WWMediaLink that names this app by package and app_name, with corpId as appId. It
     * registers the server's schema with a fresh API instance and then sends the link. The send
     * callback only logs.
     */
    fun sendLink(
        agentId: String,
        corpId: String,
        schema: String,
        title: String,
        description: String,
        webpageUrl: String,
        thumbUrl: String
    ) {
        val api = WWAPIFactory.createWWAPI(activity)
        api.registerApp(schema)
        val linkMsg = WWMediaLink()
        linkMsg.appPkg = activity.packageName
        linkMsg.appName = activity.getString(R.string.app_name)
        linkMsg.appId = corpId
        linkMsg.agentId = agentId
        linkMsg.thumbUrl = thumbUrl
        linkMsg.webpageUrl = webpageUrl
        linkMsg.title = title
        linkMsg.description = description
        api.sendMessage(linkMsg) { onLinkSent(it) }
    }

    /**
     * Same steps as sendLink but with a WWMediaText carrying content as its text.
     */
    fun sendText(agentId: String, corpId: String, schema: String, content: String) {
        val api = WWAPIFactory.createWWAPI(activity)
        api.registerApp(schema)

        val msg = WWMediaText(content)
        msg.appPkg = activity.packageName
        msg.appName = activity.getString(R.string.app_name)
        msg.appId = corpId
        msg.agentId = agentId
        api.sendMessage(msg) { onTextSent(it) }
    }


    /**
     * Listener for the link branch. It holds the page's title, description and icon until the
     * agent info arrives, and d is the bridge response it completes.
     */
    private class ShareLinkResponseCallback(
        private val d: JsResponse,
        private val operation: WXWorkShareOperation,
        private val title: String,
        private val description: String,
        private val iconUrl: String
    ) : Response.ResponseListener<String>() {

        override fun onSuccess(response: String) {
            val result = try {
                JSONArray(response)
            } catch (ex: Exception) {
                JSONArray()
            }

            val info = result.optJSONObject(0)
            if (info != null) {
                val agentId = info.optString("agentId")
                val corpId = info.optString("corpId")
                val schema = info.optString("schema")
                val url = info.optString("url")
                // Whitespace-only urls count as empty, and the failure message gives WeCom's
                // refusal of empty-URL links as the reason.
                if (url.trim() == "") {
                    d.fail("GetWecomAgentInfoRequest returns empty url, WXWork does not allow sharing empty url link message.")
                } else {
                    operation.sendLink(
                        agentId,
                        corpId,
                        schema,
                        title,
                        description,
                        url,
                        iconUrl
                    )
                    // 执行成功要返回数据的。。。
                    d.success(JSONObject())
                }
            } else {
                d.fail("GetWecomAgentInfoRequest returns empty list")
            }
        }

        /**
         * Network failures are passed on with the exception's errorMessage, or "unknown" when
         * either the exception or its message is null.
         */
        override fun onFail(e: NetworkException?) {
            d.fail(
                "GetWecomAgentInfoRequest fail, reason: ${
                    e?.errorMessage ?: "unknown"
                }"
            )
        }
    }

    companion object {

        /**
         * Both send callbacks log under the same tag, ignore the message and do not touch the
         * bridge response.
         */
        private fun onLinkSent(msg: BaseMessage) {
            Logger.d("ShareWXWorkOperation", "iwwapi.sendMessage callback")
        }

        private fun onTextSent(msg: BaseMessage) {
            Logger.d("ShareWXWorkOperation", "iwwapi.sendMessage callback")
        }
    }
}
