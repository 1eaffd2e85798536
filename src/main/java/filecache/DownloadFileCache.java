/*
 * Keeps the app's record of downloaded files in step with the files in the user download
 * directory. Every lookup goes through getSource, the StorageSource from the FileStorage service,
 * and each helper does nothing or returns null, false or 0 when that service is missing. Local
 * names come from getLocalFileName: a positive repeat value adds a numeric prefix, and otherwise
 * the source may resolve a stored name. getLocalFilePath and getTempFilePath build on that name,
 * and renameDownloaded moves the .tmp file onto the final path. nextFileIndex reads the numeric
 * prefixes of same-named records to pick the next free one.
 */
package filecache;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.android.service.IFileStorageService;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.AppPrefs;
import app.util.ResourceUtils;
import log.Logger;
import services.ServiceLocator;
import storage.StorageSource;

/**
 * 文件缓存管理
 */
public class DownloadFileCache {

	private static final String TAG = "b";

	/**
	 * 同一个文件存在多个同名不同内容时，重命名使用的数字
	 */
	public static int nextFileIndex(String fileName) {
		// Prefixes are parsed from each record's displayName, and a name without a numeric prefix
		// counts as 0.
		if (!TextUtils.isEmpty(fileName)) {
			List<YzjStorageData> datas = findData(fileName);
			if (!ResourceUtils.isEmpty(datas)) {
				List<Integer> indexes = new ArrayList<>();
				for (YzjStorageData one : datas) {
					int index = parseIndex(one.displayName);
					indexes.add(index);
				}
				// For example, records named a.doc, 1_yzj_a.doc and 3_yzj_a.doc give indexes 0, 1
				// and 3, and the result is 2.
				return firstMissingIndex(indexes);
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * 检查是否存在本地文件
	 */
	public static boolean hasLocalCopy(KdFileInfo fileInfo) {
		boolean hasData = false;
		StorageSource source = getSource();
		if (source != null) {
			String answerName = fileInfo.getDownloadFileNameCompat();
			// Ordinary files are matched by a source key built from the whole file info. Previews
			// first try the file id and then fall back to the download URL, so either identifier
			// can find the copy.
			if (!fileInfo.isThirdDemonPreview()) {
				hasData = source.hasFile(answerName, YzjStorageData.generateCommFileSource(fileInfo));
			} else {
				if (!TextUtils.isEmpty(fileInfo.getFileId())) {
					hasData = source.hasFile(answerName, YzjStorageData.generateFileIdSource(fileInfo.getFileId()));
				}
				if (!hasData && !TextUtils.isEmpty(fileInfo.getNoFileIdDownloadUrl())) {
					hasData = source.hasFile(answerName, YzjStorageData.generateThirdNoFileIdSource(fileInfo.getNoFileIdDownloadUrl()));
				}
			}
		}
		return hasData;
	}

	/**
	 * 清空文件缓存
	 */
	public static void clearCache() {
		StorageSource source = getSource();
		if (source != null) {
			source.clearAll();
		}
	}

	/**
	 * 文件记录删除
	 */
	private static void removeLocal(String key) {
		StorageSource source = getSource();
		if(source != null) {
			source.removeKey(key);
		}
	}


	/**
	 * 路径 转 key
	 */
	public static void removeByPath(String path) {
		// Only paths inside the download directory map to a record; any other path is ignored.
		String relativeFileName = toRelativePath(path);
		if(!TextUtils.isEmpty(relativeFileName)) {
			YzjStorageData storageData = findDataByKey(relativeFileName);
			if(storageData != null && !TextUtils.isEmpty(storageData.fileKey)) {
				removeLocal(storageData.fileKey);
			}
		}
	}

	/**
	 * Returns the smallest non-negative int not in the list, or max + 1 when 0..max are all
	 * present. For example, [0, 1, 2] gives 3. Collections.max throws on an empty list, so callers
	 * must pass at least one index, as nextFileIndex does.
	 */
	private static int firstMissingIndex(List<Integer> indexes) {
		int max = Collections.max(indexes);

		int index = 0;
		while (index <= max) {
			if (!indexes.contains(index)) {
				return index;
			}
			index++;
		}
		return index;
	}

	/**
	 * Reads the text before the first underscore as an int. For example, 2_yzj_a.doc gives 2,
	 * while a.doc or x_1.doc fail to parse and give 0.
	 */
	private static int parseIndex(String fileName) {
		int index = 0;
		if (!TextUtils.isEmpty(fileName)) {
			String[] parts = fileName.split("_");
			if (parts.length > 0) {
				try {
					index = Integer.parseInt(parts[0]);
				} catch (Exception e) {
				}
			}

		}
		return index;
	}

	public static String getLocalFileName(KdFileInfo fileInfo) {
		if (fileInfo == null) {
			return null;
		}

		String fileName = fileInfo.getDownloadFileNameCompat();
		// For example, a repeat value of 2 with the name a.doc gives 2_yzj_a.doc, the prefix that
		// parseIndex reads back.
		if (fileInfo.getFileNameRepeatValue() > 0) {
			return fileInfo.getFileNameRepeatValue() + "_yzj_" + fileName;
		}

		// A file the source holds no record of (its first download) keeps its plain download name.
		StorageSource source = getSource();
		if (source != null) {
			String answerName = null;
			// The file-id key is tried first, and the URL key only when that yields no name.
			if (!TextUtils.isEmpty(fileInfo.getFileId())) {
				answerName = source.resolveName(fileName, YzjStorageData.generateFileIdSource(fileInfo.getFileId()));
			}

			if (TextUtils.isEmpty(answerName) && !TextUtils.isEmpty(fileInfo.getNoFileIdDownloadUrl())) {
				answerName = source.resolveName(fileName, YzjStorageData.generateThirdNoFileIdSource(fileInfo.getNoFileIdDownloadUrl()));
			}
			return TextUtils.isEmpty(answerName) ? fileName : answerName;
		} else {
			return fileName;
		}
	}

	/**
	 * 全路径转为相对路径
	 */
	private static String toRelativePath(String fullPathFileName) {
		// Returns the path with the download-directory prefix removed, or null when the path does
		// not start with that directory.
		String path = AppDirs.getUserDownloadPath();
		if(!TextUtils.isEmpty(fullPathFileName) && !TextUtils.isEmpty(path) && fullPathFileName.startsWith(path)) {
			return fullPathFileName.replaceAll(path, "");
		}
		return null;
	}

	public static String getLocalFilePath(KdFileInfo fileInfo) {
		if (fileInfo == null || TextUtils.isEmpty(fileInfo.getDownloadFileNameCompat())) {
			return null;
		} else {
			String fileLocalName = getLocalFileName(fileInfo);
			String extName = fileInfo.getFileExt();
			if (!TextUtils.isEmpty(extName) && !TextUtils.isEmpty(fileLocalName)) {
				// The extension is added only when it is missing. For example, name report with
				// ext pdf gives report.pdf, while report.pdf stays as it is.
				if (!fileLocalName.endsWith("." + extName)) {
					fileLocalName = fileLocalName + "." + extName;
				}
			}
			return AppDirs.getUserDownloadPath() + fileLocalName;
		}
	}

	public static String getTempFilePath(KdFileInfo fileInfo) {

		if (fileInfo == null) {
			return null;
		}
		// The temp path is the local name plus .tmp, without the extension step of
		// getLocalFilePath. So renameDownloaded moves, for example, report.tmp to report.pdf.
		String fileName = getLocalFileName(fileInfo) + ".tmp";
		return AppDirs.getUserDownloadPath() + fileName;
	}


	public static StorageSource getSource() {
		IFileStorageService service = (IFileStorageService) ServiceLocator.getInstance().get("FileStorage");
		if (service != null) {
			return (StorageSource) service.getUserTeamAssociatedDownloadLocalSource();
		}
		return null;
	}

	/**
	 * 获取已下载文件总大小
	 */
	public static long totalSize(HashMap<String, YzjStorageData> files) {
		// A null or empty map gives 0.
		List<YzjStorageData> datas = sortedValues(files);
		long size = 0;
		if (!ResourceUtils.isEmpty(datas)) {
			for (YzjStorageData data : datas) {
				size += data.fileSize;
			}
		}
		return size;
	}

	/**
	 * 列举已下载文件
	 */
	public static List<YzjStorageData> listLocalFiles() {
		// Records whose file no longer exists in the download directory are removed from the
		// source while listing. The rest are returned sorted by YzjStorageData's natural order.
		// Returns null rather than an empty list when the source is missing.
		StorageSource source = getSource();
		if (source != null) {
			List<YzjStorageData> datas = source.listAll();
			List<YzjStorageData> files = new ArrayList<>();
			if (!ResourceUtils.isEmpty(datas)) {
				for (YzjStorageData data : datas) {
					Logger.info(TAG, "fetch data:" + data.toString());
					String fileName = AppDirs.getUserDownloadPath() + data.displayName;
					File file = new File(fileName);
					if (!file.exists()) {
						removeLocal(data.fileKey);
					} else {
						files.add(data);
					}
				}
				if (!ResourceUtils.isEmpty(files)) {
					Collections.sort(files);
				}
			}
			return files;
		}
		return null;
	}

	/**
	 * Returns null for a null or empty map; otherwise it returns the values in their natural
	 * order.
	 */
	public static ArrayList<YzjStorageData> sortedValues(HashMap<String, YzjStorageData> map) {
		ArrayList<YzjStorageData> vals = null;
		if (map != null && map.size() > 0) {
			vals = new ArrayList<>();
			for (Map.Entry<String, YzjStorageData> pair : map.entrySet()) {
				vals.add(pair.getValue());
			}
		}
		if (!ResourceUtils.isEmpty(vals)) {
			Collections.sort(vals);
		}
		return vals;
	}

	public static void saveData(YzjStorageData data) {
		StorageSource source = getSource();
		if(source != null) {
			source.save(data);
		}
	}

	/**
	 * The user counts as logged in only when the app flag is set and both the token and its secret
	 * are non-empty.
	 */
	public static boolean isLoggedIn() {
		if (AppPrefs.isLoggedIn()) {
			String token = UserPrefs.getToken();
			String secret = UserPrefs.getTokenSecret();
			return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret);
		}
		return false;
	}

	public static List<YzjStorageData> findData(String fileName) {
		StorageSource source = getSource();
		if(source != null) {
			return source.findByName(fileName);
		}
		return null;
	}

	public static YzjStorageData findDataByKey(String fileKey) {
		StorageSource source = getSource();
		if(source != null) {
			return source.findByKey(fileKey);
		}
		return null;
	}

	public static void renameDownloaded(KdFileInfo fileInfo) {
		if (fileInfo == null) {
			return;
		}

		// Both paths derive from getLocalFileName, so they share the same base name.
		String tempFilePath = DownloadFileCache.getTempFilePath(fileInfo);
		String destFilePath = DownloadFileCache.getLocalFilePath(fileInfo);

		renameFile(tempFilePath, destFilePath);
	}

	/**
	 * 重命名本地下载文件
	 */
	private static void renameFile(String sourcePath, String destPath) {
		if (sourcePath == null || destPath == null) {
			return;
		}

		File file = new File(sourcePath);
		File destFile = new File(destPath);
		// The result of renameTo is only logged, so a failed rename leaves the .tmp file where it
		// is.
		boolean result = file.renameTo(destFile);
		Logger.info(TAG, "renameDownloadedFile success:" + result);
	}
}
