/*
 * Router handler for file/api calls that act on a file described by a URL-encoded KdFileInfo. Each
 * named action rebuilds that object from the fileInfo parameter and resolves its local path
 * through YzjFileCache. After a download, sucDownloadFileFlow updates the download state, then
 * builds and inserts a storage record, then rescans media and saves to the album. moreFunc picks a
 * follow-up action by an integer type code, and most of its branches run only with a usable
 * Activity context.
 */
package router

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.HBIS.yzj.R
import com.didi.drouter.annotation.Router
import com.melvenix.android.config.ShareFileConfig
import com.melvenix.android.domain.KdFileInfo
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.model.Group
import com.galvonex.docrest.safeconfig.FileSafeUtils
import com.galvonex.filemanager.bean.YzjStorageData
import com.galvonex.utils.MediaFileUtils
import com.galvonex.utils.OfficeFileUtils
import com.galvonex.utils.dialog.DialogUtils
import app.util.IntentLauncher
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.FileHelper
import app.util.ToastUtils
import app.filemanager.AlbumSaver
import app.filemanager.FileOpenUtils
import clouddisk.CloudDiskHelper
import filecache.YzjFileCache
import time.AppTimeManager
import bridge.RouteApiResult
import bridge.ApiHandlerBase
import bridge.RouteApiCall
import log.Logger

/**
 * desc   : 文件模块API处理
 */
@Router(uri = "gardavex://file/api/<api>", hold = true, thread = 1)
class FileApiHandler : ApiHandlerBase() {
    override fun dispatch(operation: RouteApiCall, callback: RouteApiResult) {
        // Unknown API names fall through to onApiNotFound without reading any parameters.
        when (operation.getApiName()) {
            "openLocalFile" -> {
                try {
                    val jsonInfo = operation.getParam("fileInfo")
                    // The parameter is turned into text, URL-decoded, then parsed; a parse failure
                    // is caught below and reported through onError.
                    val fileInfo =
                        KdFileInfo.fromRouter(Uri.decode(ResourceUtils.toStringValue(jsonInfo)))
                    val isShortCut = !FileHelper.fileExists(
                        YzjFileCache.getFilePath(fileInfo)
                    )
                    // A missing file is not an error: the user sees a toast and onSuccess receives
                    // the message string rather than true.
                    if (isShortCut) {
                        ToastUtils.show(R.string.fm_file_delete)
                        callback.onSuccess(getContext().getString(R.string.fm_file_delete))
                        return
                    }
                    // The last argument negates isSafeToDownload, so it is true when the safety
                    // config is off or the file has neither a fileId nor a download URL.
                    FileOpenUtils.openLocalFile(getContext(), YzjFileCache.getFilePath(fileInfo), fileInfo, !isSafeToDownload(fileInfo))
                } catch (e: Exception) {
                    callback.onError(e.message)
                    Logger.error(e.message)
                    return
                }
                // Skipped when the catch runs or the missing-file return above is taken.
                callback.onSuccess(true)
            }
            "checkFileExistDb" -> {
                // This action has no try/catch, so a parse failure propagates out of dispatch and
                // no callback is made.
                val jsonInfo = operation.getParam("fileInfo")
                val fileInfo =
                    KdFileInfo.fromRouter(Uri.decode(ResourceUtils.toStringValue(jsonInfo)))
                //检测文件本地是否存在
                val result =
                    FileOpenUtils.hasLocalCopy(fileInfo)
                callback.onSuccess(result)
            }
            "sucDownloadFileFlow" -> {
                try {
                    val jsonInfo = operation.getParam("fileInfo")
                    val fileInfo =
                        KdFileInfo.fromRouter(Uri.decode(ResourceUtils.toStringValue(jsonInfo)))
                    // The repeat value, looked up by download file name, is set on fileInfo before
                    // updateDownloadState and buildStorageData receive it.
                    fileInfo.setFileNameRepeatValue(
                        YzjFileCache.getFileNameRepeatValue(fileInfo.getDownloadFileNameCompat())
                    )
                    //下载成功后改变下载状态到下载流程
                    YzjFileCache.updateDownloadState(fileInfo)
                    //保存storageData数据以及图片处理
                    val storageData = buildStorageData(fileInfo)
                    //刷新系统相册
                    val filPath =
                        YzjFileCache.getFilePath(fileInfo)
                    // The same cached path is scanned into the media store and then handed to
                    // AlbumSaver.
                    MediaFileUtils.scanMediaFile(filPath)
                    AlbumSaver.saveToAlbum(filPath, storageData.fileExt, null)
                    callback.onSuccess(true)
                } catch (e: Exception) {
                    callback.onError(e.message)
                    Logger.error(e.message)
                }
            }
            "moreFunc" -> {
                // No branch calls onSuccess, so the caller gets a response only when an exception
                // reaches onError.
                try {
                    val jsonInfo = operation.getParam("fileInfo")
                    val fileInfo =
                        KdFileInfo.fromRouter(Uri.decode(ResourceUtils.toStringValue(jsonInfo)))
                    // Codes 0 to 6 each select one action, e.g. 1 opens in another app and 3
                    // shares; any other code does nothing.
                    when (ResourceUtils.toIntValue(operation.getParam("type"))) {
                        // Every branch except 1 needs an Activity context that DialogUtils does
                        // not report as unusable, otherwise it is silently skipped.
                        0 -> if (getContext() is Activity) {
                            if (!DialogUtils.isContextUnusable(getContext())) {
                                //保存到云盘
                                CloudDiskHelper.saveToCloudDisk(getContext() as Activity, fileInfo)
                            }
                        }
                        // 其他应用打开
                        1 -> {
                            // Runs without the Activity check; the false flag separates this from
                            // the share path in type 3.
                            FileOpenUtils.openOrShareFile(getContext(), fileInfo, false)
                        }
                        // 转发
                        2 -> if (getContext() is Activity) {
                            if (!DialogUtils.isContextUnusable(getContext())) {
                                // The third argument is true only when ShareFileConfig reports doc
                                // file type 1.
                                IntentLauncher.shareFileToChat(
                                        getContext(),
                                        fileInfo,
                                        ShareFileConfig.getDocFileType(fileInfo) == 1,
                                        true
                                    )
                            }
                        }
                        // 分享到
                        3 -> if (getContext() is Activity) {
                            if (!DialogUtils.isContextUnusable(getContext())) {
                                FileOpenUtils.openOrShareFile(getContext(), fileInfo, true)
                            }
                        }
                        // 复制文件到
                        4 -> if (getContext() is Activity) {
                            if (!DialogUtils.isContextUnusable(getContext())) {
                                // Copying proceeds only when the permission check passes.
                                if (OfficeFileUtils.checkPermission(
                                        (getContext() as Activity),
                                        false
                                    )
                                ) {
                                    FileOpenUtils.copyFileTo(getContext(), fileInfo)
                                }
                            }
                        }
                        // 在线编辑
                        5 -> if (getContext() is Activity) {
                            if (!DialogUtils.isContextUnusable(getContext())) {
                                // Types 5 and 6 both call openOnline: false for editing, true for
                                // commenting.
                                FileOpenUtils.openOnline(
                                    getContext(),
                                    fileInfo,
                                    false
                                )
                            }
                        }
                        // 在线评论
                        6 -> if (getContext() is Activity) {
                            if (!DialogUtils.isContextUnusable(getContext())) {
                                FileOpenUtils.openOnline(getContext(), fileInfo, true)
                            }
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    callback.onError(e.message)
                    Logger.error(e.message)
                }
            }
            else -> callback.onApiNotFound()
        }
    }

    /**
     * True only with the safety config on and either a fileId or a no-fileId URL; e.g. config on,
     * empty fileId, URL set gives true.
     */
    private fun isSafeToDownload(fileInfo: KdFileInfo): Boolean {
        return FileSafeUtils.isConfigOpen()
                && (!StringUtils3.isEmpty(fileInfo.fileId)
                || !StringUtils3.isEmpty(fileInfo.noFileIdDownloadUrl))
    }

    private fun buildStorageData(fileInfo: KdFileInfo): YzjStorageData {
        val data = YzjStorageData()
        data.downloadTime = (AppTimeManager.getInstance().getCurrentTime())
        data.fileExt = (fileInfo.getFileExt())
        // When isThirdDemonPreview is false the common source is used. Otherwise the no-fileId URL
        // source is used if that URL is set, and the common source if it is not.
        data.source = (if (!fileInfo.isThirdDemonPreview()
            ) YzjStorageData.generateCommFileSource(fileInfo)
        else if (!TextUtils.isEmpty(fileInfo.noFileIdDownloadUrl)) {
            YzjStorageData.generateThirdNoFileIdSource(
                fileInfo.noFileIdDownloadUrl
            )
        } else YzjStorageData.generateCommFileSource(fileInfo))
        data.fileKey = (ResourceUtils.generateUniqueId())
        data.fileName = (fileInfo.getDownloadFileNameCompat())
        data.fileSize = (fileInfo.getFileLength())
        // 来源
        var sourceName: String? =
            ResourceUtils.getString(R.string.fm_source_name_other)
        // A non-empty groupId uses the cached group's name if it has one. If that group is missing
        // or nameless, the default is kept with no fallback to sourceName.
        if (!TextUtils.isEmpty(fileInfo.groupId)) {
            val group: Group? =
                Cache.getGroup(fileInfo.groupId)
            if (null != group && !TextUtils.isEmpty(group.groupName)) {
                sourceName = group.groupName
            }
        } else if (!TextUtils.isEmpty(fileInfo.sourceName)) {
            sourceName = fileInfo.sourceName
        }
        data.sourceName = (sourceName)
        data.displayName = (YzjFileCache.getDisplayName(fileInfo))
        // 插入下载信息
        YzjFileCache.insertStorageData(data)
        return data
    }
}
