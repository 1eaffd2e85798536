package common;

/** Told the cache key built for a url. */
public interface UrlCallback {
    void onKey(String key);
}
