/*
 * Carries optional request and response parameter sets and classifies the message by matching
 * their type strings against the three constants, with request checks reading req and the response
 * check reading res.
 */
package com.galvonex.im.dev

import android.text.TextUtils
import com.galvonex.request.IProguardKeeper

data class GardaVexDevSupport(
    val res: SupportParams? = null,
    val req: SupportParams? = null
) : IProguardKeeper {
    companion object {
        const val WEB_SETTING = "webSetting"
        const val UPLOAD_LOG = "uploadLog"
        const val UPLOAD_AGORA_LOG = "uploadAgoraLog"
    }

    class SupportParams(
        val type: String? = null,
        val fileIds: List<String>? = null,
        val length: Long? = null,
        val fileName: String? = null,
        val days: String? = null
    ) : IProguardKeeper

    /**
     * A null req or type gives false, since TextUtils.equals matches null only to null.
     */
    val isWebSetting: Boolean
        get() = TextUtils.equals(req?.type, WEB_SETTING)

    val isRequestUploadLog: Boolean
        get() = TextUtils.equals(req?.type, UPLOAD_LOG)

    val isRequestUploadAgoraLog: Boolean
        get() = TextUtils.equals(req?.type, UPLOAD_AGORA_LOG)

    /**
     * True only for either log-upload type whose first file id is non-empty; a null or empty
     * fileIds list gives false.
     */
    val isUploadLogResponse: Boolean
        get() = (TextUtils.equals(res?.type, UPLOAD_LOG)
                || TextUtils.equals(res?.type, UPLOAD_AGORA_LOG))
                && res?.fileIds?.firstOrNull()?.isNotEmpty() == true
}
