package com.galvonex.service

import com.melvenix.android.domain.KdFileInfo

/**
 * What the Flutter pages ask of the native app (the "IFlutterBridgeService" @Service): the
 * downloaded files and their bytes, drawable images, the build and runtime settings, the download
 * path of a file, the signed request's app key and whether the account is signed in.
 */
interface IFlutterBridgeService {

    fun fetchFiles(fileName: String): MutableList<MutableMap<String, String>>

    fun file(name: String): ByteArray?

    fun getVersionName(): String

    fun image(name: String): ByteArray?

    fun buildConfig(key: String): Any?

    fun getDownloadFileSavePath(fileInfo: KdFileInfo): String?

    fun getHeaderAppKeyValue(): String

    fun hasAccountAuthed(): Boolean

    fun runtimeConfig(key: String): Any?
}
