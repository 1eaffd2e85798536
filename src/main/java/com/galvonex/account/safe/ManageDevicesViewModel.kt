/*
 * Holds the device list for ManageDevicesActivity and sends the list, logout and delete requests
 * through the shared NetManager. Only loadDevices writes the LiveData; logout and delete only
 * report a Boolean to the caller's lambda, and the caller decides whether to reload.
 */
package com.galvonex.account.safe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppContext
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import app.util.ToastUtils

class ManageDevicesViewModel : ViewModel() {

   /**
    * Mutable backing store; deviceList exposes it read-only so only this class can change the
    * list.
    */
   private val devices: MutableLiveData<List<UserDeviceEntity>> =
        MutableLiveData<List<UserDeviceEntity>>()

    val deviceList: LiveData<List<UserDeviceEntity>>
        get() = devices

    fun loadDevices() {
        NetManager.getInstance()
            .sendRequest(GetUserDevicesRequest(object : Response.ResponseListener<List<UserDeviceEntity>>() {
                override fun onSuccess(data: List<UserDeviceEntity>?) {
                    // A null or empty reply returns early, so observers keep the previous list and
                    // never receive an empty one.
                    if (data.isNullOrEmpty()) {
                        return
                    }
                    devices.value = data
                }

                override fun onFail(networkException: NetworkException) {
                    // A failed load only shows a toast; the current list stays as it was.
                    ToastUtils.toastText(AppContext.getContext(), networkException.errorMessage)
                }
            }))
    }

    fun logoutDevice(deviceId: String, onSuccessListener: (Boolean) -> Unit) {
        NetManager.getInstance()
            .sendRequest(LogoutUserDeviceRequest(deviceId, LogoutDeviceCallback(onSuccessListener)))
    }

    fun deleteDevice(deviceId: String, onSuccessListener: (Boolean) -> Unit) {
        NetManager.getInstance()
            .sendRequest(DeleteUserDeviceRequest(deviceId, DeleteDeviceCallback(onSuccessListener)))
    }

}
