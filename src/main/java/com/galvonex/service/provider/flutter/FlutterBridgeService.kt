/*
 * Answers config, file and image lookups for the IFlutterBridgeService interface. Config is held
 * in two maps. buildConfig is filled once in init from constants, build switches, the channel and
 * feature config. runtimeConfig is refilled from the app center and the file safety setting on
 * each runtimeConfig call, so its values follow the current state. fetchFiles turns cached file
 * records into string maps, file reads a file's bytes from a path, and image loads a drawable
 * named by the text before the path's first separator and returns it as bytes. The file, image and
 * config lookups return null, and fetchFiles returns an empty list, when nothing matches.
 */
package com.galvonex.service.provider.flutter

import android.graphics.BitmapFactory
import app.util.FileHelper
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.ThumbUtils
import com.didi.drouter.annotation.Service
import com.melvenix.android.domain.KdFileInfo
import com.galvonex.config.FeatureConfigsManager
import com.galvonex.docrest.safeconfig.FileSafeUtils
import com.galvonex.newappcenter.dao.AppCenterDaoHelper
import com.galvonex.service.IFlutterBridgeService
import filecache.YzjFileCache
import extgroup.ExtGroupSwitch
import java.io.File
import log.Logger
import env.AppBuildSwitches
import regsource.RegSourceProvider
import config.AppContextHolder
import common.FileBytesHelper

/**
 * The init log marks this as a singleton, so the build config map below is built once and kept for its
 * lifetime; the runtime config values are read again on each lookup.
 */
@Service(cache = 2, function = [IFlutterBridgeService::class])
class FlutterBridgeService : IFlutterBridgeService {

    /**
     * Filled in init and not refreshed here, so later changes to its sources do not show up
     * through buildConfig(key).
     */
    val buildConfig: MutableMap<String, Any> = mutableMapOf()

    /**
     * Each runtimeConfig call overwrites its entries key by key.
     */
    val runtimeConfig: MutableMap<String, Any> = mutableMapOf()

    /**
     * Both maps are first filled here; the runtime values are read again on each runtimeConfig
     * lookup.
     */
    init {
        Logger.d("FlutterBridgeService","----FlutterBridgeService---- SINGLETON INIT")
        initBuildConfig()
        initRuntimeConfig()
    }

    //构建配置，如果是需要经常改变的配置，可以使用运行时配置
    private fun initBuildConfig(){
        buildConfig.put("isDebugMode", false)
        //是否为专属客户
        buildConfig.put("isProprietary", true)
        buildConfig.put("isMixed", AppBuildSwitches.isMixed())
        //构建时间
        buildConfig.put("buildTime", "2025051718")
        //构建Id/REV
        buildConfig.put("buildRev", "675bc86")
        buildConfig.put("feature_yhsyxy", false)
        buildConfig.put("feature_yunpan", true)
        //将打开方式默认设置为调用第三方处理，默认调用第三方处理
        buildConfig.put("feature_file_third_open", true)
        //是否为非google渠道包
        buildConfig.put("isNonGoogleChannel", !RegSourceProvider.isGoogleChannel())
        //关于页面是否加上标识
        buildConfig.put("feature_about_yzj_symbol", false)
        //用户协议
        buildConfig.put("feature_user_agreement_url", "https://agreement.example/agreement/user.htm")
        //隐私政策
        buildConfig.put("feature_privacy_policy_url", "https://agreement.example/agreement/privacy.htm")
        //隐私协议模块是否显示
        buildConfig.put("feature_privacy_policy", true)

        //禁用的功能
        val disableFeatures = FeatureConfigsManager.getInstance().getString("disableFeatures", "")
        // Falls back to an empty string when the feature config has no value, and like the other
        // entries it is fixed when the service is constructed.
        buildConfig.put("disableFeatures", disableFeatures)
    }

    /**
     * 运行时配置，这部分的配置可能会经常变化
     */
    private fun initRuntimeConfig(){
        //云盘功能是否开启
        val appCenterHasCloudDisk = AppCenterDaoHelper.getAppById("101091498") != null
        // True when the app center has a record for this id. Each refresh overwrites the previous
        // value.
        runtimeConfig.put("appCenterHasCloudDisk", appCenterHasCloudDisk)
        //是否开启文件下载后安全检测功能
        runtimeConfig.put("safeCenterCanFileDownload", FileSafeUtils.isConfigOpen())
    }

    override fun fetchFiles(fileName: String): MutableList<MutableMap<String, String>> {
        val fileMaps: MutableList<MutableMap<String, String>> = mutableListOf()
        val files = YzjFileCache.findData(fileName)
        // With no cached records the loop is skipped and the empty list is returned.
        if (!ResourceUtils.isEmpty(files)) {
            for (data in files) {
                // Each record becomes its own map with the keys source, fileName and displayName.
                val fileMap: MutableMap<String, String> = mutableMapOf()
                fileMap["source"] = data.source
                fileMap["fileName"] = data.fileName
                fileMap["displayName"] = data.displayName
                fileMaps.add(fileMap)
            }
        }

        return fileMaps
    }

    override fun file(name: String): ByteArray? {
        // Returns null for an empty name or a missing file. Otherwise the whole file is read into
        // memory.
        if (!StringUtils3.isEmpty(name) && FileHelper.fileExists(name)) {
            val file = File(name)
            if (file.exists()) {
                return FileBytesHelper.readBytes(file)
            }
        }
        return null
    }

    override fun getVersionName(): String {
        return StringBuilder(ResourceUtils.getVersion()).toString()
    }

    override fun image(name: String): ByteArray? {
        var resourceName: String = name
        if (!StringUtils3.isEmpty(resourceName)) {
            // 获取文件路径中的第一个斜线的索引值
            val firstSlashIndex = resourceName.indexOf(File.separatorChar)
            // For example, "icon/x.png" becomes "icon". A name with no separator is used
            // unchanged.
            if (firstSlashIndex > -1) {
                // 切割文件路径，去除第一个斜线及之后的内容
                resourceName = resourceName.substring(0, firstSlashIndex)
            }
        }
        if (!StringUtils3.isEmpty(resourceName)) {
            val context = AppContextHolder.getApplication()
            val resources = context.resources
            // getIdentifier returns 0 when the app package has no drawable of that name, and the
            // method then falls through to null.
            val resId = resources.getIdentifier(resourceName, "drawable", context.packageName)
            if (resId != 0) {
                val bitmap = BitmapFactory.decodeResource(resources, resId)
                return ThumbUtils.toBytes(bitmap, true)
            }
        }
        return null
    }

    override fun buildConfig(key: String): Any? {
        // Unknown keys give null.
        return buildConfig[key]
    }

    override fun getDownloadFileSavePath(fileInfo: KdFileInfo): String? {
        return YzjFileCache.getTempFilePath(fileInfo)
    }

    override fun getHeaderAppKeyValue(): String {
        return "eHVudG9uZw"
    }

    override fun hasAccountAuthed(): Boolean {
        return ExtGroupSwitch.isAccountAuthed()
    }

    override fun runtimeConfig(key: String): Any? {
        // Refreshes the map before reading, so each call reflects the current app center and
        // safety settings, at the cost of those lookups on every call.
        initRuntimeConfig()
        return runtimeConfig[key]
    }
}
