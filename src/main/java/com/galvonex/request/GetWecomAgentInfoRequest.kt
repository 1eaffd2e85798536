/*
 * Asks the server for agent info tied to an appId and a web page URL and passes the reply to the
 * listener as a raw string. Unlike the other requests here, getHeaders and getParams build fresh
 * maps instead of extending the base ones, so the headers hold only appId and the params hold only
 * urlParam. A fixed sample reply replaces the server body when useMock is set.
 */
package com.galvonex.request

import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

class GetWecomAgentInfoRequest(
    val appId: String,
    val webpageUrl: String,
    val listener: Response.ResponseListener<String>
) :
    Request<String>(
        0,
        UrlUtils.buildDefaultUrl("/space/c/opencloudhub/getWecomAgentInfo"),
        listener
    ) {

    /**
     * When true, parse returns mockResp and handleRawResultData reports true to the base request.
     */
    private var useMock = false
    private val mockResp =
        "[\n" +
                "    {\n" +
                "        \"schema\": \"YOUR_SCHEMA\",\n" +
                "        \"url\": \"https://dev.example/connect-widget/login/wecom.html?agentid=YOUR_AGENT_ID&corpid=YOUR_CORP_ID&appId=YOUR_APP_ID&urlParam=https://dev.example/cloudflow-mobile/home/new\",\n" +
                "        \"agentId\": \"YOUR_AGENT_ID\",\n" +
                "        \"corpId\": \"YOUR_CORP_ID\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"schema\": \"YOUR_SCHEMA\",\n" +
                "        \"url\": \"https://dev.example/connect-widget/login/wecom.html?agentid=YOUR_AGENT_ID&corpid=YOUR_CORP_ID&appId=YOUR_APP_ID&urlParam=https://dev.example/cloudflow-mobile/home/new\",\n" +
                "        \"agentId\": \"YOUR_AGENT_ID\",\n" +
                "        \"corpId\": \"YOUR_CORP_ID\"\n" +
                "    }\n" +
                "]\n"

    override fun getHeaders(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("appId", appId)
        }
    }

    override fun getParams(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("urlParam", webpageUrl)
        }
    }

    override fun parse(s: String?): String {
        // A null body becomes an empty string, so the listener never receives null.
        return if (useMock) mockResp else (s ?: "")
    }

    override fun handleRawResultData(): Boolean {
        return useMock
    }

}
