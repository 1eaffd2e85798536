/*
 * Frees storage by deleting a fixed set of cache locations and then pruning old files under the
 * user root. getCachePaths maps each location to a flag, which clearCache turns into the
 * containSelf argument of FileUtils2.deleteDirectory. getCacheSize walks the same map to total
 * their sizes, so a location added there changes both what is cleared and what is reported.
 * deleteOldFiles runs only after every mapped location was cleared without a failure. It and
 * deleteOldFilesIn skip the user download directory, so downloaded files are not aged out.
 */
package filecache;

import androidx.annotation.NonNull;

import com.galvonex.android.service.IFileStorageService;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import services.ServiceLocator;
import config.AppContextHolder;
import util.FileUtils2;

public class CacheCleaner {
	

	/**
	 * Returns false at the first file or directory that cannot be deleted, which leaves the
	 * remaining entries and the old-file pruning undone. Locations that do not exist are skipped.
	 * HashMap iteration gives no fixed order of deletion.
	 */
	public static boolean clearCache() {

		Map<String, Integer> cachePaths = getCachePaths();

		Iterator<Map.Entry<String, Integer>> iterator = cachePaths.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> next = iterator.next();
			String key = next.getKey();
			Integer value = next.getValue();

			File file = new File(key);
			if (!file.exists()) {
				continue;
			}

			if (file.isFile()) {
				if (!file.delete()) {
					return false;
				}
			} else {
				if (file.isDirectory()) {
					// A flag of 1 passes containSelf as true and 0 passes it as false.
					boolean containSelf = value == 1;
					if (!FileUtils2.deleteDirectory(file,
							containSelf)) {
						return false;
					}
				}
			}
		}
		deleteOldFiles();
		return true;
	}

	@NonNull
	private static Map<String, Integer> getCachePaths() {
		Map<String, Integer> cachePaths = new HashMap<String, Integer>();

		cachePaths.put(AppDirs.getAttachmentPath(), 1);
		cachePaths.put(AppDirs.getMediaPath(), 1);
		cachePaths.put(AppDirs.getImagesPath(), 1);
		cachePaths.put(AppDirs.getWebViewImageCachePath(), 1);
		cachePaths.put(AppDirs.getVideoCompressPath(), 1);
		cachePaths.put(AppDirs.getKdEmpPath(), 1);
		cachePaths.put(AppDirs.getPrivateLocalFilePath(), 1);
		
		cachePaths.put(AppDirs.getPrivateRootPath(), 0);
		cachePaths.put(AppDirs.getPrivateRootCachePath(), 0);
		cachePaths.put(AppDirs.getPrivateWebViewImageCachePath(), 0);
		cachePaths.put(AppDirs.getGlidePath(), 1);
		// 默认缓存目录
		cachePaths.put(AppContextHolder.get().getCacheDir() + "/WebView", 0);
		cachePaths.put(AppContextHolder.get().getCacheDir() + "/org.chromium.android_webview", 0);
		// 应用公有cache目录
		cachePaths.put(CachePaths.getDiskCacheDir(), 0);
		// 混合应用路径
		cachePaths.put(CachePaths.getHybridAppDir(), 0);
		return cachePaths;
	}


	public static void clearAdvancedCache() {
		IFileStorageService service = (IFileStorageService) ServiceLocator.getInstance().get("FileStorage");
		if(service != null) {
			com.galvonex.filemanager.api.core.AdvancedBusinessInvoker invoker = (com.galvonex.filemanager.api.core.AdvancedBusinessInvoker) service.getAdvancedBusinessInvoker();
			if(invoker != null) {
				invoker.clear();
			}
		}
	}

	private static void deleteOldFiles() {
		String rootPath = AppDirs.getUserRootPath();
		String downloadPath = AppDirs.getUserDownloadPath();
		File file = new File(rootPath);

		// One timestamp is taken for the whole run, so every file, including those in nested
		// directories, is measured against the same instant.
		long currentTimeMillis = System.currentTimeMillis();
		File[] listFiles = file.listFiles();
		if(listFiles == null || listFiles.length == 0){
			return ;
		}
		
		for (File f : listFiles) {
			if(f.isFile()){
				long lastSaveMillis = f.lastModified();
				// File.lastModified returns 0 when the time cannot be read, so such files are
				// kept.
				if(lastSaveMillis <= 0){
					continue;
				}else {
					long diffMillis = currentTimeMillis - lastSaveMillis;
					// 90 * 24 * 3600 is computed as an int (7,776,000) and then widened by 1000L,
					// giving 7,776,000,000 ms, about 90 days.
					if(diffMillis > 90 * 24 * 3600 * 1000L){
						//3个月的缓存已经过期
						f.delete();
					}
				}
			}else if(f.isDirectory()){
				// The download directory and everything under it are never aged out.
				if(FileScanner.isCurrentRoot(f, downloadPath)){
					continue;
				}else {
					deleteOldFilesIn(f ,currentTimeMillis,downloadPath);
				}
			}
		}
		
	}

	/**
	 * Recursive form of the top-level pass with the same 90-day rule and the same
	 * download-directory skip. Deletion results are ignored, and emptied directories stay in
	 * place.
	 */
	private static void deleteOldFilesIn(File dirFile , long currentTimeMillis , String downloadPath) {
		File[] listFiles = dirFile.listFiles();
		if(listFiles == null || listFiles.length == 0){
			return ;
		}
		
		for (File f : listFiles) {
			if(f.isFile()){
				long lastSaveMillis = f.lastModified();
				if(lastSaveMillis <= 0){
					continue;
				}else {
					long diffMillis = currentTimeMillis - lastSaveMillis;
					if(diffMillis > 90 * 24*3600*1000L){
						//3个月的缓存已经过期
						f.delete();
					}
				}
			}else if(f.isDirectory()){
				if(FileScanner.isCurrentRoot(f, downloadPath)){
					continue;
				}else {
					deleteOldFilesIn(f , currentTimeMillis ,downloadPath);
				}
			}
		}

	}

	/**
	 * Sums FileUtils2.getSize over the cache locations that exist. It is package-private so that
	 * CacheManager can report it.
	 */
	static double getCacheSize() {
		double responseSize = 0;
		List<String> names = new ArrayList<>(
				getCachePaths().keySet());
		for (String name : names) {
			File file = new File(name);
			if (!file.exists()) {
				continue;
			}
			responseSize += FileUtils2.getSize(name);
		}
		return responseSize;
	}
}
