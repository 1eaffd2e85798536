/*
 * Decides whether a JS-bridge request can be answered from one stored response. It compares the
 * request's path, query parameters, body keys and headers with the recorded request. GET requests
 * and json-serializer requests never match. When the Cloudoffice-Version header differs, the new
 * value is also saved, so later getCommonHeaders calls send it.
 */
package com.galvonex.portal.engine

import android.net.Uri
import android.text.TextUtils
import cache.ResponseCache
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.RequestJsData
import log.Logger
import org.json.JSONObject

/** 云和协同缓存数据匹配 */
class PortalCacheMatcher constructor(
    private val requestPath: String,
    private val queryMap: Map<String, String>,
    private val headerMap: Map<String, String>,
    private val response: String
) : ResponseCache {

    private val tag = PortalCacheMatcher::class.java.simpleName

    override fun isCache(requestJsData: RequestJsData): Boolean {
        if (TextUtils.equals(requestJsData.method, "get")) {
            // get 请求的缓存数据不做处理
            return false
        }
        if (TextUtils.equals(requestJsData.serializer, "json")) {
            return false
        }
        // 实际请求参数
        val realParams = LinkedHashSet<String>()
        val uri = Uri.parse(requestJsData.url)
        if (!TextUtils.equals(requestPath, uri.path)) {
            return false
        }
        for (name in uri.queryParameterNames) {
            // A query name that is absent from queryMap compares null against the request value,
            // so the match fails.
            if (queryMap[name] != uri.getQueryParameter(name)) {
                Logger.log(tag, "isCache : different parameter=$name")
                return false
            }
            realParams.add(name)
        }
        // If data is not a JSON object, the exception is swallowed and only the query names are
        // counted. The size check below then decides the result.
        try {
            val body = JSONObject(requestJsData.data.toString())
            val keys = body.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // optString turns numbers into strings, so a body of {"a":1} matches a stored "1".
                if (queryMap[key] != body.optString(key, "")) {
                    Logger.log(tag, "isCache : different key=$key")
                    return false
                }
                realParams.add(key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Every collected name has already matched, so equal sizes mean queryMap holds no extra
        // keys. For example, a stored {a,b} against a request carrying only a gives 1 != 2, so
        // there is no match.
        if (realParams.size != queryMap.size) {
            // 1. 缓存接口的请求参数比实际请求参数要多，这种也要过滤掉
            Logger.log(tag, "isCache : 缓存接口的请求参数比实际请求参数要多，这种也要过滤掉 $queryMap")
            return false
        }
        // Only headers present on the request are checked, so extra stored headers are ignored.
        if (requestJsData.headers != null) {
            for (entry in requestJsData.headers.entries) {
                if (!TextUtils.equals(headerMap[entry.key], entry.value)) {
                    Logger.log(tag, "isCache : different header=$entry")
                    if (TextUtils.equals(entry.key, "Cloudoffice-Version")) {
                        PortalEngineHelper.saveOfficeVersion(entry.value)
                    }
                    return false
                }
            }
        }
        return true
    }

    override fun getResponse(): String {
        return response
    }
}
