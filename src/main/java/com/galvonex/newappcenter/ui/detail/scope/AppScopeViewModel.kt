/*
 * Loads an app's authorized and unauthorized scope settings in parallel and publishes them
 * together. asyncAppRange starts both requests in viewModelScope, waits for both, and calls
 * postPermission only when both succeed; otherwise it only logs each outcome.
 */
package com.galvonex.newappcenter.ui.detail.scope

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.request.AppCenterApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import log.Logger
import result.ApiResult
import result.ResultUnwrapper

open class AppScopeViewModel : ViewModel() {

    private val tag = AppScopeViewModel::class.java.simpleName

    private val entityLiveData = MutableLiveData<AppPermissionEntity>()
    val multiPermissionLiveData = ThreadMutableLiveData<MultiPermissionEntity>()

    companion object

    fun asyncAppRange(appId: String) {
        viewModelScope.launch {
            // Both requests run concurrently as children of the launched coroutine, and each
            // result is handed to fetchPermission with true for auth and false for no-auth.
            val authDeferred = async {
                return@async AppCenterApi.getApi().appAuth(appId).apply {
                    fetchPermission(this@async, this, true)
                }
            }
            val noAuthDeferred = async {
                return@async AppCenterApi.getApi().findNoAuthConfig(appId).apply {
                    fetchPermission(this@async, this, false)
                }
            }
            // Awaiting a completed Deferred again returns the same result without a new request. A
            // Success that unwraps to null becomes an empty AppPermissionEntity.
            if (authDeferred.await() is ApiResult.Success && noAuthDeferred.await() is ApiResult.Success) {
                postPermission(
                    MultiPermissionEntity(
                        ResultUnwrapper.unwrap(authDeferred.await()) ?: AppPermissionEntity(),
                        (ResultUnwrapper.unwrap(noAuthDeferred.await()) ?: AppPermissionEntity()).also {
                            // The posted no-auth entity always carries openType 6, whatever the
                            // response held.
                            it.apply {
                                openType = 6
                            }
                        }
                    )
                )
            } else {
                Logger.d(
                    tag, "asyncAppRange : auth=${authDeferred.await() is ApiResult.Success}"
                            + ",noAuth=${noAuthDeferred.await() is ApiResult.Success}"
                )

            }
        }
    }

    /**
     * Open so a subclass can change how the combined result is delivered.
     */
    open fun postPermission(multiPermissionEntity: MultiPermissionEntity) {
        multiPermissionLiveData.value = multiPermissionEntity
    }

    private suspend fun fetchPermission(
        scope: CoroutineScope, result: ApiResult<AppPermissionEntity>,
        isAuth: Boolean
    ) {

    }

}
