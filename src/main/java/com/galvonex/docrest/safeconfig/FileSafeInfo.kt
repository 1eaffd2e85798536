/*
 * Holds one server config entry as a key, its value and a type, each of which may be null.
 */
package com.galvonex.docrest.safeconfig

import com.galvonex.request.IProguardKeeper

data class FileSafeInfo(val value: String?, val key: String?, val type: String?) : IProguardKeeper
