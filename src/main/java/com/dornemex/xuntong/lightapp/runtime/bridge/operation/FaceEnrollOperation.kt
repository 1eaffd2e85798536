/*
 * Starts the face enrollment screen for a web page and reports its outcome back asynchronously.
 * handle marks the response async and launches the screen via runWhenReady with
 * REQUEST_FACE_ENROLL. onActivityResult then reads the returned FaceEnrollWrapper and completes
 * resultSender with either the enrollment data or an error text. The operation lists CAMERA as its
 * requested permission.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.HBIS.yzj.R
import com.galvonex.face.data.wrapper.FaceEnrollWrapper
import app.util.ResourceUtils
import jsbridge.JsRequest
import jsbridge.JsResponse
import jsoperation.JsOperationInterface
import sign.share.ShareLauncher
import ui.web.ActivityResultListener

/**
 * description: 刷脸
 */
class FaceEnrollOperation(activity: Activity?, vararg callbacks: Any?) :
    ActivityBridgeOperation(activity, *callbacks),
    ActivityResultListener, JsOperationInterface {

    override fun handle(request: JsRequest?, resp: JsResponse) {
        resp.setAsync(true)

        runWhenReady({ startFaceEnroll(this) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Results for other request codes are ignored, and false is returned in every case.
        if (requestCode == RequestCodes.REQUEST_FACE_ENROLL) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val rsp = ResourceUtils.cast(intent.getSerializableExtra("EXTRA_FACE_ENROLL_RESULT")) as FaceEnrollWrapper?
                val success = rsp?.data?.run {
                    TextUtils.equals(verifyState, "PASS") || TextUtils.equals(verifyState, "WAIT_VERIFY")
                } == true
                if (success) {
                    resultSender.setData(rsp?.data?.toJson())
                    resultSender.setSuccess(true)
                    resultSender.send()
                } else {
                    // Falls back to the user-cancel text when errorMsg is null or empty, e.g.
                    // verifyState "FAIL" with no message reports the cancel string.
                    val errMsg = rsp?.errorMsg.takeIf { !it.isNullOrEmpty() } ?: ResourceUtils.getString(R.string.user_cancel)
                    resultSender.setErrorMessage(errMsg)
                    resultSender.send()
                }
            } else {
                resultSender.setErrorMessage(ResourceUtils.getString(R.string.user_cancel))
                resultSender.send()
            }
        }
        return false
    }

    override fun requestPermission(): Array<String> = arrayOf(Manifest.permission.CAMERA)

    override fun handlePermissionDenied(permissions: Array<out String>?): Boolean = false

    companion object {

        private fun startFaceEnroll(operation: FaceEnrollOperation) {
            ShareLauncher.launch(operation.activity, RequestCodes.REQUEST_FACE_ENROLL)
        }
    }
}
