package ad;

/** Follows the page loads of a web view. */
public interface PageLoadListener {
    void onHistoryUpdated(String url);

    void onPageFinished(String url);

    void onPageStarted(String url);
}
