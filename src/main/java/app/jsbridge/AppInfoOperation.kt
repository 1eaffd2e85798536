/*
 * Answers a bridge request with a JSON description of the current light app and host build. The
 * app name and logo come from the locally loaded entity for the base handler's appId; product
 * name, language, version, platform and origin come from resources, locale and host resolution.
 * The result is sent through the base handler's response.
 */
package app.jsbridge

import android.app.Activity
import app.hybrid.HybridHosts
import appcenter.AppEntityLoader
import jsbridge.JsRequest
import jsbridge.JsResponse
import com.HBIS.yzj.R
import com.galvonex.room.appcenter.AppEntity
import app.util.ResourceUtils
import config.AppConstants
import locale.LocaleUtils
import org.json.JSONObject

class AppInfoOperation(activity: Activity?, vararg args: Any?) : BaseBridgeHandler(activity, *args) {
    override fun handle(req: JsRequest, resp: JsResponse) {
        resp.setAsync(true)
        super.handle(req, resp)

        // appId here is the base handler's property, filled by super.handle. When no entity is
        // found, name and logo stay null and putOpt leaves those keys out of the JSON.
        val detailBean: AppEntity? = AppEntityLoader.getAppEntity(appId)
        var appName: String? = null
        var appLogo: String? = null
        if (detailBean != null) {
            appName = detailBean.appName
            appLogo = detailBean.appLogo
        }

        val productName: String = ResourceUtils.getString(R.string.app_name)
        val appId = this.appId
        val newheaderConstant: String = AppConstants.NEW_HEADER
        val language = LocaleUtils.getCurrentLocale().language
        val version = ResourceUtils.getVersionName()
        // Keeps only the text before the first hyphen, so 1.4.2-beta becomes 1.4.2. A version with
        // no hyphen is kept whole.
        val versionName = version.split("-").toTypedArray()[0]
        // 返回信息
        val jsonObject = JSONObject()
        jsonObject.putOpt("appId", appId)
        jsonObject.putOpt("appName", appName)
        jsonObject.putOpt("productName", productName)
        jsonObject.putOpt("language", language)
        jsonObject.putOpt("origin", HybridHosts.resolveHost(appId))
        jsonObject.putOpt("version", versionName)
        jsonObject.putOpt("platform", "android")
        jsonObject.putOpt("logo", appLogo)
        response.sendResult(jsonObject, true)
    }

    companion object
}
