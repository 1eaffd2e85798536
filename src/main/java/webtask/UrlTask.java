package webtask;

/** Work done for a page, tagged with the URL (the bridge call) it came from. */
public abstract class UrlTask implements Runnable {
    private final String originalUrl;

    protected UrlTask(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
