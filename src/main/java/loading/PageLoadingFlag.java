package loading;

/** Whether a page's data is being loaded; reset when the page comes back to the front. */
public class PageLoadingFlag {
    private volatile boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
