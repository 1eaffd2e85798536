/*
 * Java-callable static entry points that forward host and app-id resolution to MixCloudHosts
 * unchanged.
 */
package app.hybrid

object HybridHosts {

    @JvmStatic
    fun resolveHost(url: String?): String {
        return MixCloudHosts.getTransformedHost(url)
    }

    @JvmStatic
    fun resolveAppId(appId: String?): String? {
        return MixCloudHosts.resolveHybridAppId(appId)
    }
}
