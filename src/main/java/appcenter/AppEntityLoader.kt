package appcenter

import android.app.Activity
import app.appcenter.router.AppCenterFacade
import appinfo.HybridChecker
import appservice.AppService
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.dao.AppCenterDaoHelper
import com.galvonex.newappcenter.request.GetAppInfoRequest
import com.galvonex.room.appcenter.AppEntity

/**
 * Finds, refreshes and opens apps for the app's other parts: the stored AppEntity, the server's
 * app info and customer-service account, and the launch through AppCenterLauncher.
 */
object AppEntityLoader {

    /** The stored app, or null when the app list holds no such app. */
    @JvmStatic
    fun getAppEntity(appId: String?): AppEntity? {
        if (appId.isNullOrEmpty()) {
            return null
        }
        return AppCenterDaoHelper.getAppById(appId)
    }

    @JvmStatic
    fun get(appId: String?): AppEntity? = getAppEntity(appId)

    @JvmStatic
    fun findByAppId(appId: String?): AppEntity? = getAppEntity(appId)

    @JvmStatic
    fun findApp(appId: String?): AppEntity? = getAppEntity(appId)

    @JvmStatic
    @JvmOverloads
    fun openApp(activity: Activity, entity: AppEntity, urlParam: String?, appName: String?, sceneSend: Int = -1) {
        AppCenterLauncher.openAppWithOptions(activity, entity, urlParam, appName, sceneSend)
    }

    @JvmStatic
    fun launch(activity: Activity, entity: AppEntity, urlParam: String?, appName: String?) =
        openApp(activity, entity, urlParam, appName)

    @JvmStatic
    fun load(activity: Activity, entity: AppEntity, urlParam: String?, appName: String?) =
        openApp(activity, entity, urlParam, appName)

    /** Asks the server for the app's customer-service account. */
    @JvmStatic
    fun loadCsPubAppInfo(activity: Activity, appId: String?, type: String?, callback: AppService.CsPubInfoCallback) {
        AppCenterFacade.getAppService().requestCsPubAppInfo(activity, appId, type, callback)
    }

    @JvmStatic
    fun load(activity: Activity, appId: String?, type: String?, callback: AppService.CsPubInfoCallback) =
        loadCsPubAppInfo(activity, appId, type, callback)

    @JvmStatic
    fun loadAppInfo(activity: Activity, appId: String?, type: String?, callback: AppService.CsPubInfoCallback) =
        loadCsPubAppInfo(activity, appId, type, callback)

    /**
     * Fetches the app's info from the server and stores it; the callback, when given, gets the
     * fresh entity, or null when the request failed.
     */
    @JvmStatic
    fun load(appId: String, callback: ((AppEntity?) -> Unit)?) {
        NetManager.getInstance().sendRequest(GetAppInfoRequest(appId, object : Response.ResponseListener<AppEntity>() {
            override fun onSuccess(result: AppEntity) {
                AppCenterDaoHelper.refreshAppEntityAsync(result)
                callback?.invoke(result)
            }

            override fun onFail(exception: NetworkException) {
                callback?.invoke(null)
            }
        }))
    }

    @JvmStatic
    fun checkHybrid(appId: String?, callback: HybridChecker.Callback) {
        AppCenterFacade.getAppService().checkHybrid(appId) { callback.onResult(it) }
    }

    /** The new app center (categories) is shown once the server has sent app categories. */
    @JvmStatic
    fun isNewAppCenterEnabled(): Boolean = AppCenterDaoHelper.getTypeGroupCount() > 0

    /** Asks the app admin, by a message of the given type, to open a function. */
    @JvmStatic
    fun open(activity: Activity, type: String) {
        AppCenterLauncher.sendAdminMessage(activity, type)
    }
}
