/*
 * Keeps the locally cached app list and the app-admin flag in step with the server. queryAppAuth
 * sends an asynchronous auth request only when the given change time is newer than the stored one,
 * and stores the result in TeamConfig. queryAppList compares a server time string with the last
 * saved one and fetches the full list while blocking the calling thread. checkUpdate and
 * updateApps fetch the same list asynchronously through UserAppsCallback. Every list fetch first
 * claims the shared updating flag and releases it once the response is handled, so a call made
 * while a fetch is running returns without sending a request.
 */
package com.galvonex.newappcenter.util

import androidx.annotation.WorkerThread
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import app.prefs.TeamConfig
import app.util.StringUtils2
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.dao.AppCenterDaoHelper
import com.galvonex.newappcenter.data.AppNewEntity
import com.galvonex.newappcenter.request.HasAppAuthRequest
import com.galvonex.newappcenter.request.NewUserAllAppsRequest
import java.util.concurrent.atomic.AtomicBoolean
import log.Logger
import settings.AppSettings2

object AppCenterUpdateManager {

    /**
     * Shared guard for fetchUserApps, updateApps and UserAppsCallback: true from a successful
     * compareAndSet until the response has been cached or has failed.
     */
    private val updating = AtomicBoolean(false)

    @JvmStatic
    fun queryAppAuth(updateTime: Long) {
        // The stored time is advanced before the request is sent, so a later call with the same
        // time does nothing, even if this request fails.
        if (updateTime > TeamConfig.getAppAdminChangeTime()) {
            TeamConfig.setAppAdminChangeTime(updateTime)
            val request = HasAppAuthRequest(object :
                    Response.ResponseListener<HasAppAuthRequest.AppAuthInfo>() {
                override fun onFailure(exception: NetworkException) {
                }

                override fun onSuccess(appAuthInfo: HasAppAuthRequest.AppAuthInfo) {
                    // The server's isAppAuth value becomes the app-manager setting; onFailure
                    // leaves the previous setting unchanged.
                    TeamConfig.setAppManager(appAuthInfo.isAppAuth)
                }
            })
            NetManager.getInstance().sendRequest(request)
        }
    }

    @WorkerThread
    private fun fetchUserApps(appSubTime: String) {
        // If another fetch holds the flag, this call returns at once and nothing is requested or
        // saved.
        if (!updating.compareAndSet(false, true)) {
            return
        }

        val request = NewUserAllAppsRequest(null)
        // performRequest blocks until the server answers, which is why this method must run off
        // the main thread.
        val response = NetManager.getInstance().performRequest(request)
        if (response.isSuccess()) {
            Logger.log(
                    "appCenterModule",
                    "userAllApps onSuccess",
            )
            AppCenterDaoHelper.apply {
                cacheTypeGroupList(response.result.typeGroup)
                cacheAppList(response.result.apps)
            }

            // The time is saved only after a successful cache, so a failed fetch is tried again on
            // the next queryAppList with the same time.
            AppSettings2.getInstance().setLastUpdateAppTime(appSubTime)
        } else {
            Logger.log(
                    "appCenterModule",
                    "userAllApps onFail=${response.error.errorMessage}",
            )
        }

        updating.set(false)
    }

    /**
     * Reloads the app list when the server time is newer than the stored one
     * or when no apps are cached yet.
     */
    fun queryAppList(appSubTime: String) {
        val oldTime = AppSettings2.getInstance().getLastUpdateAppTime()
        Logger.log(
                "appCenterModule",
                "queryListAppFromUserTask: appSubTime=$appSubTime; oldTime=$oldTime"
        )
        if (StringUtils2.isEmpty(oldTime)) {
            fetchUserApps(appSubTime)
        } else {
            // String comparison, not numeric: "9".compareTo("10") is positive, so times of
            // different lengths may not order as numbers.
            val diff = appSubTime.compareTo(oldTime)
            val appCount = AppCenterDaoHelper.getAppCount()
            Logger.log(
                    "appCenterModule",
                    "queryListAppFromUserTask: diff=$diff; appCount=$appCount"
            )
            // A fetch runs when the server time sorts after the saved one, or when the cache is
            // empty even though the times match.
            if (diff > 0 || appCount == 0) {
                fetchUserApps(appSubTime)
            }
        }
    }

    /**
     * Loads the app list from the server when nothing is cached yet; the count is read off the
     * main thread.
     */
    @JvmStatic
    fun checkUpdate() {
        // The count query and the possible updateApps call run on the io scheduler; errors are not
        // handled by this subscribe.
        Completable.fromAction {
            if (AppCenterDaoHelper.getAppCount() == 0) {
                updateApps()
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Asynchronous counterpart of fetchUserApps. If a fetch already holds the updating flag, this
     * returns without ever calling updateListener.
     */
    fun updateApps(updateListener: (Boolean) -> Unit = {}) {
        if (!updating.compareAndSet(false, true)) {
            return
        }

        val request = NewUserAllAppsRequest(UserAppsCallback(updateListener))
        NetManager.getInstance().sendRequest(request)
    }

    /**
     * Clears the updating flag before calling the listener, so the listener may start another
     * update. onSuccess writes both lists to the cache before clearing the flag.
     */
    class UserAppsCallback(private val listener: (Boolean) -> Unit) : Response.ResponseListener<AppNewEntity>() {
        override fun onFailure(error: NetworkException) {
            updating.set(false)
            listener.invoke(false)
            Logger.log(
                    "appCenterModule",
                    "userAllApps request onFail=${error.errorMessage}",
            )
        }

        override fun onSuccess(appList: AppNewEntity) {
            AppCenterDaoHelper.apply {
                cacheTypeGroupList(appList.typeGroup)
                cacheAppList(appList.apps)
            }
            updating.set(false)
            listener.invoke(true)
            Logger.log(
                    "appCenterModule",
                    "userAllApps request onSuccess",
            )
        }

    }

}
