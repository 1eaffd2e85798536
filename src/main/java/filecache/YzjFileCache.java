package filecache;

import com.galvonex.filemanager.bean.YzjStorageData;
import com.melvenix.android.domain.KdFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The download cache under the name the preview, the file route, the explorer and the Flutter
 * bridge use; the records and paths are those of {@link DownloadFileCache}.
 */
public class YzjFileCache extends DownloadFileCache {

	/** Final path of the downloaded file. */
	public static String getLocalPath(KdFileInfo fileInfo) {
		return getLocalFilePath(fileInfo);
	}

	public static String getFilePath(KdFileInfo fileInfo) {
		return getLocalFilePath(fileInfo);
	}

	public static String getTempFilePath(KdFileInfo fileInfo) {
		return DownloadFileCache.getTempFilePath(fileInfo);
	}

	/** The name of the file in the download directory, as a record keeps it. */
	public static String getDisplayName(KdFileInfo fileInfo) {
		String path = getLocalFilePath(fileInfo);
		return path == null ? null : new File(path).getName();
	}

	/** The repeat value a new download of this name gets. */
	public static int getFileNameRepeatValue(String fileName) {
		return nextFileIndex(fileName);
	}

	public static int nextFileIndex(String fileName) {
		return DownloadFileCache.nextFileIndex(fileName);
	}

	/** A finished download leaves its temp file for the final path. */
	public static void markDownloaded(KdFileInfo fileInfo) {
		renameDownloaded(fileInfo);
	}

	public static void updateDownloadState(KdFileInfo fileInfo) {
		renameDownloaded(fileInfo);
	}

	public static void renameDownloaded(KdFileInfo fileInfo) {
		DownloadFileCache.renameDownloaded(fileInfo);
	}

	public static void saveStorageData(YzjStorageData data) {
		saveData(data);
	}

	public static void insertStorageData(YzjStorageData data) {
		saveData(data);
	}

	public static List<YzjStorageData> findData(String fileName) {
		return DownloadFileCache.findData(fileName);
	}

	public static ArrayList<YzjStorageData> sortedValues(HashMap<String, YzjStorageData> map) {
		return DownloadFileCache.sortedValues(map);
	}
}
