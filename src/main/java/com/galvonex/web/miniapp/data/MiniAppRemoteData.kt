package com.galvonex.web.miniapp.data

import com.galvonex.request.IProguardKeeper

/**
 * The server's answer to a mini-app package check: the package's id (pid), its SHA-1 (auth) and
 * where to download it.
 */
class MiniAppRemoteData : IProguardKeeper {
    var pid: String? = null
    var auth: String? = null
    var url: String? = null

    override fun toString(): String {
        return "MiniAppRemoteData(pid=$pid, auth=$auth, url=$url)"
    }
}
