/*
 * Sends a light app access request carrying device type, app id and URL parameter, then parses the
 * JSON reply into LightAppAccessParam. When the reply has a non-empty url, it checks each
 * non-empty cookie string in extraParam.ckStrs. It builds an https URL from that cookie's domain
 * attribute and writes the cookie into both the Android WebView cookie store and the X5 one. Both
 * stores are flushed once, and only if at least one cookie was written.
 */
package com.galvonex.request

import android.webkit.CookieManager
import androidx.annotation.Keep
import util.GsonHolder
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.tencent.smtt.sdk.CookieManager as CookieManager_x5
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * 描述：轻应用访问
 */
class LightAppAccessReq : Request<LightAppAccessReq.LightAppAccessParam> {

    /**
     * Read by getParams when the request body is built; left unset, the map holds null for
     * "appId".
     */
    var appid: String? = null
    var urlParam: String? = null

    constructor() : super(
        1,
        UrlUtils.buildDefaultUrl(LightAppAccessPath.getRequestPath()),
        null
    )

    /**
     * Same URL and method code as the no-argument constructor, differing only in the listener
     * passed on.
     */
    constructor(listener: Response.ResponseListener<LightAppAccessParam>) : super(
        1,
        UrlUtils.buildDefaultUrl(LightAppAccessPath.getRequestPath()),
        listener
    )

    override fun getParams(): HashMap<String, String?> {
        return hashMapOf(
            "deviceType" to "1",
            "appId" to appid,
            "urlParam" to urlParam
        )
    }

    override fun parse(resp: String?): LightAppAccessParam {
        val accessParam = GsonHolder.getGson()
            .fromJson(resp, LightAppAccessParam::class.java)
        accessParam?.let {
            val accessUrl = accessParam.url
            if (!accessUrl.isNullOrEmpty()) {
                var setCookie: Boolean = false
                // The filter keeps only entries with a non-null, non-empty ckStr, so the !! on the
                // next line cannot throw.
                accessParam.extraParam?.ckStrs?.filter { it.ckStr.isNullOrEmpty() == false }?.forEach {
                    val itCookie = it.ckStr!!
                    // Example: "a=b; Domain=.example.com; Path=/" splits into trimmed parts,
                    // matches "Domain=.example.com" case-insensitively and yields ".example.com";
                    // with no such part, or no "=", the domain is null and the cookie is skipped.
                    var itCookieDomain = itCookie.splitToSequence(";").map { it.trim() }
                        .find { property -> property.startsWith("domain", ignoreCase = true) }
                        ?.let { originDomain ->
                            val originArray = originDomain.split("=")
                            return@let if (originArray.size > 1) {
                                originArray[1].trim()
                            } else {
                                null
                            }
                        }
                    // domain 可能以 . 开头，拼接 URL 前去掉它
                    if (itCookieDomain?.startsWith(".") == true) {
                        itCookieDomain = itCookieDomain.substring(1)
                    }
                    itCookieDomain?.apply {
                        // Either parse step returning null skips the cookie without error, and the
                        // re-serialized cookie text is what both stores receive.
                        HttpUrl.parse("https://$itCookieDomain")?.let { cookieUrl ->
                            Cookie.parse(cookieUrl, itCookie)?.let { cookie ->
                                CookieManager.getInstance()
                                    .setCookie(cookieUrl.toString(), cookie.toString())
                                CookieManager_x5.getInstance()
                                    .setCookie(cookieUrl.toString(), cookie.toString())
                                // Records that a write happened, so flushing runs at most once
                                // after the loop.
                                setCookie = true
                            }
                        }

                    }
                }

                if (setCookie) {
                    // flush persists the in-memory cookies of each store.
                    CookieManager.getInstance().flush()
                    CookieManager_x5.getInstance().flush()
                }
            }
        }
        // Returned even when url is empty, in which case no cookie handling took place.
        return accessParam
    }

    @Keep
    data class CkStr(val ckStr: String?)

    @Keep
    data class ExtraParam(val ckStrs: List<CkStr>?)

    @Keep
    data class LightAppAccessParam(
        val url: String?,
        val titleBgColor: String?,
        val titlePbColor: String?,
        val extraParam: ExtraParam?
    )
}
