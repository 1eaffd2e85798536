package common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * The gallery takes at most MAX images: the window of that size around the current one.
 */
public final class ImageListUtils {
    static final int MAX = 100;

    private ImageListUtils() {
    }

    public static ArrayList<ImageInfo> limitList(int currentIndex, List<ImageInfo> images) {
        int from = Math.max(0, Math.min(currentIndex - MAX / 2, images.size() - MAX));
        return new ArrayList<>(images.subList(from, Math.min(images.size(), from + MAX)));
    }

    /** The position of the file id in the list, 0 when it is not there. */
    public static int indexOfFileId(List<ImageInfo> images, String fileId) {
        for (int i = 0; i < images.size(); i++) {
            if (TextUtils.equals(images.get(i).fileId, fileId)) {
                return i;
            }
        }
        return 0;
    }
}
