/*
 * Builds the JSON body for a mini app check call to the "pkds/mapp/check" URL and turns the
 * response text into MiniAppRemoteData with Gson. Callers set appId, pid and type after
 * construction, and the body is built only when the network layer asks for it, so values set
 * before sending are the ones sent.
 */
package com.galvonex.web.miniapp.source.remote

import com.google.gson.Gson
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.web.miniapp.data.MiniAppRemoteData
import app.util.ResourceUtils
import app.video.config.ClientIdProvider
import org.json.JSONObject

/**
 * @description: 小程序源接口请求
 *
 */
class MiniAppCheckRequest : PureJSONRequest<MiniAppRemoteData> {
    var appId: String? = null
    /**
     *
     * 小程序包Id
     */
    var pid: String? = null
    /**
     *
     * 小程序 type
     */
    var type: String? = null

    /**
     *
     * 客户端版本号
     */
    private var clientVersion: String? = null

    constructor() : super(
        UrlUtils.buildDefaultUrl("pkds/mapp/check"),
        null
    ) {
        // Keeps only the part before the first hyphen, so "3.2.1-beta" becomes "3.2.1"; a version
        // name with no hyphen is kept whole.
        clientVersion = ResourceUtils.getVersionName().split("-")[0]
    }

    constructor(listener: Response.ResponseListener<MiniAppRemoteData>?) : super(
        UrlUtils.buildDefaultUrl("pkds/mapp/check"),
        listener
    ) {
        clientVersion = ResourceUtils.getVersionName().split("-")[0]
    }

    override fun getPureJSON(): String {
        val json = JSONObject()
        // putOpt skips null values, so fields the caller never set are left out of the body rather
        // than sent as null.
        json.putOpt("appId", appId)
        json.putOpt("pid", pid)
        json.putOpt("type", type)
        // The client id is read each time the body is built, not at construction.
        json.putOpt("clientId", ClientIdProvider.getClientId())
        json.putOpt("clientVersion", clientVersion)
        json.putOpt("platform", "android")
        return json.toString()
    }

    override fun parse(result: String): MiniAppRemoteData {
        // A new Gson instance parses each response; malformed JSON makes fromJson throw.
        return Gson().fromJson(result, MiniAppRemoteData::class.java)
    }
}
