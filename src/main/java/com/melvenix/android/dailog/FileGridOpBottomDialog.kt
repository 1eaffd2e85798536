/*
 * Builds and handles a bottom-sheet menu of operations for the file held in a ShareFileConfig. The
 * actions getter asks buildOperateTypes which operations apply and maps each FileOperateType to an
 * ActionItem whose id is the enum's value. onActionClick then matches the clicked item's id back
 * to that value to dispatch. Most operations go to the WebFilePresenter or CloudDiskHelper, the
 * CUSTOM entry opens an external viewer through an intent, and CUSTOM_NBJY_DECRYPT runs a two-step
 * network exchange through DecryptRequest. setConfig and setPresenter must be called before the
 * sheet is shown, because every click branch does nothing while config is null.
 */
package com.melvenix.android.dailog

import action.ActionItem
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import clouddisk.CloudDiskHelper
import com.HBIS.yzj.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melvenix.android.config.ShareFileConfig
import com.melvenix.android.data.prefs.TeamGrayHelper
import com.melvenix.android.ui.viewmodel.WebFilePresenter
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.JSONRequest
import com.galvonex.request.LightAppAccessReq
import com.galvonex.ui.action.AbsMW2ActionBottomDialog
import app.filemanager.FileOpenUtils
import util.StringUtils2
import org.json.JSONObject
import app.util.Base64Codec
import app.util.LoadingDialogs
import app.util.ResourceUtils
import app.util.SchemeRouter
import app.util.ToastUtils

class FileGridOpBottomDialog : AbsMW2ActionBottomDialog() {

    /**
     * Source of the file and its flags, read by both the list builder and the click handler; with
     * no config the sheet shows no actions.
     */
    private var config: ShareFileConfig? = null
    private var presenter: WebFilePresenter? = null

    /**
     * Adds the applicable operations in display order, then strips those that the file's
     * disableMoreFunc codes switch off.
     */
    private fun buildOperateTypes(): List<FileOperateType> {
        val list = arrayListOf<FileOperateType>()

        config?.apply {
            // FAVORITE, OPEN_OTHER, SHARE and the CUSTOM pair require sourceFrom 0, and FAVORITE
            // also requires a previewable file.
            if (sourceFrom == 0 && FileOpenUtils.isPreviewable(kdFileInfo)) {
                // 收藏
                list.add(FileOperateType.FAVORITE)
            }
            if (ShareFileConfig.isShowSaveCloudDisk()) {
                // 保存到云盘
                list.add(FileOperateType.SAVE_CLOUD_DISK)
            }
            // 转发
            list.add(FileOperateType.FORWARD)
            // 保存到电脑
            list.add(FileOperateType.UPLOAD_PC)
            // WPS_SHOW depends only on the download permission, not on sourceFrom.
            if (isDownloadAllowed) {
                // WPS演示
                list.add(FileOperateType.WPS_SHOW)
            }
            if (sourceFrom == 0 && isDownloadAllowed) {
                // 用其它应用打开
                list.add(FileOperateType.OPEN_OTHER)
            }
            if (sourceFrom == 0 && isDownloadAllowed) {
                // 转发到外部社交平台
                list.add(FileOperateType.SHARE)
            }

            // Only the gray value 1 enables the CUSTOM and CUSTOM_NBJY_DECRYPT entries, and they
            // are always added together.
            if (sourceFrom == 0
                && TeamGrayHelper.getIntOrDefault("enable_jinyu_file_decrypt") == 1
            ) {
                // 安全查看器
                list.add(FileOperateType.CUSTOM)
                list.add(FileOperateType.CUSTOM_NBJY_DECRYPT)
            }

            // 按文件配置移除被禁用的操作
            kdFileInfo?.disableMoreFunc?.takeIf {
                it.isNotEmpty()
            }?.forEach {
                // Codes 0 to 6 map to the first seven enum entries in declaration order, and any
                // other code matches no branch and is ignored. For example, disableMoreFunc [2, 5]
                // removes FORWARD and OPEN_OTHER. Removing an entry that was never added leaves
                // the list unchanged.
                when (it) {
                    0 -> list.remove(FileOperateType.FAVORITE)
                    1 -> list.remove(FileOperateType.SAVE_CLOUD_DISK)
                    2 -> list.remove(FileOperateType.FORWARD)
                    3 -> list.remove(FileOperateType.UPLOAD_PC)
                    4 -> list.remove(FileOperateType.WPS_SHOW)
                    5 -> list.remove(FileOperateType.OPEN_OTHER)
                    6 -> list.remove(FileOperateType.SHARE)
                }
            }
        }
        return list
    }

    /**
     * The value doubles as the ActionItem id, so values must stay distinct for onActionClick to
     * tell entries apart. The CUSTOM entries use 101 and 102, outside the 1 to 7 range.
     */
    internal enum class FileOperateType(var value: Int) {
        FAVORITE(1),
        SAVE_CLOUD_DISK(2),
        FORWARD(3),
        UPLOAD_PC(4),
        WPS_SHOW(5),
        OPEN_OTHER(6),
        SHARE(7),
        CUSTOM(101),            // 安全查看
        CUSTOM_NBJY_DECRYPT(102)     // 解密
    }


    /**
     * Compares item.id with each FileOperateType value in turn, and an id that matches none has no
     * effect. item must not be null, because the first comparison dereferences it with !!.
     */
    override fun onActionClick(position: Int, item: ActionItem?) {
        if (item!!.id == FileOperateType.UPLOAD_PC.value) { // 保存到电脑
            config?.also { config ->
                presenter?.uploadToPc(getHostActivity(), config.kdFileInfo)
            }
        } else if (item.id == FileOperateType.FAVORITE.value) {   // 收藏
            config?.also { config ->
                CloudDiskHelper.collect(getHostActivity(), config.kdFileInfo)
            }
        } else if (item.id == FileOperateType.FORWARD.value) {    // 转发
            config?.also { config ->
                presenter?.run {
                    forward(getHostActivity(), ShareFileConfig.getDocFileType(config.kdFileInfo), config.kdFileInfo)
                }
            }
        } else if (item.id == FileOperateType.OPEN_OTHER.value) {
            config?.also { config ->
                presenter?.openWithOtherApp(getHostActivity(), config.kdFileInfo)
            }
        } else if (item.id == FileOperateType.WPS_SHOW.value) {   // WPS演示
            config?.also { config ->
                presenter?.showWithWps(getHostActivity(), config.kdFileInfo)
            }
        } else if (item.id == FileOperateType.SAVE_CLOUD_DISK.value) {  // 转存云盘
            config?.also { config ->
                presenter?.saveToCloudDisk(getHostActivity(), config.kdFileInfo)
            }
        } else if (item.id == FileOperateType.SHARE.value) {// 转发到外部社交平台
            config?.also { config ->
                presenter?.shareToSocial(getHostActivity(), config.kdFileInfo)
            }
        } else if (item.id == FileOperateType.CUSTOM.value) {// 安全查看器
            config?.also { config ->
                val url = "https://docs.example:10443/docrest/doc/user/downloadfile?bizkey=cloudflow&fileId=" + config.kdFileInfo.fileId

                // Builds a link with scheme sdviewer and path download, carrying url, fileName and
                // a fixed tag. Each value is passed through Base64Codec.encode on its raw bytes
                // before Uri.Builder query-encodes it.
                val uri = Uri.Builder()
                    .scheme("sdviewer")
                    .appendEncodedPath("download")
                    .appendQueryParameter("url", Base64Codec.encode(url.toByteArray()))
                    .appendQueryParameter(
                        "fileName",
                        Base64Codec.encode(config.kdFileInfo.fileName.toByteArray())
                    )
                    .appendQueryParameter("tag", Base64Codec.encode("nbjy".toByteArray()))

                Log.e(
                    "asos", "safe intent origin params:->" + "url=" + url + ", fileName="
                            + config.kdFileInfo.fileName + ",tag=nbjy"
                )
                val intent = Intent(Intent.ACTION_VIEW, uri.build())
                // FLAG_ACTIVITY_NEW_DOCUMENT opens the viewer as its own document task rather than
                // inside this app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                // startActivity throws when no installed app handles the sdviewer scheme; the
                // exception is caught and reported with a short toast.
                try {
                    Log.e("asos", "safe intent uri: " + uri.build())
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(getHostActivity(), "未安装安全查看器！", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if (item.id == FileOperateType.CUSTOM_NBJY_DECRYPT.value) {// 解密
            config?.also { config ->
                val fileName = config.kdFileInfo?.fileName
                val fileId = config.kdFileInfo?.fileId
                val fileSize = config.kdFileInfo?.fileDetail?.fileLength ?: 0L
                val fileExt = config.kdFileInfo?.fileExt

                // Without a fileId, no loading dialog appears and no request is sent.
                if (TextUtils.isEmpty(fileId)) return

                // This loading dialog closes either in the DecryptRequest callback or in its inner
                // success handler.
                LoadingDialogs.getInstance().show(getHostActivity()!!)

                // The outer LightAppAccessReq is answered first, and DecryptRequest then uses the
                // url it returns to send the file metadata in a second request.
                val req = LightAppAccessReq(
                    DecryptRequest(
                        { e: NetworkException? ->
                            LoadingDialogs.getInstance().dismiss()
                            e?.let {
                                ToastUtils.show(e.errorMessage)
                            }
                        }, fileName,
                        fileId,
                        fileSize,
                        fileExt,
                        getHostActivity()!!
                    )
                )
                req.appid = "YOUR_APP_ID"
                req.urlParam = "http://203.0.113.27:80/trigger/apimanage/YOUR_API_ID/galvonex/docDecryption?ceAccessKey=YOUR_ACCESS_KEY"
                NetManager.getInstance().sendRequest(true, req)
            }
        }
    }


    /**
     * Listener for the first step of decryption, holding the file metadata and the host activity
     * until the access url arrives. Every failure and every empty result ends in callback, which
     * closes the loading dialog and shows a toast only when an exception is present.
     */
    internal class DecryptRequest(
        private val callback: ((NetworkException?) -> Unit),
        private val fileName: String?,
        private val fileId: String?,
        private val fileLength: Long,
        private val fileExt: String?,
        private val activity: FragmentActivity
    ) : Response.ResponseListener<LightAppAccessReq.LightAppAccessParam>() {
        override fun onSuccess(param: LightAppAccessReq.LightAppAccessParam?) {
            // A null param or blank url ends the flow through callback(null), so the dialog closes
            // but no toast is shown.
            if (null == param || TextUtils.isEmpty(param.url)) {
                callback(null)
                return
            }
            val url = param.url
            val urlContent = JSONObject()
            urlContent.put("fileName", fileName)
            urlContent.put("fileId", fileId)
            // fileSize is sent as a string, so a file with no detail arrives as "0" through the
            // caller's fallback to 0L.
            urlContent.put("fileSize", fileLength.toString())
            urlContent.put("fileExt", fileExt)
            NetManager.getInstance().sendRequest(
                true,
                JSONRequest(
                    1, url, 1,
                    urlContent.toString(),
                    object : Response.ResponseListener<String?>() {
                        override fun onSuccess(result: String?) {
                            LoadingDialogs.getInstance().dismiss()
                            // The url key is read from the reply text. A non-empty value is routed
                            // with the held activity; otherwise callback(null) closes the dialog
                            // without a message.
                            val url = StringUtils2.optJsonString(result, "url")
                            if (!TextUtils.isEmpty(url)) {
                                SchemeRouter.route(activity, url)
                            } else {
                                callback(null)
                            }
                        }

                        // An error in the second request takes the same path as one in the first.
                        override fun onFailure(error: NetworkException?) {
                            callback(error)
                        }
                    })
            )
        }

        override fun onFailure(error: NetworkException?) {
            callback(error)
        }
    }


    /**
     * Rebuilt on each read from buildOperateTypes, keeping its order. Each entry gets a string
     * title, the fc2 colour, an icon and the enum value as id, which is what onActionClick matches
     * against.
     */
    override val actions: List<ActionItem>
        get() {
        val list = arrayListOf<ActionItem>()
        for (fileOperateType in buildOperateTypes()) {
            when (fileOperateType) {
                FileOperateType.FAVORITE -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_sc),
                        R.color.fc2,
                        R.drawable.more_btn_collection, FileOperateType.FAVORITE.value,
                        null
                    )
                    list.add(item)
                }
                FileOperateType.SAVE_CLOUD_DISK -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_2kingdee),
                        R.color.fc2,
                        R.drawable.more_btn_cloud, FileOperateType.SAVE_CLOUD_DISK.value, null
                    )
                    list.add(item)
                }
                FileOperateType.FORWARD -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.webview_foward),
                        R.color.fc2,
                        R.drawable.more_btn_forward, FileOperateType.FORWARD.value, null
                    )
                    list.add(item)

                }
                FileOperateType.UPLOAD_PC -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_2pc),
                        R.color.fc2,
                        R.drawable.more_btn_pc, FileOperateType.UPLOAD_PC.value, null
                    )
                    list.add(item)
                }
                FileOperateType.WPS_SHOW -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_wps),
                        R.color.fc2,
                        R.drawable.more_btn_wps, FileOperateType.WPS_SHOW.value, null
                    )
                    list.add(item)
                }
                FileOperateType.OPEN_OTHER -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_openelse),
                        R.color.fc2,
                        R.drawable.more_btn_other, FileOperateType.OPEN_OTHER.value, null
                    )
                    list.add(item)
                }
                FileOperateType.SHARE -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_share),
                        R.color.fc2,
                        R.drawable.more_btn_share_normal, FileOperateType.SHARE.value, null
                    )
                    list.add(item)
                }
                FileOperateType.CUSTOM -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_safe_viewer),
                        R.color.fc2,
                        R.drawable.more_btn_nbjy_safe_viewer, FileOperateType.CUSTOM.value, null
                    )
                    list.add(item)
                }
                FileOperateType.CUSTOM_NBJY_DECRYPT -> {
                    val item = ActionItem(
                        ResourceUtils.getString(R.string.titlebar_popupwinodw_item_decrypt),
                        R.color.fc2,
                        R.drawable.more_btn_nbjy_file_decrypt,
                        FileOperateType.CUSTOM_NBJY_DECRYPT.value,
                        null
                    )
                    list.add(item)
                }
            }
        }
        return list
    }

    /**
     * Returns this so the call can chain after createDialog.
     */
    fun setConfig(config: ShareFileConfig): FileGridOpBottomDialog {
        this.config = config
        return this
    }

    fun setPresenter(presenter: WebFilePresenter): FileGridOpBottomDialog {
        this.presenter = presenter
        return this
    }

    companion object {

        val TAG: String = FileGridOpBottomDialog::class.java.simpleName


        /**
         * Creates the dialog with the bottom sheet fully expanded. Config and presenter are still
         * unset at this point and must be chained on before showing.
         */
        fun createDialog(): FileGridOpBottomDialog {
            val dialog = FileGridOpBottomDialog()
            dialog.setBottomSheetBehaviorState(BottomSheetBehavior.STATE_EXPANDED)

            return dialog
        }
    }
}
