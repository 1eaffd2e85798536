/*
 * Holds the attendance form's helpers for the lifetime of an activity-scoped ViewModel and creates
 * each one lazily on first access. The repository is built around the provider returned by
 * getProvider, so the two share one instance. When the ViewModel is destroyed, onCleared releases
 * the repository and the scene.
 */
package com.galvonex.attendance.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.attendance.network.AttendSignRepository;

import com.galvonex.attendance.provider.AttendFormProvider;
import com.galvonex.attendance.scene.AttendScene;

public class SAttendFormViewModel extends AndroidViewModel {

    private AttendFormProvider provider;
    private AttendSignRepository formPresenter;
    private AttendScene sceneProvider;

    public SAttendFormViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Scoped to the activity, so every fragment of the same activity gets this one instance and
     * its helpers.
     */
    public static SAttendFormViewModel of(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(SAttendFormViewModel.class);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        releaseAll();
    }

    public AttendScene getSceneProvider() {
        if (sceneProvider == null) {
            sceneProvider = new AttendScene();
        }
        return sceneProvider;
    }

    public AttendFormProvider getProvider() {
        if (provider == null) {
            provider = new AttendFormProvider();
        }
        return provider;
    }

    public AttendSignRepository getFormPresenter() {
        if (formPresenter == null) {
            // Goes through getProvider, so a provider that was not requested yet is created here
            // and then shared.
            formPresenter = new AttendSignRepository(getProvider());
        }
        return formPresenter;
    }

    /**
     * Only helpers that were actually created are released, and the provider is not released here.
     */
    public void releaseAll() {
        if (formPresenter != null) {
            formPresenter.dispose();
        }
        if (sceneProvider != null) {
            sceneProvider.release();
        }
    }

}
