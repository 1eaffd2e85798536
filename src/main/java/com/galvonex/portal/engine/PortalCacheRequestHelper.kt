package com.galvonex.portal.engine

import cache.ResponseCache
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.RequestJsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.Logger
import result.ApiResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Fetches the portal list ahead of the portal page, so the page's first request for it is
 * answered at once from here instead of the network.
 */
class PortalCacheRequestHelper {
    private val tag = PortalCacheRequestHelper::class.java.simpleName

    private val caches = CopyOnWriteArrayList<ResponseCache>()

    fun prefetch() {
        GlobalScope.launch(Dispatchers.IO) {
            val headers = PortalApi.getCommonHeaders()
            val params = emptyMap<String, String>()
            val result = PortalApi.getApi().fetchPortalList(params, headers)
            if (result is ApiResult.Success) {
                caches.add(PortalCacheMatcher("/cloudportal/portalTokenRest/listPortal", params, headers, result.data.value))
                Logger.log(tag, "prefetch : portal list cached")
            } else {
                Logger.log(tag, "prefetch : $result")
            }
        }
    }

    /** The prefetched answer to this request, once; null when none matches. */
    fun getCachedResponse(jsData: RequestJsData): String? {
        val cache = caches.firstOrNull { it.isCache(jsData) } ?: return null
        caches.remove(cache)
        return cache.response
    }
}
