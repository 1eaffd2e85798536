package cache;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/** Finds images the image loader has already downloaded (its disk cache). */
public final class ImageCacheUtil {

    private ImageCacheUtil() {
    }

    /** The cached file of the url, or null when it was not downloaded (or there is no url). */
    public static File getCacheFile(Context context, String url) {
        return url == null ? null : Glide.getCachedFile(context, url);
    }

    public static File getCachedFile(Context context, String url) {
        return getCacheFile(context, url);
    }

    public static boolean isCached(Context context, String url) {
        return getCacheFile(context, url) != null;
    }
}
