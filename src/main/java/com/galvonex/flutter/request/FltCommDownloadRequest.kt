/*
 * Builds a download request whose extra headers depend on the file kind and on the download host,
 * and which settles the file length. The open-token header is sent when isYzjFile is set or when
 * the URL's host equals the runtime service's host; the accept-language header follows isYzjFile
 * alone, and the agent header is always requested. A positive size passed in is kept as the
 * length. Only a size of zero or less is filled from the response's Content-Length.
 */
package com.galvonex.flutter.request

import android.text.TextUtils
import com.galvonex.android.service.IRuntimeService
import com.galvonex.request.AbsDownloadFileRequest
import com.galvonex.request.NormalDownloadRequest
import services.ServiceLocator
import java.net.URL

class FltCommDownloadRequest(
    url: String?,
    private val isYzjFile: Boolean,
    filePath: String?,
    fileSize: Long,
    callback: AbsDownloadFileRequest.DownloadCallback?
) : NormalDownloadRequest(url, callback, filePath) {

    var fileSize: Long = fileSize
    private var fileLength: Long = fileSize

    /**
     * Returns null for an empty or malformed URL, so such a URL never matches the runtime host.
     */
    private fun getURLHost(url: String?): String? {
        var host: String? = null
        if (!TextUtils.isEmpty(url)) {
            try {
                val url1 = URL(url)
                host = url1.host
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return host
    }

    override fun needAcceptLanguageInHeader(): Boolean {
        return isYzjFile
    }

    override fun needOpenTokenInHeader(): Boolean {
        val runtimeService = ServiceLocator.getInstance()
            .getService("runtime") as IRuntimeService?
        val isSelfHost = if (runtimeService != null) {
            val host = runtimeService.host()
            val downUrl = url
            val newHost = getURLHost(downUrl)
            !TextUtils.isEmpty(host) && TextUtils.equals(host, newHost)
        } else
            false
        return isYzjFile || isSelfHost
    }

    override fun parseHeader(header: MutableMap<String, String>?) {
        // The exact keys "Content-Length" and then "content-length" are tried, and a missing
        // header counts as 0.
        if (fileLength <= 0) {
            var contentLengthStr = header?.get("Content-Length")
            if (contentLengthStr == null) {
                contentLengthStr = header?.get("content-length")
                if (contentLengthStr == null) {
                    contentLengthStr = "0"
                }
            }
            var tmpLong: Long
            // A value that is not a number, such as "abc", leaves the length at 0.
            try {
                tmpLong = contentLengthStr!!.toLong()
            } catch (e: Exception) {
                tmpLong = 0
            }
            fileLength = tmpLong
        }
    }

    override fun getFileLength(): Long {
        return fileLength
    }

    override fun needUseAgentInHeader(): Boolean {
        return true
    }
}
