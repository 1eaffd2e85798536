/*
 * Keeps a mix-cloud company flag and a cached host in the EID preferences, and forwards host and
 * app-id transformation to FileUrlBuilder. syncHybridConfig derives both stored values from a
 * company config JSON, and the getters return only what it, or the two setters, last stored.
 */
package app.hybrid

import android.text.TextUtils
import app.prefs.PrefsRegistry
import com.dornemex.eas.eclite.model.Me
import app.util.StringUtils3
import org.json.JSONObject

object MixCloudHosts {

    @JvmStatic
    val isMixCloudCompany: Boolean
        get() = PrefsRegistry.getEidPrefs().getBoolean("pref_is_mix_cloud_company")

    /**
     * This getter and setCachedMixCloudHost are the only places that use this key, so both must
     * keep the same spelling or stored values stop being found.
     */
    @JvmStatic
    val cachedMixCloudHost: String?
        get() = PrefsRegistry.getEidPrefs().getString("perf_cached_mix_cloud_host")

    @JvmStatic
    fun setMixCloudCompany(status: Boolean) {
        PrefsRegistry.getEidPrefs().putBoolean("pref_is_mix_cloud_company", status)
    }

    @JvmStatic
    fun setCachedMixCloudHost(host: String?) {
        PrefsRegistry.getEidPrefs().putString("perf_cached_mix_cloud_host", host)
    }

    @JvmStatic
    fun transformAppIdOrDefault(url: String?, appId: String): String {
        return FileUrlBuilder.getTransformedAppId(url, appId)
    }

    @JvmStatic
    fun getTransformedHost(url: String?): String {
        return FileUrlBuilder.getTransformedHost(url)
    }

    @JvmStatic
    fun resolveHybridAppId(appId: String?): String? {
        return FileUrlBuilder.getHybridAppId(appId)
    }

    /**
     * An empty host or url, or a url equal to Me.get().open_eid, returns true before
     * FileUrlBuilder is asked; otherwise, whether appId is empty picks which FileUrlBuilder check
     * decides.
     */
    @JvmStatic
    fun isIgnorableHost(host: String?, appId: String?, url: String?): Boolean {
        if (TextUtils.isEmpty(host)) return true
        if (TextUtils.isEmpty(url)) return true
        if (TextUtils.equals(url, Me.get().open_eid)) return true

        return if (TextUtils.isEmpty(appId)) {
            !FileUrlBuilder.isAppIdValid(host)
        } else {
            FileUrlBuilder.isHostValid(appId)
        }
    }

    @JvmStatic
    fun syncHybridConfig(companyConfig: JSONObject?) {
        // The flag is true whenever the config holds a "hybrid" object, even one with no domain.
        setMixCloudCompany(hasHybridConfig(companyConfig))
        // Falls back to the top-level domain when the hybrid section has none
        var domain = getHybridDomain(companyConfig)
        if (StringUtils3.isEmpty(domain)) {
            domain = getDomain(companyConfig)
        }
        setCachedMixCloudHost(domain)
    }

    private fun hasHybridConfig(companyConfig: JSONObject?): Boolean {
        if (companyConfig == null) return false
        return companyConfig.optJSONObject("hybrid") != null
    }

    private fun getHybridDomain(companyConfig: JSONObject?): String? {
        if (companyConfig == null) return null
        val jsonObject = companyConfig.optJSONObject("hybrid")
        // This is null when there is no "hybrid" object, and optString gives an empty string
        // rather than null when that object lacks "domain".
        return jsonObject?.optString("domain")
    }

    private fun getDomain(companyConfig: JSONObject?): String? {
        if (companyConfig == null) return null
        return companyConfig.optString("domain")
    }
}
