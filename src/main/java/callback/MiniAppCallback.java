package callback;

import com.galvonex.web.miniapp.data.MiniAppRemoteData;

import id.MiniAppDataItem;

/**
 * Outcomes of loading a mini app: the package is ready (onSuccess with its data item), failed
 * (onError) or one of its resources failed (onLoadError); and of fetching its package from the
 * server: downloaded and installed, not needed, or failed. Each listener overrides what it needs.
 */
public interface MiniAppCallback {

    default void onSuccess(MiniAppDataItem dataItem) {
    }

    default void onError(int code, String message, MiniAppDataItem dataItem) {
    }

    default void onLoadError(String message, LoadError loadError) {
    }

    /** A new package was downloaded, checked and installed. */
    default void onSuccess(MiniAppRemoteData remoteData) {
    }

    /** The installed package is the server's current one. */
    default void onNoUpdate() {
    }

    default void onFail(String message) {
    }

    /** The package fetch finished with a newly installed package. */
    default void onSourceReady(MiniAppRemoteData remoteData) {
    }

    default void onSourceError(String message) {
    }
}
