package com.galvonex.newappcenter.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.dao.AppCenterDaoHelper
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.HasAppAuthRequest

/**
 * The app center's apps by category, from the local store, and the user's app-admin rights.
 */
class AppCenterViewModel : ViewModel() {

    private val sortedAppList: LiveData<List<AppSortedEntity>> =
        AppCenterDaoHelper.getAppsLiveData().map { AppCenterNewViewModel.toCategories(it) }

    fun getSortedAppList(): LiveData<List<AppSortedEntity>> = sortedAppList

    /** Asks the server whether the user manages apps; a failed request reports nothing. */
    fun checkAppAuth(onResult: (HasAppAuthRequest.AppAuthInfo) -> Unit) {
        NetManager.getInstance().sendRequest(HasAppAuthRequest(object : Response.ResponseListener<HasAppAuthRequest.AppAuthInfo>() {
            override fun onSuccess(result: HasAppAuthRequest.AppAuthInfo) {
                onResult(result)
            }

            override fun onFail(exception: NetworkException) {
            }
        }))
    }
}
