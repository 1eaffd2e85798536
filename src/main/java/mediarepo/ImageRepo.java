package mediarepo;

import android.net.Uri;
import android.provider.MediaStore;

/** The device's pictures. */
public class ImageRepo extends MediaRepo {
    @Override
    protected Uri collection() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
