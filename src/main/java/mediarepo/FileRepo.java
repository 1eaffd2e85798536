package mediarepo;

import android.net.Uri;
import android.provider.MediaStore;

/** The device's other files (documents and the like: neither pictures, videos nor audio). */
public class FileRepo extends MediaRepo {
    @Override
    protected Uri collection() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    protected String selection() {
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
    }

    @Override
    protected String[] selectionArgs() {
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE)};
    }
}
