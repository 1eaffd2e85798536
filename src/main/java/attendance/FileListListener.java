package attendance;

import java.util.List;

import com.melvenix.android.domain.KdFileInfo;

/** The files uploaded for a clock, or the error. */
public interface FileListListener {
    void onFilesLoaded(boolean success, List<KdFileInfo> files, String error);
}
