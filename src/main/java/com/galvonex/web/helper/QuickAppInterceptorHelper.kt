/*
 * Checks WebView URLs against host and scheme lists and reports matches as analytics events. Each
 * list starts with built-in defaults and appends comma-separated values read lazily from
 * TeamGrayHelper on first use. interceptResource answers a matched intercept host with an empty
 * resource response, while shouldOverrideUrl stops loading only for URLs with a listed scheme
 * prefix and merely reports intercept or record hosts. Every match goes through reportQuickAppUrl,
 * which logs the URL and tags the event source with the web app id.
 */
package com.galvonex.web.helper

import android.net.Uri
import android.text.TextUtils
import analytics.CountlyEvents
import app.event.AppLogger
import app.event.ResourceHandler
import com.melvenix.android.data.prefs.TeamGrayHelper

object QuickAppInterceptorHelper {
    private val interceptHosts: List<String> by lazy {
        val defaultHost = "thefatherofsalmon"
        getList("webQuickAppInterceptHost", defaultHost)
    }

    private val recordHosts: List<String> by lazy {
        val defaultHost = "hapjs.org"
        getList("webQuickAppRecordHost", defaultHost)
    }
    private val schemePrefix: List<String> by lazy {
        getList("webQuickAppSchemePrefix", "hap://app", "hwfastapp://")
    }

    // 默认值在前，灰度配置按逗号拆分追加在后，并去掉空项
    private fun getList(key: String, vararg defaults: String): List<String> {
        // Example: the default hapjs.org with a config value of a,,b gives [hapjs.org, a, b]; an
        // empty config splits into one empty item, which the removal drops.
        return mutableListOf(*defaults).apply {
            addAll(TeamGrayHelper.getStringOrDefault(key).split(","))
            removeAll { it.isEmpty() }
        }
    }


    /**
     * 域名命中拦截列表时返回空的资源响应，否则返回null
     */
    @JvmStatic
    @SuppressWarnings
    fun <WRR> interceptResource(
        url: String?, onResourceResponseProcess: ResourceHandler<WRR>,
        webAppId: String?
    ): WRR? {
        try {
            val uri = Uri.parse(url)
            uri?.host?.let {
                // A substring test, so a host such as m.example.com matches the entry example.com.
                if (interceptHosts.any { host -> it.contains(host) }) {
                    reportQuickAppUrl(url!!, "intercept", webAppId)
                    return onResourceResponseProcess.decode("", "", null)
                }
            }
        } catch (e: Exception) {
        }
        // Reached when there is no host, no match, or any exception while parsing, which is
        // swallowed.
        return null
    }


    /**
     * 不继续执行WebView加载
     * return true表示不继续执行WebView加载
     */
    @JvmStatic
    fun shouldOverrideUrl(url: String, webAppId: String?): Boolean {
        if (schemePrefix.any { url.startsWith(it) }) {
            reportQuickAppUrl(url, "override_scheme", webAppId)
            return true
        } else {
            val uri = Uri.parse(url)
            uri?.host?.let {
                val result =
                    interceptHosts.any { host -> it.contains(host) } ||
                            recordHosts.any { host ->
                                it.contains(host)
                            }
                if (result) {
                    reportQuickAppUrl(url, "override_record", webAppId)
                }
            }
            return false
        }
    }


    @JvmStatic
    fun reportQuickAppUrl(url: String, source: String, webAppId: String?) {
        AppLogger.log("quickAppUrl=${url}")
        CountlyEvents.trackLabels(
            "im_web_quick_app", mutableMapOf(
                "source" to buildKey(source, webAppId),
                "value" to url
            )
        )
    }

    private fun buildKey(first: String, last: String?): String {
        // With source intercept and webAppId "my app" the key becomes intercept_myapp; a null or
        // empty id leaves just the source.
        return if (!TextUtils.isEmpty(last)) {
            "${first}_${last?.replace(" ", "")}"
        } else {
            first
        }
    }

}
