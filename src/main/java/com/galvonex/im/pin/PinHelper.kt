/*
 * Sends add and remove requests for one pinned message in a group to the setPin endpoint, each as
 * a JSON POST with groupId, msgId and an action of add or del. Adding handles the pin-limit error
 * itself: managers see a dialog that leads to the group's pin screen, and others see a toast.
 * Removal only forwards the reply to the caller's listener.
 */
package com.galvonex.im.pin

import android.app.Activity
import com.HBIS.yzj.R
import com.galvonex.meeting.common.request.ObjectJsonRequest
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import com.galvonex.ui.dialog.CommonDialog
import app.util.ResourceUtils
import app.util.ToastUtils
import util.StringUtils2

object PinHelper {

    @JvmStatic
    fun addPin(fragmentActivity: Activity, groupId: String, msgId: String, isManager: Boolean) {
        ObjectJsonRequest.newEmptyRequest(
            StringUtils2.toDefaultUrl("/xuntong/ecLite/convers/chg/setPin.action"),
            object : StringRequest() {
                override fun onError(exception: NetworkException) {
                    // super.onError runs first for every error, and the branch below only adds UI
                    // for the pin-limit code; nothing is shown once the activity is finishing.
                    super.onError(exception)
                    // 1406003: the pin count limit has been reached
                    if (exception.errorCode == 1406003
                        && !fragmentActivity.isFinishing
                    ) {
                        // Managers get a dialog whose positive button opens PinActivity for this
                        // group; a blank server message falls back to the local manager tip, and
                        // the toast below does the same with the personal tip.
                        if (isManager) {
                            CommonDialog.Builder(fragmentActivity)
                                .setMessage(
                                    StringUtils2.nullIfBlank(exception.errorMessage)
                                        ?: ResourceUtils.getString(R.string.im_pin_over_count_tip_for_manager)
                                )
                                .applyDefaults()
                                .setPositiveButton(
                                    R.string.im_pin_go_to_delete
                                ) { PinActivity.start(fragmentActivity, groupId) }
                                .show()
                        } else {
                            ToastUtils.show(
                                StringUtils2.nullIfBlank(exception.errorMessage)
                                    ?: ResourceUtils.getString(R.string.im_pin_over_count_tip_for_person)
                            )
                        }
                    }
                }

                // Checks the same code as onError, so the two checks must change together.
                override fun interceptError(exception: NetworkException): Boolean {
                    return exception.errorCode == 1406003
                }
            }).addPostJsonParam("groupId", groupId)
            .addPostJsonParam("msgId", msgId)
            .addPostJsonParam("action", "add")
            .send()
    }

    /**
     * JvmOverloads lets Java callers omit the listener, and then a new StringRequest receives the
     * response.
     */
    @JvmStatic
    @JvmOverloads
    fun removePinWithListener(
        groupId: String,
        msgId: String,
        listener: Response.ResponseListener<String> = StringRequest()
    ) {
        ObjectJsonRequest.newEmptyRequest(
            StringUtils2.toDefaultUrl("/xuntong/ecLite/convers/chg/setPin.action"),
            listener
        ).addPostJsonParam("groupId", groupId)
            .addPostJsonParam("msgId", msgId)
            .addPostJsonParam("action", "del")
            .send()
    }
}
