/*
 * Holds the enroll request and its result for the face capture screen. The result is published
 * through LiveData so an observer tied to the activity's lifecycle receives it. obtain scopes the
 * instance to the given activity, so the activity's enroll call and its observer share one
 * instance. enroll uploads a photo through FaceApi and then removes the local file.
 */
package com.galvonex.face.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.galvonex.face.data.FaceEnrollData;
import com.galvonex.face.data.wrapper.FaceEnrollWrapper;
import com.galvonex.utils.MediaFileUtils;

import callback.FaceCallback;
import callback.FaceError;

import api.FaceApi;

import util.FileUtils2;

/**
 * <p>
 * 人脸识别拍照入脸库的ViewModel
 */
public class FaceEnrollViewModel extends AndroidViewModel {
    private MutableLiveData<FaceEnrollWrapper> resultLiveData = new MutableLiveData<>();

    public FaceEnrollViewModel(@NonNull Application application) {
        super(application);
    }

    public static FaceEnrollViewModel obtain(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(FaceEnrollViewModel.class);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<FaceEnrollWrapper> getResultLiveData() {
        return resultLiveData;
    }

    public void enroll(final String filePath) {
        FaceApi.enroll(filePath, new FaceCallback() {
            @Override
            public void onEnrolled(boolean success, String imgUrl, FaceEnrollData result, FaceError error) {
                // The photo is deleted, and then its path is scanned, so the media index drops the
                // removed file. The wrapper carries the error code, message and detail together
                // with the image URL. LiveData.setValue must be called on the main thread.
                FileUtils2.deleteFile(filePath);
                MediaFileUtils.scanMediaFile(filePath);
                resultLiveData.setValue(FaceEnrollWrapper.wrap(success, error.code, error.message, error.detail, imgUrl, result));
            }
        });
    }
}
