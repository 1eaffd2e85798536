package media;

import com.galvonex.attendance.util.AttendanceHelper;

import app.util.AlbumSaver;

/**
 * The "keep sign photos in the album" setting (the JS autoSaveSignPhoto switch) and putting a
 * sign photo into the album.
 */
public final class SignPhotoAlbum {

    private SignPhotoAlbum() {
    }

    public static boolean isEnabled() {
        return AttendanceHelper.isSyncClockPhotoAlbum();
    }

    public static void apply(String path, boolean deleteOld) {
        AlbumSaver.moveToAlbum(path, deleteOld);
    }
}
