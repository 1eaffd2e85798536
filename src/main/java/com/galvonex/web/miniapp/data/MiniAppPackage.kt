/*
 * Manages the locally stored zip package of one mini-app for the current user. Call initialize
 * first, because it sets basePath and appDir, which prepareAssetsFile and prepareSourceFile use to
 * choose sourceFile. Both of those then call loadConfig, which reads app.json and the logo from
 * the zip into appConfig and logoBitmap. isNeedUpdate and isPrepackageUpdatable compare file names
 * and hashes to decide on reinstalling. buildEntryUrl and resolveRealUrl rewrite url from
 * appConfig, so they fall back to defaults until a config has loaded.
 */
package com.galvonex.web.miniapp.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.utils.AppDirs
import util.GsonHolder
import app.event.AppLogger
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import app.prefs.PrefsRegistry
import codec.EncodeUtils
import app.util.StreamUtils
import zip.ZipArchive
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Locale

class MiniAppPackage {
    var appId: String? = null
        private set
    var appName: String? = null
    var version: String? = null
    var url: String? = null
        private set

    var appConfig: MiniAppConfig? = null
        private set
    var logoBitmap: Bitmap? = null
        private set
    private var basePath: String? = null
    var appDir: File? = null
        private set
    //预打包时拼接的文件名
    var presetName: String? = null
        private set

    //预打包文件的 md5
    private var prePackageMd5: String? = null

    //本地安装预打包包的 md5
    private var localPackageMd5: String? = null

    //最终的脚本包文件
    var sourceFile: File? = null
        private set
    //预打包的 file
    private var presetFile: File? = null

    /**
     * True unless both md5 values are known and equal ignoring case. For example, presetName
     * "demo_ABC" with a local md5 of "abc" gives false. It is true when there is no presetName or
     * no preset file on disk.
     */
    val isPrepackageUpdatable: Boolean
        get() {
            AppLogger.log("miniapp [$appId] isPrepackageUpdatable --> prePackageMd5 = $prePackageMd5,localPackageMd5 = $localPackageMd5")
            return if (prePackageMd5 != null && localPackageMd5 != null) {
                !prePackageMd5!!.equals(localPackageMd5, ignoreCase = true)
            } else true
        }

    /**
     * basePath is the mini-app root, then the current user's open_eid, then appId. The prepare
     * methods build their file paths from it.
     */
    fun initialize(appId: String, version: String?, url: String) {
        this.appId = appId
        this.version = version
        this.url = url
        basePath = AppDirs.getMiniAppPath() + "/" + Me.get().open_eid + "/" + appId
        // app的根目录
        appDir = File(this.basePath)
    }

    /**
     * Replaces the path of url with entries.mobile and sets the query and fragment to empty
     * strings. When appConfig or its entry is null, encodedPath receives null.
     */
    fun buildEntryUrl(): String {
        val builder = Uri.parse(url).buildUpon()
        val urlPath = appConfig?.entries?.mobile
        val ret = builder.encodedPath(urlPath)
            .query("")
            .fragment("")
            .toString()
        return ret
    }

    /**
     * An update is needed when no local file exists, when its name differs from authName, or when
     * its SHA-1 differs from sourceHash. The local hash is lowercase hex and is compared
     * case-sensitively, so a null sourceHash always means an update.
     */
    fun isNeedUpdate(authName: String, sourceHash: String?): Boolean {
        if (!hasSourceFile()) {
            return true
        }
        AppLogger.log("miniapp [$appId] isNeedUpdate ---> sourceFile.name = ${sourceFile?.name},authName = $authName")
        if (!TextUtils.equals(sourceFile?.name, authName)) {
            return true
        }
        // The whole file is read to hash it, so the time taken grows with package size.
        val startTime = System.currentTimeMillis()
        val inputStream = FileInputStream(sourceFile)
        val localHash = String(Hex.encodeHex(DigestUtils.sha1(inputStream)))
        inputStream.close()
        AppLogger.log("miniapp [$appId] isNeedUpdate ---> sourceHash = $localHash,authHash = $sourceHash,cost time ${System.currentTimeMillis() - startTime}")
        return localHash != sourceHash
    }

    /**
     * With no presetName, an existing file named appId is simply adopted. Otherwise, the text
     * after the first underscore is taken as the prepackage md5: "demo_abc" gives "abc". A name
     * with no underscore makes index 1 throw.
     */
    fun prepareAssetsFile(presetName: String?) {
        this.presetName = presetName
        presetFile = File(basePath, appId)
        if (presetName == null) {
            if (presetFile!!.exists()) {
                AppLogger.log("miniapp [$appId] prepareAssetsFile hit source: $presetFile")
                sourceFile = presetFile
                loadConfig()
            }
            return
        }

        prePackageMd5 = presetName.split("_")[1]
        if (presetFile?.exists() == true) {
            AppLogger.log("miniapp [$appId] prepareAssetsFile hit source: $presetFile")
            sourceFile = presetFile
            // Set only when the preset file exists; otherwise it stays null and
            // isPrepackageUpdatable returns true.
            localPackageMd5 = EncodeUtils.encryptMD5File2String(sourceFile).lowercase(Locale.getDefault())
            loadConfig()
        }
    }

    fun prepareSourceFile() {
        // appDir is null until initialize runs, so before that this returns without choosing a
        // file.
        if (appDir == null) {
            return
        }
        // 判断下目录是否存在，如果不存在，创建一下
        if (!appDir!!.exists()) {
            appDir!!.mkdirs()
        }

        if (!TextUtils.isEmpty(version)) {
            // Chosen whether or not the file exists; hasSourceFile tells later.
            sourceFile = File(basePath, "${appId}_$version")
        } else {
            val appPrefs = PrefsRegistry.getMiniAppPrefs()
            // With no version, falls back to the package id last stored under the key
            // appId_last_pid.
            val lastPid = appPrefs.getString( "${appId}_last_pid")
            // 本地没有缓存的 lastPid 时直接返回
            if (lastPid == null) {
                AppLogger.log("miniapp [$appId] prepareSourceFile lastPid is none cache")
                return
            }
            val lastSourceName = "${appId}_$lastPid"
            AppLogger.log("miniapp [$appId] prepareSourceFile wrap last source: $lastSourceName")
            // 这里源文件可能不存在，不存在时会判定为需要重新安装
            sourceFile = File(basePath, lastSourceName)

            val files = appDir!!.listFiles()
            if (files != null && files.isNotEmpty()) {
                // The preset file is named appId with no underscore, so it never matches this
                // prefix.
                val result = files.filter { it.name.startsWith("${appId}_") }
                AppLogger.log("miniapp [$appId] prepareSourceFile list package files result: $result")

                // Cleanup starts only with six or more matching files. It then deletes each one
                // except the last used file, so seven appId_* files leave only appId_lastPid.
                if (result.isNotEmpty() && result.size > 5) {
                    // 超过5个版本的 sourcefile 时，只保留最近一次使用的源文件
                    for (i in result.indices) {
                        if (result[i].exists() && !TextUtils.equals(result[i].name, lastSourceName)) {
                            AppLogger.log("miniapp [$appId] prepareSourceFile clear source: ${result[i]}")
                            result[i].delete()
                        }
                    }
                }

            }
        }

        // loadConfig returns at once if the chosen file is missing.
        loadConfig()
    }

    /**
     * Rewrites url in place and returns it. An empty path becomes entries.mobile, or "index.html"
     * when there is no config or entry. A non-empty path is looked up in routes, then in
     * locationRules. A hit replaces the path and keeps the query; a miss returns url unchanged.
     */
    fun resolveRealUrl(): String? {
        val uri = Uri.parse(url)
        val path = uri.path
        AppLogger.log("miniapp [$appId] realUrl() urlPath:$path")
        if (TextUtils.isEmpty(path)) {
            if (appConfig == null) {
                url = uri.buildUpon().encodedPath("index.html").toString()
            } else {
                appConfig?.entries?.mobile?.let {
                    url = uri.buildUpon().encodedPath(it).toString()
                    AppLogger.log("miniapp [$appId] realUrl() got entryPath:$url")
                } ?: run {
                    url = uri.buildUpon().encodedPath("index.html").toString()
                }
            }
        } else {
            appConfig?.also { config ->
                var rulePath = config.routes?.get(path)?.run {
                    when {
                        containsKey("mobile") -> {
                            get("mobile").apply {
                                AppLogger.log("miniapp [$appId] realUrl() routes find mobile rulePath:$this")
                            }
                        }
                        containsKey("default") -> {
                            get("default").apply {
                                AppLogger.log("miniapp [$appId] realUrl() routes find default rulePath:$this")
                            }
                        }
                        else -> {
                            null
                        }
                    }
                }
                // Also reached when a routes entry has neither key or maps the key to null.
                if (rulePath == null) rulePath = config.locationRules?.get(path)
                    .apply { AppLogger.log("miniapp [$appId] realUrl() find locationRules $this") }
                rulePath?.let { path ->
                    AppLogger.log("miniapp [$appId] realUrl() hit rulePath: $path")
                    url = uri.buildUpon().encodedPath(path).build().toString()
                    return url
                }
                AppLogger.log("miniapp [$appId] realUrl() got default:$url")
            }
        }

        return url
    }

    /**
     * 解析 app.json 配置文件
     */
    private fun loadConfig() {
        if (!hasSourceFile()) return
        var ins: InputStream? = null
        var archive: ZipArchive? = null
        try {
            val zipArchive = ZipArchive(sourceFile).also { archive = it }
            val appJsonEntry = zipArchive.getEntry("app.json")
            if (appJsonEntry == null) {
                AppLogger.log("miniapp [$appId] parseConfig -----> can't find app.json")
                return
            }
            val json = StreamUtils.readString(zipArchive.getInputStream(appJsonEntry), "utf-8")
            appConfig = GsonHolder.getGson().fromJson(json, MiniAppConfig::class.java)
            AppLogger.log("miniapp [$appId] parseConfig -----> $appConfig")

            if (!TextUtils.isEmpty(appConfig?.logo)) {
                ins = zipArchive.getInputStream(zipArchive.getEntry(appConfig?.logo))
                logoBitmap = BitmapFactory.decodeStream(ins)
            }
        } catch (e: Exception) {
            if (appConfig != null) {
                AppLogger.log("miniapp [$appId] parseConfig catch error but appConfig is not null")
            } else {
                appConfig = MiniAppConfig().apply {
                    appId = this@MiniAppPackage.appId
                }
                AppLogger.log("miniapp [$appId] parseConfig error,gen a new MiniAppConfig() obj")
            }
            e.printStackTrace()
            AppLogger.log("miniapp [$appId] parseConfig error: ${e.message}")
        } finally {
            try {
                ins?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                archive?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * False when sourceFile is unset or the file is missing on disk.
     */
    fun hasSourceFile(): Boolean {
        return sourceFile?.exists() ?: false
    }
}
