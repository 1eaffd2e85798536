/*
 * Bridges a JS image-choosing request to the camera, the album picker and the crop editor, then
 * answers with local resource URLs and file details. handleRequest reads count, sizeType and
 * sourceType into fields, and launchPicker then starts a dialog, the camera or the picker, each
 * under its own request code. The host later calls onActivityResult, which routes by that code to
 * a per-source handler. The camera and album handlers compress and copy files on an IO thread and
 * call respondWithFiles on the main thread. Fields such as cameraFile, multiSelect and maxCount
 * link the launch to its result, and a new request overwrites them.
 */
package app.jsbridge

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.HBIS.yzj.R
import com.melvenix.android.domain.ImageUrl
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RequestCodes
import org.apache.commons.io.FileUtils
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalResources
import com.galvonex.care.service.ICareService
import com.galvonex.mediapicker.bean.BMediaFile
import com.galvonex.utils.AppDirs
import com.galvonex.utils.MediaFileUtils
import app.util.DensityUtil
import app.util.ResourceUtils
import app.util.StringUtils3
import app.util.UrlUtils2
import app.camera.CameraLauncher
import app.filemanager.WebViewKeys
import io.reactivex.disposables.Disposable
import picker.PickerBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import jsbridge.JsRequest
import jsbridge.JsResponse
import ui.web.ActivityResultListener
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Each request code is the shared RequestCodes value plus 200. onActivityResult matches against
 * these shifted values and against the unshifted PICK_MULTI_IMAGE.
 */
private val CAPTURE_CODE = RequestCodes.TAKE_PHOTO+200 // 拍照

private val CAPTURE_CROP_CODE = RequestCodes.TAKE_PHOTO_CROP+200 // 拍照裁剪

private val PICK_CODE = RequestCodes.PICK_IMAGE_CROP+200 // 选照片

private val PICK_SINGLE_CODE = RequestCodes.PICK_IMAGE+200 // 选照片

private val FILTER_CODE = RequestCodes.PHOTO_FILTER+200 // 照片滤镜

private val CROP_RESULT_CODE = RequestCodes.EDIT_IMAGE+200

private val CHOOSER_CODE = RequestCodes.CHOOSE_IMAGE+200


class ChooseImageHandler(activity: Activity, vararg params: Any?) :
    BaseBridgeHandler(activity, *params), ActivityResultListener {
    /**
     * Set from sizeType and read only by the multi-select album picker, through showOriginal.
     */
    private var sizeOriginal = true

    /**
     * Selects the crop variants: launchPicker passes 0 instead of CHOOSER_CODE to the dialog, and
     * onSourceSelected maps that 0 to CAPTURE_CROP_CODE or PICK_CODE.
     */
    private var cropEnabled = false
    private var albumEnabled = true
    private var cameraEnabled = true
    /**
     * Target file for the photo. startCamera creates it, and onCameraResult or onCameraCropResult
     * reads it again once the camera returns.
     */
    private var cameraFile: File? = null
    private var multiSelect = false

    /**
     * Defaults to 9; any value above 1 switches the album paths to multi-select.
     */
    private var maxCount = 9

    override fun handleRequest(request: JsRequest, response: JsResponse) {
        response.setAsync(true)
        super.handleRequest(request, response)
        val param = request.params()

        param?.run {
            // optInt falls back to 9 when count is absent or not numeric.
            maxCount = optInt("count", 9)

            val sizeTypes = optJSONArray("sizeType")

            // Later entries win, so ["original","compressed"] leaves sizeOriginal false. Unknown
            // strings are ignored, and a missing or empty array keeps the field's current value.
            if (sizeTypes != null && sizeTypes.length() > 0) {
                val len = sizeTypes.length()
                for (i in 0 until len) {
                    val sizeTypeStr = sizeTypes.optString(i)

                    when (sizeTypeStr) {
                        "original" -> this@ChooseImageHandler.sizeOriginal = true
                        "compressed" -> this@ChooseImageHandler.sizeOriginal = false
                    }
                }
            }

            val sourceTypes = optJSONArray("sourceType")
            // A non-empty sourceType first disables both sources, so only the listed ones come
            // back on. For example, ["camera"] gives camera only, while ["video"] leaves both off
            // and launchPicker falls through to the dialog.
            if (sourceTypes != null && sourceTypes.length() > 0) {
                this@ChooseImageHandler.albumEnabled = false
                this@ChooseImageHandler.cameraEnabled = false

                val len = sourceTypes.length()
                for (i in 0 until len) {
                    val sourceTypeStr = sourceTypes.optString(i)
                    when (sourceTypeStr) {
                        "album" -> this@ChooseImageHandler.albumEnabled = true
                        "camera" -> this@ChooseImageHandler.cameraEnabled = true
                    }
                }
            }
        }


        // For example, a count of 3 turns on multi-select with up to 3 images.
        if (maxCount > 1) {
            multiSelect = true
        }
        withActivity r@{

            launchPicker()
        }

    }

    /**
     * Chooses the launch from the flags. Both sources, or neither, show the chooser dialog; camera
     * alone starts the camera; album alone opens the picker, in multi mode under PICK_MULTI_IMAGE
     * or in single mode under PICK_CODE or PICK_SINGLE_CODE.
     */
    private fun launchPicker() {
        when {
            albumEnabled && cameraEnabled -> showSourceDialog(if (cropEnabled) 0 else CHOOSER_CODE)
            cameraEnabled -> startCamera(if (cropEnabled) CAPTURE_CROP_CODE else CAPTURE_CODE)
            albumEnabled -> {
                if (multiSelect) {// 多选模式
                    PickerBuilder.with(activity)
                        .maxCount(maxCount)
                        .showOriginal(sizeOriginal)
                        .imageOnly(true)
                        .start(RequestCodes.PICK_MULTI_IMAGE)
                } else { // 单选
                    PickerBuilder.with(activity)
                        .single(true)
                        .selectType(0)
                        .imageOnly(true)
                        .start(if (cropEnabled) PICK_CODE else PICK_SINGLE_CODE)
                }

            }
            else -> showSourceDialog(if (cropEnabled) 0 else CHOOSER_CODE)
        }
    }


    /**
     * Output path for the editor: a fresh edit-image name carrying the web view prefix, placed
     * under the user web view image directory for appId.
     */
    private fun buildCachePath(): String {
        val cachePath = AppDirs.getUserImageWebViewPath(appId)
        val fileName = WebViewKeys.addWebViewPrefix(MediaFileUtils.buildEditImageName(null))
        return File(cachePath, fileName).absolutePath
    }


    /**
     * Takes the first picked file's path, compresses and copies it in the background, and responds
     * with one file. A cancel, an empty pick or an empty path reports fail. Every path returns
     * false.
     */
    private fun onSingleAlbumResult(resultCode: Int, data: Intent?): Boolean {
        if(resultCode != Activity.RESULT_OK) {
            callback.fail("")
            return false
        }
        // The picker returns its selection as a serializable list under EXTRA_MEDIA_PICK_DATA.
        val terminalSendFiles = ResourceUtils
            .cast(data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")) as List<BMediaFile?>
        var originalUrl: String? = null
        if (!ResourceUtils.isEmpty(terminalSendFiles)) {
            val file = terminalSendFiles[0]!!
            originalUrl = file.path
        }

        if (StringUtils3.isNotEmpty(originalUrl)) {
            // subscribeOn moves copyPickedFile onto the IO scheduler, and observeOn delivers
            // onNext and onError on the main thread, where the JS callback replies.
            Observable.create<File> { copyPickedFile(originalUrl, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<File> {
                    override fun onNext(file: File) {
                        respondWithFiles(listOf(file))
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        callback.fail(e.message)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } else {
            callback.fail("")
        }
        return false

    }

    /**
     * Saves a compressed copy under the private web view directory, copies it into the user
     * directory under its LocalResources id, and emits the compressed file. Exceptions thrown here
     * reach onError through Observable.create.
     */
    private fun copyPickedFile(originalUrl: String?, source1: ObservableEmitter<File>) {
        val privatePath = AppDirs.getPrivateImageWebViewPath(appId)
        val userImageWebViewPath = AppDirs.getUserImageWebViewPath(appId)
        val path = WebViewKeys.saveCompressWebImageFile(originalUrl, privatePath)
        val file = File(path)
        val id = LocalResources.getId(path)
        val newFile = File(userImageWebViewPath, id)
        FileUtils.copyFile(file, newFile)
        source1.onNext(file)
        source1.onComplete()
    }

    /**
     * Crop path: the first picked image opens in the editor under CROP_RESULT_CODE, and
     * onCropResult sends the reply later. Returns true whenever the pick itself succeeded.
     */
    private fun onPickResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) {
            callback.fail("")
            return false
        }
        val terminalSendFiles = ResourceUtils
            .cast(data!!.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")) as List<BMediaFile?>
        var imgFile: File? = null
        if (!ResourceUtils.isEmpty(terminalSendFiles)) {
            val file =
                terminalSendFiles[0]!!

            val path = file.path
            imgFile = File(path)
        }
        if (imgFile != null && imgFile.exists()) {
            CameraLauncher.editImage(activity, imgFile.absolutePath, buildCachePath(), CROP_RESULT_CODE)

        }
        return true
    }

    /**
     * Creates the target file before launching, so cameraFile is set by the time the camera
     * returns; the code decides which result handler runs.
     */
    private fun startCamera(code: Int) {
        cameraFile = createImageFile()
        DensityUtil.startCamera(activity, code, cameraFile)

    }

    /**
     * Item 0 is the camera and item 1 the album, matching the which values in onSourceSelected.
     * Cancelling the dialog fails the request through onCancelDialog.
     */
    private fun showSourceDialog(source: Int) {
        val builder = AlertDialog.Builder(activity)
        builder.setOnCancelListener { callDialog -> onCancelDialog(callDialog) }
        val items = arrayOf<CharSequence>(
            ResourceUtils.getString(R.string.multexpression_item_camera),
            ResourceUtils.getString(R.string.contact_choose_picture)
        )
        builder.setTitle(ResourceUtils.getString(R.string.ext_173))
            .setItems(items) { callDialog, which ->
                onSourceSelected(
                    source,
                    callDialog,
                    which
                )
            }

        ICareService.getInstance().assistAlertDialog(builder.show())
    }

    /**
     * A source of CHOOSER_CODE maps to the non-crop codes, CAPTURE_CODE and PICK_SINGLE_CODE. Any
     * other value, such as the 0 passed in crop mode, maps to the crop codes. Multi-select ignores
     * source and always uses PICK_MULTI_IMAGE.
     */
    private fun onSourceSelected(
        source: Int,
        callDialog1: DialogInterface,
        which: Int
    ) {
        when (which) {
            0 -> startCamera(if (source == CHOOSER_CODE) CAPTURE_CODE else CAPTURE_CROP_CODE)
            1 -> if (multiSelect) {// 多选模式
                PickerBuilder
                    .with(activity)
                    .maxCount(maxCount)
                    .imageOnly(true)
                    .start(RequestCodes.PICK_MULTI_IMAGE)

            } else {
                PickerBuilder.with(activity)
                    .single(true)
                    .imageOnly(true)
                    .start(if (source == CHOOSER_CODE) PICK_SINGLE_CODE else PICK_CODE)
            }
        }
    }


    /**
     * Succeeds only when the result is RESULT_OK, IMAGE_URI has a non-empty path, and
     * IMAGE_SAVE_PATH names an existing file. The reply uses the save path, not the URI, and every
     * other case falls through to fail.
     */
    private fun onCropResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val uir =
                data!!.getParcelableExtra<Uri>("IMAGE_URI")
            if (uir != null && !TextUtils.isEmpty(uir.path)) {
                if (data.hasExtra("IMAGE_SAVE_PATH") && !TextUtils.isEmpty(data.getStringExtra("IMAGE_SAVE_PATH"))) {
                    val cropPath = data.getStringExtra("IMAGE_SAVE_PATH")
                    val cropFile = File(cropPath)
                    if (cropFile.exists()) {

                        respondWithFiles(listOf(cropFile))
                        return
                    }
                }

            }
        }
        callback.fail("")

    }

    /**
     * Collects every picked path and copies them in one background pass; EXTRA_OPEN_ORIGIN set to
     * true skips compression in copyPickedFiles. An empty selection still runs, and
     * respondWithFiles then fails on the empty list.
     */
    private fun onMultiPickResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            callback.fail("")
            return
        }
        val urls = ArrayList<String>()
        val isOrigin =
            data!!.getBooleanExtra("EXTRA_OPEN_ORIGIN", false)
        val terminalSendFiles = ResourceUtils
            .cast(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA")) as List<BMediaFile?>
        if (!ResourceUtils.isEmpty(terminalSendFiles)) {
            for (item in terminalSendFiles) {
                val path = item!!.path
                urls.add(path)
            }
        }

        Observable
            .create<List<File>> { source -> copyPickedFiles(urls, isOrigin, source) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<File>> {
                override fun onNext(files: List<File>) {
                    respondWithFiles(files)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    callback.fail(e.message)
                }

                override fun onSubscribe(d: Disposable) {
                }
            })

    }

    /**
     * Output keeps the input order. On a copy failure the loop stops and only fail is reported.
     */
    private fun copyPickedFiles(urls: List<String>, isOrigin: Boolean, source: ObservableEmitter<List<File>>) {
        val pathList = ArrayList<File>()
        for (p in urls) {
            val cacheDir = AppDirs.getPrivateImageWebViewPath(appId)
            val userImageWebViewPath = AppDirs.getUserImageWebViewPath(appId)
            var url = p
            // Without original size, each path is replaced by its compressed copy first, so the id
            // and the copy come from the compressed file.
            if (!isOrigin) {
                url = WebViewKeys.saveCompressWebImageFile(url, cacheDir)
            }

            val file = File(url)
            val id = LocalResources.getId(url)
            val newFile =
                File(userImageWebViewPath, id)
            try {
                FileUtils.copyFile(file, newFile)
            } catch (e: Exception) {
                source.onError(e)
                return
            }

            // The list holds the user-directory copies, not the source files.
            pathList.add(newFile)
        }
        source.onNext(pathList)
        source.onComplete()
    }

    /**
     * Builds the JS result in input order. tempFilePaths gets one local-resource URL per file from
     * its LocalResources id, and tempFiles gets an object with size, name and absolute path. Null
     * or empty input reports fail.
     */
    private fun respondWithFiles(imgs: List<File>?) {
        if (imgs == null || imgs.isEmpty()) {
            callback.fail("")
            return
        }

        val resultJson = JSONObject()

        val paths = JSONArray()
        val files = JSONArray()
        for (img in imgs) {
            val tempFilePath = "yzjLocalResource://img?id=" + LocalResources.getId(img.absolutePath)
            paths.put(tempFilePath)
            val fileMap = JSONObject()
            fileMap.put("size", img.length())
            fileMap.put("name", img.name)
            fileMap.put("path", img.absolutePath)
            files.put(fileMap)

        }


        resultJson.put("tempFilePaths", paths)
        resultJson.put("tempFiles", files)

        callback.success(resultJson)

    }

    private fun onFilterResult(resultCode: Int, data: Intent?) {
        // -1 is Activity.RESULT_OK. Any other result, like an empty list below, returns without a
        // reply.
        if (-1 != resultCode) {
            return
        }

        val datas =
            ResourceUtils.cast(data!!.getSerializableExtra("sl")) as ArrayList<ImageUrl>


        if (datas.size <= 0) {
            return
        }

        // Only the first image's thumbUrl is used; a blank thumbUrl reports fail.
        val imgUrl = datas[0]
        var resultFile: File? = null
        val thumbUri = imgUrl.thumbUrl
        if (StringUtils3.isNotEmpty(thumbUri)) {
            val path: String? = thumbUri
            resultFile = File(path)
        }

        if (resultFile != null) {
            respondWithFiles(listOf(resultFile))
            return
        }
        callback.fail("")

    }

    private fun onCameraResult(resultCode: Int, data: Intent?) {
        // A cancelled photo reports fail.
        if (resultCode != Activity.RESULT_OK) { // 拍照取消
            callback.fail("")
            return
        }
        scanMediaFile(cameraFile)
        if (cameraFile != null) {
            // The background copy goes through copyCameraFile, and the reply lists the
            // user-directory copy.
            Observable.create<File> { copyCameraFile(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<File> {
                    override fun onNext(file: File) {
                        respondWithFiles(listOf(file))
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {
                        callback.fail(e.message)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } else {
            callback.fail("")
        }
    }

    /**
     * Emits the copy in the user directory. A copy failure reports only fail.
     */
    private fun copyCameraFile(source1: ObservableEmitter<File>) {
        val privatePath = AppDirs.getPrivateImageWebViewPath(appId)
        val userImageWebViewPath = AppDirs.getUserImageWebViewPath(appId)
        val path = WebViewKeys.saveCompressWebImageFile(cameraFile!!.absolutePath, privatePath)
        val file = File(path)
        val id = LocalResources.getId(path)
        val newFile = File(userImageWebViewPath, id)
        try {
            FileUtils.copyFile(file, newFile)
        } catch (e: Exception) {
            source1.onError(e)
            return
        }
        source1.onNext(newFile)
        source1.onComplete()
    }


    /**
     * Sends the captured photo to the editor under CROP_RESULT_CODE. A cancel or an unset
     * cameraFile returns false without replying.
     */
    private fun onCameraCropResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) {
            return false
        }

        if (cameraFile == null) {
            return false
        }


        scanMediaFile(cameraFile)

        CameraLauncher.editImage(activity, cameraFile!!.absolutePath, buildCachePath(), CROP_RESULT_CODE)

        return true
    }


    /**
     * Routes by request code. Returns true only when onPickResult or onCameraCropResult has handed
     * off to the editor, and false for every other code, including codes this handler does not
     * own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when(requestCode) {
            CAPTURE_CODE -> onCameraResult(resultCode, data)
            CAPTURE_CROP_CODE -> return onCameraCropResult(resultCode, data)
            PICK_SINGLE_CODE -> return onSingleAlbumResult(resultCode, data)
            PICK_CODE -> return onPickResult(resultCode, data)
            FILTER_CODE -> onFilterResult(resultCode, data)
            CROP_RESULT_CODE -> onCropResult(resultCode, data)
            RequestCodes.PICK_MULTI_IMAGE -> onMultiPickResult(resultCode, data)

        }
        return false

    }

    /**
     * Cancelling the source dialog fails the request with a localized message.
     */
    private fun onCancelDialog(callDialog: DialogInterface) {
        callback.fail(ResourceUtils.getString(R.string.js_bridge_1))
    }

    /**
     * 将本地图片扫描到相册
     */
    private fun scanMediaFile(file: File?) {
        if (file == null) {
            return
        }
        UrlUtils2.scanFile(file.absolutePath, null, null)
    }

    /**
     * Names follow IMG_<yyyyMMdd>_<HHmmss>_<n>.jpg in the user web view directory; the quoted
     * 'IMG' is literal text in SimpleDateFormat. Suffixes _0 to _99 are tried for the same second
     * and the first free name is returned; if all are taken, the _99 name comes back.
     */
    fun createImageFile(): File? {
        val currentTime = Date(System.currentTimeMillis())
        val timeFormat = SimpleDateFormat(
            "'IMG'_yyyyMMdd_HHmmss",
            Locale.getDefault()
        )

        val imageFileDir = AppDirs.getUserImageWebViewPath(appId)

        var imageFile: File? = null
        for (index in 0 until 100) {
            val filenameApend = "_$index"
            imageFile = File(imageFileDir, timeFormat.format(currentTime) + filenameApend + ".jpg")
            //若该文件不存在，则返回该文件，否则尝试下一个序号
            if (!imageFile.exists()) {
                return imageFile
            }
        }
        return imageFile
    }
}
