/*
 * Holds the app center edit state: it loads categorized apps from the server, keeps the visible
 * and hidden app ids of the last loaded or saved list as a baseline, and saves a new order. The
 * activity reads results from categoriesLiveData and compares its current list against the
 * baseline through hasChanges.
 */
package com.galvonex.newappcenter.ui.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppContext
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.SaveUserOrderRequest
import com.galvonex.newappcenter.request.UserSettingAppsRequest
import app.util.ToastUtils

class AppCenterEditViewModel : ViewModel() {

    private val _categoriesLiveData: MutableLiveData<List<AppSortedEntity>> = MutableLiveData()
    val categoriesLiveData: LiveData<List<AppSortedEntity>>
        get() = _categoriesLiveData

    private var visibleAppIds: ArrayList<String> = ArrayList()
    private var hiddenAppIds: ArrayList<String> = ArrayList()

    /**
     * Replaces the baseline with fresh lists, walking categories in order, so ids keep their
     * on-screen order.
     */
    fun recordAppIds(appCategoryList: List<AppSortedEntity>) {
        visibleAppIds = ArrayList()
        hiddenAppIds = ArrayList()
        appCategoryList.forEach {
            it.apps.forEach { appEntity ->
                if (appEntity.hidden) {
                    hiddenAppIds.add(appEntity.appId)
                } else {
                    visibleAppIds.add(appEntity.appId)
                }
            }
        }

    }

    fun hasChanges(newAppCategoryList: List<AppSortedEntity>): Boolean {
        val newVisibleAppIds: MutableList<String> = mutableListOf()
        val newHiddenAppIds: MutableList<String> = mutableListOf()
        newAppCategoryList.forEach {
            it.apps.forEach { appEntity ->
                if (appEntity.hidden) {
                    newHiddenAppIds.add(appEntity.appId)
                } else {
                    newVisibleAppIds.add(appEntity.appId)
                }
            }
        }
        // List equality is order-sensitive: a baseline of visible [a, b] against new [b, a] counts
        // as a change, as does moving one app between the visible and hidden lists.
        return visibleAppIds != newVisibleAppIds || hiddenAppIds != newHiddenAppIds
    }

    fun loadApps() {
        val request = UserSettingAppsRequest(object : Response.ResponseListener<List<AppSortedEntity>>() {
            override fun onError(exception: NetworkException) {
                // Null still reaches the observer, which lets the activity close its loading
                // dialog.
                _categoriesLiveData.value = null
                ToastUtils.showToast(AppContext.getContext(), exception.errorMessage)
            }

            override fun onSuccess(categoryList: List<AppSortedEntity>) {
                // The baseline is recorded before publishing so hasChanges compares against the
                // server's state.
                recordAppIds(categoryList)
                _categoriesLiveData.value = categoryList

            }
        })
        NetManager.getInstance().sendRequest(request)
    }

    fun saveOrder(
            appCategoryList: List<AppSortedEntity>,
            onSaveSuccessListener: (Boolean) -> Unit) {
        val request = SaveUserOrderRequest(object : Response.ResponseListener<Void?>() {
            override fun onError(exception: NetworkException) {
                // On false the caller dismisses its dialog and returns, and the toast shows the
                // error.
                onSaveSuccessListener.invoke(false)
                ToastUtils.showToast(AppContext.getContext(), exception.errorMessage)
            }

            override fun onSuccess(v: Void?) {
                onSaveSuccessListener.invoke(true)
            }
        })

        // The order data has to be set before the request is sent.
        request.setOrderData(appCategoryList)
        NetManager.getInstance().sendRequest(request)
    }
}
