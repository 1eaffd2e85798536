/*
 * Lets a web view pick files, photos and videos and hands the chosen Uris to a Listener. Public
 * entry points show a chooser dialog or start a camera, media picker or document picker, each
 * after checking the activity and requesting permissions; results return through onActivityResult,
 * keyed by the request codes below. Camera photos go through photoFile, which must be set before
 * the camera or crop activity starts because the result handlers read it later. Front-camera
 * photos and PICK_IMAGE selections pass through a crop step first; other results are delivered
 * directly. Failures and cancelled activities mostly report onResult(false), a denied video
 * permission reports onCancel, and a cancelled chooser dialog reports onResult(true).
 */
package app.web.files;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.sa.model.AgendaCalendarModel;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.RequestCodes;
import com.galvonex.care.service.ICareService;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.ImageUriUtils;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.MediaSaveType;
import com.galvonex.web.view.WebViewActivityBinder;

import app.util.DensityUtil;
import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.util.UrlUtils2;
import log.Logger;
import picker.PickerBuilder;
import ui.web.ActivityResultListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

public class FileChooser implements ActivityResultListener {
    /**
     * Each code is the matching shared RequestCodes value plus 200; onActivityResult matches only
     * these shifted values.
     */
    private static final int REQUEST_TAKE_PHOTO_FRONT = RequestCodes.TAKE_PHOTO_FRONT + 200;
    private static final int REQUEST_TAKE_PHOTO_BACK = RequestCodes.TAKE_PHOTO_BACK + 200;
    private static final int REQUEST_PICK_IMAGE = RequestCodes.PICK_IMAGE + 200;
    private static final int REQUEST_PICK_MEDIA = RequestCodes.PICK_MEDIA + 200;
    private static final int REQUEST_VIDEO_PICK = RequestCodes.VIDEO_PICK + 200;
    private static final int REQUEST_EDIT_PHOTO = RequestCodes.EDIT_PHOTO + 200;
    private static final int REQUEST_GET_CONTENT = RequestCodes.GET_CONTENT + 200;
    private static final int REQUEST_RECORD_VIDEO = RequestCodes.RECORD_VIDEO + 200;

    /**
     * Host that supplies the activity used to start intents and dialogs.
     */
    private WebViewActivityBinder webView;
    /**
     * Output file of the current camera or crop step, written by takePhoto, startImagePicker and
     * onTakePhotoResult and read by the result handlers; a second capture started before the first
     * returns replaces it.
     */
    private File photoFile;

    /**
     * onFiles gets the chosen Uris, onResult(false) signals failure or a cancelled activity,
     * onResult(true) a cancelled chooser dialog, and onCancel a denied video permission.
     */
    public interface Listener {
        void onResult(boolean allow);
        void onFiles(List<Uri> firstUris);
        void onCancel();

    }

    /**
     * May stay null; the notify methods then drop results and onActivityResult returns false at
     * once.
     */
    private Listener listener;

    String pendingTag;
    public FileChooser(WebViewActivityBinder webView) {
        this.webView = webView;
    }

    private void notifyResult(boolean allow) {
        if (listener != null) listener.onResult(allow);
    }

    private void notifyUris(List<Uri> uris) {
        if (listener != null) listener.onFiles(uris);

    }

    /**
     * Collects Uris from ClipData, which pickers fill for multiple selection, skipping null items;
     * for example three clip items with one null Uri give a two-element list. When no item yields
     * a Uri the single getData Uri is used, and with neither the listener gets onResult(false).
     */
    private void handleClipData(Intent data) {
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            List<Uri> uris = new ArrayList<>();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
            if (!uris.isEmpty()) {
                notifyUris(uris);
                return;
            }
        }
        // No usable clip items: fall back to the single data Uri
        Uri uri = data.getData();
        if (uri != null) {
            notifyUris(Collections.singletonList(uri));
        } else {
            notifyResult(false);
        }
    }

    /**
     * Builds IMG_<yyyyMMdd_HHmmss>_<i>.jpg in the private image directory, trying i from 0 to 99
     * with one timestamp and stopping at the first name not on disk. If all 100 names exist, the
     * loop ends with the _99 file, which already exists.
     */
    private File createImageFile() {
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        File image = null;
        String path = AppDirs.getPrivateImagePath();
        Date date = new Date(System.currentTimeMillis());
        for (int i = 0; i < 100; i++) {
            String num = "_" + i;
            String fileName = sdf.format(date) + num + ".jpg";
            image = new File(path, fileName);
            if (!image.exists()) {
                break;
            }
        }
        return image;
    }

    /**
     * Runs after the crop step; delivers photoFile only if the crop activity actually wrote it.
     */
    private void handleCameraResult() {
        if (photoFile != null && photoFile.exists()) {
            notifyFile(photoFile);
        } else {
            notifyResult(false);
        }
    }

    /**
     * Reads the picker's BMediaFile list from EXTRA_MEDIA_PICK_DATA and turns each path into a
     * file Uri in picker order. Missing extras or an empty list report onResult(false); true is
     * returned in every case.
     */
    private boolean handleMediaPickResult(Intent data) {
        if (data.getExtras() != null) {
            List<BMediaFile> list = (List<BMediaFile>) ResourceUtils.cast(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
            if (!CollectionUtils.isEmpty(list)) {
                List<Uri> uris = new ArrayList<>();
                for (BMediaFile result : list) {
                    uris.add(ImageUriUtils.getFileUri(new File(result.getPath())));
                }
                notifyUris(uris);
                return true;
            }
        }

        notifyResult(false);
        return true;
    }

    /**
     * Handles PICK_IMAGE results: only the first picked file goes to the crop activity, whose
     * output lands in a fresh file from createImageFile and returns as REQUEST_EDIT_PHOTO. With no
     * activity or an empty list it returns true without notifying the listener.
     */
    private boolean startImagePicker(Intent data) {
        if (webView.isActivityUnavailable())
            return true;
        List<BMediaFile> list = (List<BMediaFile>) ResourceUtils.cast(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
        if (CollectionUtils.isEmpty(list)) {
            return true;
        }
        photoFile = createImageFile();
        List<Uri> uris = new ArrayList<>();
        for (BMediaFile result : list) {
            uris.add(ImageUriUtils.getFileUri(new File(result.getPath())));
        }

        Intent i = DensityUtil.buildCropIntent(webView.getActivity(), photoFile, uris.get(0), false);
        webView.getActivity().startActivityForResult(i, REQUEST_EDIT_PHOTO);
        return true;
    }

    /**
     * Cancelling the four-item source dialog reports true, not false.
     */
    private void onSourceDialogCancel(DialogInterface dialog) {
        notifyResult(true);
    }

    /**
     * which is the index into the item array of showSourceDialog: 0 camera, 1 video, 2 album, 3
     * file. usePhotoPicker is passed on as the front flag, so it selects the crop path for camera
     * and album; the album opens the media picker with media type 1.
     */
    private void onSourceChosen(boolean usePhotoPicker,
                                boolean allowMultiple,
                                String[] acceptTypes,
                                DialogInterface dialog,
                                int which) {
        switch (which) {
            case 0:
                takePhoto(usePhotoPicker);
                break;
            case 1:
                recordVideo(false);
                break;
            case 2:
                openMediaPicker(usePhotoPicker, allowMultiple, 1);
                break;
            case 3:
                openFilePicker(acceptTypes, allowMultiple);
                break;
            default:
                break;
        }
    }

    /**
     * Items of showPhotoDialog: 0 camera, 1 album; front sends both through the crop step.
     */
    private void onPhotoSourceChosen(boolean front,
                                     boolean allowMultiple,
                                     DialogInterface dialog,
                                     int which) {
        switch (which) {
            case 0:
                takePhoto(front);
                break;
            case 1:
                openImagePicker(front, allowMultiple);
                break;
            default:
                break;
        }
    }

    private void onVideoDialogCancel(DialogInterface dialog) {
        notifyResult(true);
    }

    /**
     * Items of showVideoDialog: 0 records a video, 1 picks one.
     */
    private void onVideoSourceChosen(boolean front,
                                     boolean allowMultiple,
                                     DialogInterface dialog,
                                     int which) {
        switch (which) {
            case 0:
                recordVideo(front);
                break;
            case 1:
                openVideoPicker(allowMultiple);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the file as a single-element Uri list via ImageUriUtils.
     */
    private void notifyFile(File file) {
        File takePhotoFile = file;
        notifyUris(Collections.singletonList(ImageUriUtils.getFileUri(takePhotoFile)));

    }

    /**
     * Passes the absolute path to UrlUtils2.scanFile; a null file is ignored.
     */
    private void scanMediaFile(File file) {
        if (file == null) {
            return;
        }

        String filePath = file.getAbsolutePath();
        UrlUtils2.scanFile(filePath, null);
    }

    /**
     * allowEdit is passed as the front flag, which routes camera and album results through the
     * crop step, with multiple selection on.
     */
    public void showPhotoDialogDefault(final boolean allowEdit) {
        showPhotoDialog(allowEdit, true);
    }

    public void showSourceDialog(final boolean usePhotoPicker,
                                 final boolean allowMultiple,
                                 final String[] acceptTypes,
                                 String tag) {

        if (webView.isActivityUnavailable()) {
            return;
        }

        // The tag "localFile" skips the dialog and opens the document picker straight away.
        if ("localFile".equals(tag)) {
            openFilePicker(acceptTypes, allowMultiple);
            return;
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(webView.getActivity());
        dialogBuilder.setOnCancelListener(dialog -> onSourceDialogCancel(dialog));

        // Order must match the which indexes handled in onSourceChosen.
        final String[] text = new String[]{
                ResourceUtils.getString(R.string.comm_str_camera),
                ResourceUtils.getString(R.string.comm_str_take_video),
                ResourceUtils.getString(R.string.comm_str_album),
                ResourceUtils.getString(R.string.comm_str_select_file),
        };


        dialogBuilder
                .setTitle(ResourceUtils.getString(R.string.comm_str_select_opt_you_want))
                .setItems(text, (dialog, which) -> onSourceChosen(usePhotoPicker, allowMultiple, acceptTypes, dialog, which));

        AlertDialog dialog = dialogBuilder.show();
        ICareService.Companion.getInstance().assistAlertDialog(dialog);
    }

    /**
     * Opens the system document picker once the storage permission is granted; a denied permission
     * reports onResult(false).
     */
    public void openFilePicker(final String[] acceptTypes, final boolean allowMultiple) {
        if (webView.isActivityUnavailable()) {
            return;
        }

        MediaFileUtils.requestStoragePermissionWithCallbacks(webView.getActivity(), new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                // The wildcard type allows any file, EXTRA_MIME_TYPES narrows the choice when
                // accept types are given, and CATEGORY_OPENABLE keeps to items that can be opened
                // as streams.
                i.setType("*/*");
                if (acceptTypes != null && acceptTypes.length > 0) {
                    i.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
                }
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    webView.getActivity().startActivityForResult(i, REQUEST_GET_CONTENT);
                } catch (Exception e) {
                    // If the intent cannot be started, the exception is printed and the
                    // listener gets onResult(false).
                    e.printStackTrace();
                    notifyResult(false);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyResult(false);
            }
        });
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an activity or a listener the result is not handled here and false is returned.
        if (webView.getActivity() == null) {
            return false;
        }
        if (listener == null) {
            return false;
        }

        // FRONT photo and PICK_IMAGE results go through the edit step first. BACK photo, PICK_MEDIA
        // and video results are delivered as they are. Result codes other than OK or canceled
        // notify nothing.
        if (resultCode == Activity.RESULT_OK) {
            // A back-camera photo is delivered without cropping.
            if (requestCode == REQUEST_TAKE_PHOTO_BACK) {
                onCameraResultOk();
                return false;
            } else if (requestCode == REQUEST_TAKE_PHOTO_FRONT) {
                return onTakePhotoResult(resultCode, data);
            } else if (requestCode == REQUEST_PICK_MEDIA) {
                return handleMediaPickResult(data);
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                return startImagePicker(data);
            } else if (requestCode == REQUEST_EDIT_PHOTO) {
                // The crop step finished; deliver its output file.
                handleCameraResult();
            } else if (requestCode == REQUEST_GET_CONTENT) {
                handleFileResult(data);
            } else if (requestCode == REQUEST_RECORD_VIDEO) {
                // A recorded video comes back as getData or ClipData, read by the same code as the
                // document picker.
                handleClipData(data);
            } else if (requestCode == REQUEST_VIDEO_PICK) {
                return handleMediaPickResult(data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling any of these activities, including the crop step, reports false.
            notifyResult(false);
        }
        return false;
    }

    /**
     * front routes both camera and album results through the crop step.
     */
    public void showPhotoDialog(final boolean front, final boolean allowMultiple) {
        if (webView.isActivityUnavailable()) {
            return;
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(webView.getActivity());
        dialogBuilder.setOnCancelListener(dialog -> onPhotoDialogCancel(dialog));

        final String[] text = new String[]{
                ResourceUtils.getString(R.string.comm_str_camera),
                ResourceUtils.getString(R.string.comm_str_album)
        };

        dialogBuilder
                .setTitle(ResourceUtils.getString(R.string.comm_str_select_opt_you_want))
                .setItems(text, (dialog, which) -> onPhotoSourceChosen(front, allowMultiple, dialog, which));
        AlertDialog dialog = dialogBuilder.show();
        ICareService.Companion.getInstance().assistAlertDialog(dialog);
    }

    public void takePhoto(final boolean front) {
        if (webView.isActivityUnavailable()) {
            return;
        }
        MediaFileUtils.requestStoragePermissionWithCallbacks(webView.getActivity(), new Runnable() {
            @Override
            public void run() {
                // photoFile is set before the camera starts because the result handlers read it.
                String takeFilePath = MediaFileUtils.buildSavePath(MediaSaveType.take_photo, null);
                photoFile = new File(takeFilePath);

                // The request code carries the front flag, which onActivityResult uses to choose
                // the crop or the direct path.
                DensityUtil.startCamera(webView.getActivity(),
                        front ? REQUEST_TAKE_PHOTO_FRONT : REQUEST_TAKE_PHOTO_BACK,
                        photoFile);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyResult(false);
            }
        });
    }

    /**
     * Shows a two-item dialog to record or pick a video; cancelling it reports onResult(true).
     */
    public void showVideoDialog(final boolean allowMultiple, boolean front) {
        if (webView.isActivityUnavailable()) {
            return;
        }

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(webView.getActivity());
        dialogBuilder.setOnCancelListener(dialog -> onVideoDialogCancel(dialog));

        final String[] text = new String[]{
                ResourceUtils.getString(R.string.comm_str_take_video),
                ResourceUtils.getString(R.string.comm_str_video)
        };


        dialogBuilder
                .setTitle(ResourceUtils.getString(R.string.comm_str_select_opt_you_want))
                .setItems(text, (dialog, which) -> onVideoSourceChosen(front, allowMultiple, dialog, which));
        AlertDialog dialog = dialogBuilder.show();
        ICareService.Companion.getInstance().assistAlertDialog(dialog);
    }

    public void openVideoPicker(final boolean allowMultiple) {
        if (webView.isActivityUnavailable()) {
            return;
        }

        MediaFileUtils.requestStoragePermissionWithCallbacks(webView.getActivity(), new Runnable() {
            @Override
            public void run() {

                // Single choice unless multiple is allowed; results arrive as REQUEST_VIDEO_PICK
                // and are read like media picks.
                PickerBuilder.with(webView.getActivity())
                        .setSingleChoice(!allowMultiple)
                        .setMediaType(2)
                        .setPreviewEnabled(true)
                        .startForResult(REQUEST_VIDEO_PICK);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyResult(false);
            }
        });
    }

    /**
     * peivconfig is passed as the picker's media type; front sends results to REQUEST_PICK_IMAGE
     * and the crop step, otherwise to REQUEST_PICK_MEDIA for direct delivery.
     */
    public void openMediaPicker(final boolean front, final boolean allowMultiple, final int peivconfig) {
        if (webView.isActivityUnavailable()) {
            return;
        }

        MediaFileUtils.requestStoragePermissionWithCallbacks(webView.getActivity(), new Runnable() {
            @Override
            public void run() {

                PickerBuilder.with(webView.getActivity())
                        .setSingleChoice(!allowMultiple)
                        .setPreviewEnabled(true)
                        .setMediaType(peivconfig)
                        .startForResult(front ? REQUEST_PICK_IMAGE : REQUEST_PICK_MEDIA);
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyResult(false);
            }
        });
    }

    /**
     * Media type 0, with the same routing as openMediaPicker.
     */
    public void openImagePicker(final boolean front, final boolean allowMultiple) {
        openMediaPicker(front, allowMultiple, 0);
    }

    public void recordVideo(boolean front) {
        if (webView.isActivityUnavailable()) {
            return;
        }
        // Asks for camera and audio permissions, with request code 100, before recording.
        AgendaCalendarModel.getInstance().requestPermissions(webView.getActivity(), 100, new AgendaCalendarModel.PermissionCallback() {
            @Override
            public void onSuccess() {
                try {
                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Per MediaStore, quality 1 asks the camera app for high quality.
                    takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // 1 is the front-facing value used by Camera.CameraInfo.
                    if (front) {
                        takeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING",
                                1);
                    }

                    webView.getActivity().startActivityForResult(takeVideoIntent, REQUEST_RECORD_VIDEO);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(false);
                }
            }

            @Override
            public void onDenied() {

                // A denied permission reports onCancel rather than onResult, followed by a toast.
                if (listener != null) {
                    listener.onCancel();
                }

                ToastUtils.show(R.string.take_video_camera_audio_permission_error);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }


    /**
     * Back-camera result: the photo is scanned, handed to CapturedPhotoHandler when it exists as a
     * file, then delivered. A non-null photoFile is enough for delivery, so its Uri is sent even
     * when the file is absent.
     */
    private void onCameraResultOk() {
        if (webView.isActivityUnavailable()) {
            return;
        }
        scanMediaFile(photoFile);

        if (photoFile != null && photoFile.exists() && photoFile.isFile()) {
            CapturedPhotoHandler.handle(webView.getActivity(), photoFile.getAbsolutePath());
        }
        if (photoFile != null) {
            notifyFile(photoFile);
        } else {
            notifyResult(false);
        }
    }

    /**
     * Front-camera result: scans the photo and starts the crop activity, whose REQUEST_EDIT_PHOTO
     * result goes to handleCameraResult. Returns true even when photoFile is null and
     * onResult(false) is sent.
     */
    private boolean onTakePhotoResult(int resultCode, Intent data) {
        if (webView.isActivityUnavailable()) {
            return true;
        }
        if (photoFile != null) {
            scanMediaFile(photoFile);
            Intent i;
            // Above API 23 the crop reads and writes the same photoFile, using the application
            // context.
            if (Build.VERSION.SDK_INT > 23) {
                Context context = webView.getActivity().getApplicationContext();
                i = DensityUtil.buildCropIntent(context, photoFile, ImageUriUtils.getFileUri(photoFile), true);
            } else {
                // Move the photo aside so the edited image gets a fresh output file
                File tempFile = new File(photoFile.getAbsolutePath() + ".tmp");
                // The rename result is only logged; the crop then reads from the .tmp path either
                // way.
                boolean rename = photoFile.renameTo(tempFile);
                Logger.info("FileChooserModel", "takePhotoResult: renamed temp file:" + rename);
                // photoFile now points at the new output, which handleCameraResult checks after
                // the crop.
                photoFile = createImageFile();
                i = DensityUtil.buildCropIntent(webView.getActivity(), photoFile, ImageUriUtils.getFileUri(tempFile), true);
            }
            webView.getActivity().startActivityForResult(i, REQUEST_EDIT_PHOTO);
        } else {
            notifyResult(false);
        }
        return true;
    }

    private void handleFileResult(Intent data) {
        handleClipData(data);
    }

    private void onPhotoDialogCancel(DialogInterface dialog) {
        notifyResult(true);
    }

    public void setPendingTag(String s) {
        this.pendingTag = s;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FileChooser setListener(Listener listener) {
        this.listener=listener;
        return this;
    }
}
