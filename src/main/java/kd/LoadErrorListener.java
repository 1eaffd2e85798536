package kd;

/** Told when the main page of a web view fails to load for want of network. */
public interface LoadErrorListener {
    void onError(int errorCode, String url);

    interface WebViewProvider {
        void setErrorListener(LoadErrorListener listener);
    }
}
