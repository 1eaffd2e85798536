package mediarepo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galvonex.mediapicker.bean.BMediaFile;

import java.util.ArrayList;

import config.AppContextHolder;

/**
 * One page of the device's media (MediaStore), newest first: at most limit items from offset on.
 * Subclasses name the collection and the rows they take.
 */
abstract class MediaRepo {

    protected abstract Uri collection();

    /** The selection with its arguments, or null for every row of the collection. */
    protected String selection() {
        return null;
    }

    protected String[] selectionArgs() {
        return null;
    }

    protected BMediaFile toMediaFile(Cursor cursor, String path, String mime) {
        return new BMediaFile(path, mime);
    }

    public ArrayList<BMediaFile> query(int limit, int offset) {
        ArrayList<BMediaFile> list = new ArrayList<>();
        ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = resolver.query(collection(), projection, selection(), selectionArgs(),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null || !cursor.moveToPosition(offset)) {
                return list;
            }
            do {
                list.add(toMediaFile(cursor, cursor.getString(1), cursor.getString(2)));
            } while (list.size() < limit && cursor.moveToNext());
        }
        return list;
    }
}
