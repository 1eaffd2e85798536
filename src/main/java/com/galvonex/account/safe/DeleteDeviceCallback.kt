/*
 * Turns the outcome of a device deletion request into a Boolean callback: true on success, false
 * on failure, and the server's error message is toasted after the false call.
 */
package com.galvonex.account.safe

import app.AppContext
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import app.util.ToastUtils

class DeleteDeviceCallback(
    val listener: (Boolean) -> Unit
) : Response.ResponseListener<Void?>() {

    override fun onFail(networkException: NetworkException) {
        listener.invoke(false)
        ToastUtils.toastText(AppContext.getContext(), networkException.errorMessage)
    }

    override fun onSuccess(data: Void?) {
        listener.invoke(true)
    }
}
