/*
 * Builds FileBean lists for a file browser. For the user download directory, listFiles builds the
 * list from the download records of DownloadFileCache and marks entries with YZJ_OWN open mode.
 * For any other directory, it reads the disk and uses LOCAL open mode. isCurrentRoot, which
 * CacheCleaner also uses, decides which directory counts as the download directory.
 */
package filecache;

import android.text.TextUtils;

import com.galvonex.filemanager.api.core.OpenMode;
import com.galvonex.filemanager.bean.FEItem;
import com.galvonex.filemanager.bean.FileBean;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.FileCallback;
import app.util.ResourceUtils;
import log.Logger;
import util.FileUtils2;

public class FileScanner {


	public static boolean isDirectoryBean(FEItem feItem) {
		return feItem != null && feItem.getFileBean() != null && feItem.getFileBean().isDirectory();
	}
	/**
	 * Converts downloaded storage data to file beans
	 */
	private static void toFileBeans(List<YzjStorageData> storageDatas,
									List<FileBean> fileBeans) {
		if (!ResourceUtils.isEmpty(storageDatas)) {
			String path = AppDirs.getUserDownloadPath();
			for (YzjStorageData d : storageDatas) {
				FileBean item = new FileBean();
				item.setOpenMode(OpenMode.YZJ_OWN.getValue());
				item.setSize(d.fileSize);

				// displayName serves as both the shown name and the path below the download
				// directory.
				String midDir = d.displayName;
				item.setPath(path + midDir);
				item.setLastModified(d.downloadTime);
				item.setDirectory(false);
				item.setSourceName(d.sourceName);

				String name = d.displayName;
				item.setName(name);
				item.setFileType(FileUtils2.getFileType(name));
				item.setChildCount(0);

				fileBeans.add(item);
			}
		}
	}

	/**
	 * Hidden entries are not counted, and a non-directory gives 0.
	 */
	private static int countVisibleChildren(File dir) {
		int children = 0;
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				for (File child : files) {
					if (!child.isHidden()) {
						children++;
					}
				}
			}
		}
		return children;
	}

	public static ArrayList<FileBean> listFiles(String path, boolean showHidden, FileCallback callback,boolean needFilter) {
		File curDir = new File(path);
		ArrayList<FileBean> fileBeans;
		String downloadPathName = AppDirs.getUserDownloadPath();
		fileBeans = new ArrayList<>();
		try {
			if (curDir.exists() && curDir.isDirectory()) {
				// The callback is not called for record-based entries; only the returned list
				// carries them.
				if (isCurrentRoot(curDir, downloadPathName)) {
					List<YzjStorageData> storageDatas = DownloadFileCache.listLocalFiles();
					toFileBeans(storageDatas, fileBeans);
				} else {
					File[] allFiles = curDir.listFiles();
					for (File file : allFiles) {
						// Empty regular files are left out, while directories are kept whatever
						// their size.
						if (file.isDirectory() || file.length() > 0) {
							boolean currentRoot = FileScanner.isCurrentRoot(file,downloadPathName);
							// With needFilter set, the download directory is left out of the
							// listing.
							if (!needFilter || !currentRoot){
								FileBean fileBean = toFileBean(file);
								if (showHidden) {
									fileBeans.add(fileBean);
									callback.onFile(fileBean);
								} else {
									if (!file.isHidden()) {
										fileBeans.add(fileBean);
										callback.onFile(fileBean);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the scan, and the beans added so far are still returned.
			Logger.error(e.getMessage());
		}
		return fileBeans;
	}

	/**
	 * A trailing separator is added to the directory's absolute path before an exact string
	 * compare. For example, /sdcard/app/download becomes /sdcard/app/download/, so it matches only
	 * when downloadPathName ends with the separator. A directory that does not exist never
	 * matches.
	 */
	static boolean isCurrentRoot(File dir, String downloadPathName) {
		if(dir != null && dir.exists() && !TextUtils.isEmpty(downloadPathName)){
			String path = dir.getAbsolutePath();
			String pathSeparator = File.separator;
			if (!path.endsWith(pathSeparator)){
				path = path + pathSeparator;
			}
			return TextUtils.equals(path,downloadPathName);
		}else {
			return false;
		}
	}

	private static FileBean toFileBean(File file) {
		FileBean fileBean = new FileBean();
		long length = 0;
		boolean isDir = file.isDirectory();

		// Directories report a size of 0 and their count of visible children.
		if (!isDir) {
			length = file.length();
		}

		fileBean.setOpenMode(OpenMode.LOCAL.getValue());
		fileBean.setSize(length);
		fileBean.setPath(file.getPath());
		fileBean.setLastModified(file.lastModified());
		fileBean.setDirectory(isDir);
		String name = file.getName();
		fileBean.setName(name);
		fileBean.setFileType(FileUtils2.getFileType(name));
		int children = FileScanner.countVisibleChildren(file);
		fileBean.setChildCount(children);

		return fileBean;
	}
}
