/*
 * Receives the storage page's results: cache clearing, loading state, the end of a load and new
 * figures, with its activity.
 */
package contract;

import android.app.Activity;

import model.ModelLoadCallback;

/**
 * The storage overview as StoreModelPresenter drives it.
 */
public interface StoreModelView {
    Activity getActivity();

    void onCacheLoaded(boolean cleared);

    void onModelLoaded(boolean loading);

    void onLoadFinished();

    void onModelUpdated(boolean loading, ModelLoadCallback model);
}
