package loading;

import callback.LoadError;
import callback.MiniAppCallback;
import id.MiniAppDataItem;

/**
 * A container's load callback: a loaded app's data item goes to the container's options first,
 * then to onAvailable; a failed resource to onResourceError with the container's url.
 */
public abstract class LoadResultCallback implements MiniAppCallback {

    /** What the container does with a loaded app (e.g. its web view's interceptor takes the package). */
    public interface LoadOptions {
        void onDataAvailable(MiniAppDataItem data);

        /** Loads the page from its url (the app's package could not be had). */
        void loadUrl(String url);
    }

    protected final LoadOptions options;
    protected final String url;

    public LoadResultCallback(LoadOptions options, String url) {
        this.options = options;
        this.url = url;
    }

    @Override
    public void onSuccess(MiniAppDataItem data) {
        if (options != null) {
            options.onDataAvailable(data);
        }
        onAvailable(data);
    }

    @Override
    public void onLoadError(String message, LoadError error) {
        onResourceError(url, error);
        onError(message, error);
    }

    public void onAvailable(MiniAppDataItem data) {
    }

    /** By default the container falls back to loading its url online. */
    public void onResourceError(String url, LoadError error) {
        if (options != null) {
            options.loadUrl(url);
        }
    }

    public void onError(String errorInfo, LoadError data) {
    }
}
