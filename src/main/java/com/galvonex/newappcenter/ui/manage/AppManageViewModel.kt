/*
 * Runs keyword searches for manageable apps and publishes each outcome through one LiveData. Every
 * search call builds and sends a new request. Success posts the returned list, and failure posts
 * an empty list and shows a toast. Nothing ties a response to its keyword, so with overlapping
 * searches the last callback to arrive sets the value.
 */
package com.galvonex.newappcenter.ui.manage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppContext
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SearchManageAppRequest
import com.galvonex.room.appcenter.AppEntity
import app.util.ToastUtils

class AppManageViewModel : ViewModel() {
    private val liveApps = MutableLiveData<List<AppEntity>>()
    fun search(keyword: String) {
        val request = SearchManageAppRequest(object : Response.ResponseListener<List<AppEntity>>() {
            override fun onFailure(e: NetworkException) {
                // An empty list lets the observer leave LOADING and show EMPTY; setting value
                // directly requires this callback on the main thread.
                liveApps.value = emptyList()
                ToastUtils.show(AppContext.get(), e.errorMessage)
            }

            override fun onSuccess(pojo: List<AppEntity>) {
                liveApps.value = pojo
            }
        })
        request.keyword = keyword
        NetManager.getInstance().sendRequest(request)
    }

    fun getAppsLiveData(): LiveData<List<AppEntity>> {
        return liveApps
    }
}
