/*
 * Holds the state behind the robot info screen as LiveData: the picked avatar file, the name, the
 * description, and an upload tip that drives the loading dialog. pickAvatar opens a photo picker
 * and keeps it, so handleActivityResult can later route the matching result back to it. Name and
 * description edit results arrive with request codes 1001 and 1002. uploadAvatar sends a local
 * file with SendShareLocalFileRequest and reports the first returned file id. The isXAllowed hooks
 * let subclasses hold values back before they are published.
 */
package com.galvonex.robot.abs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.helper.PhotoPickHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import app.hybrid.FileUrlBuilder;

import app.util.ResourceUtils;

public abstract class AbsRobotViewModel extends AndroidViewModel {
    public AbsRobotViewModel(@NonNull Application application) {
        super(application);
    }

    private MutableLiveData<File> avatarFile = new MutableLiveData<>();

    /**
     * Replaced on each pickAvatar call and kept so activity results reach the picker that started
     * them; it is null until the first pick.
     */
    private PhotoPickHelper filePicker;

    void pickAvatar(Activity activity) {
        filePicker = new PhotoPickHelper(activity);
        filePicker.showPhotoSourceDialog(new PhotoPickHelper.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(File file) {
                // A file is published only when isAvatarAllowed returns false. The base version
                // always returns false, so unless a subclass overrides it, every picked file
                // reaches the observers.
                if (!isAvatarAllowed(file))
                    avatarFile.setValue(file);
            }
        });
    }

    protected boolean isAvatarAllowed(File file) {
        return false;
    }

    protected MutableLiveData<String> nameValue = new MutableLiveData<>();

    /**
     * Works like isAvatarAllowed: returning true keeps an edited name from being published.
     */
    protected boolean isNameAllowed(String name) {
        return false;
    }

    protected MutableLiveData<String> descValue = new MutableLiveData<>();

    /**
     * Works like isAvatarAllowed: returning true keeps an edited description from being published.
     */
    protected boolean isDescAllowed(String desc) {
        return false;
    }

    protected MutableLiveData<String> uploadTip = new MutableLiveData<>();

    /**
     * Sets the upload tip first, so the loading dialog opens before the asynchronous upload. On an
     * empty result or a failure the tip is cleared and the callback is never invoked. On success
     * the tip is left set here, so clearing it falls to the callback's side.
     */
    protected void uploadAvatar(String avatarFilePath, final FileIdCallback callback) {

        uploadTip.setValue(ResourceUtils.getString(R.string.group_robot_create_tip_upload));
        String forwardPath = FileUrlBuilder.buildUploadUrl("avatar");
        SendShareLocalFileRequest shareLocalFileRequest = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> kdFileInfos) {
                if (CollectionUtils.isEmpty(kdFileInfos)) {
                    uploadTip.setValue(null);
                    return;
                }

                // Only the first entry's file id is passed to the callback.
                KdFileInfo kdFileInfo = kdFileInfos.get(0);
                callback.onFileId(kdFileInfo.getFileId());
            }

            @Override
            protected void onFail(NetworkException e) {
                uploadTip.setValue(null);
            }
        }, forwardPath);
        shareLocalFileRequest.setFilePaths(Collections.singletonList(avatarFilePath));
        shareLocalFileRequest.setTag(shareLocalFileRequest.toString());
        shareLocalFileRequest.setBizType("avatar");
        shareLocalFileRequest.setOpenFile(true);
        NetManager.getInstance().sendRequest(shareLocalFileRequest);
    }


    public boolean handleActivityResult(int requestCode, Intent data) {
        // The picker gets the first chance; if it consumes the request code, the name and
        // description checks are skipped.
        if (filePicker != null && filePicker.handleActivityResult(requestCode, data))
            return true;
        // 1001: name edit result
        if (requestCode == 1001) {
            // Null data still returns true, so the code counts as handled but no value changes.
            if (data != null) {
                String name = data.getStringExtra("NAME");
                if (!isNameAllowed(name))
                    nameValue.setValue(name);
            }
            return true;
        }
        // 1002: description edit result
        if (requestCode == 1002) {
            if (data != null) {
                String desc = data.getStringExtra("DESC");
                if (!isDescAllowed(desc))
                    descValue.setValue(desc);
            }
            return true;
        }
        // A false result means the request code belongs to none of the three cases;
        // AbsRobotActivity ignores this return value.
        return false;
    }

    public MutableLiveData<String> getDescValue() {
        return descValue;
    }

    public MutableLiveData<File> getAvatarFile() {
        return avatarFile;
    }

    public MutableLiveData<String> getNameValue() {
        return nameValue;
    }

    MutableLiveData<String> getUploadTip() {
        return uploadTip;
    }

    public interface FileIdCallback {
        void onFileId(String id);
    }
}
