/*
 * Fetches one app's details over the network and exposes the latest result as read-only LiveData,
 * so only this class can write it. Each requestAppInfo call sends a new request, and its callback
 * replaces the value.
 */
package com.galvonex.newappcenter.ui.detail.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.GetAppInfoRequest
import com.galvonex.room.appcenter.AppEntity

class AppInfoViewModel : ViewModel() {
    
    private val appInfo = MutableLiveData<AppEntity?>()

    val appInfoLiveData: LiveData<AppEntity?> get() = appInfo

    fun requestAppInfo(appId: String) {
        val request = GetAppInfoRequest(appId, object : Response.ResponseListener<AppEntity>() {
            override fun onFailure(exception: NetworkException) {
                // Null signals failure; the fragment's observer then falls back to its held
                // entity.
                appInfo.setValue(null)
            }

            override fun onSuccess(appEntity: AppEntity) {
                appInfo.setValue(appEntity)
            }
        })
        NetManager.getInstance().sendRequest(request)
    }
}
