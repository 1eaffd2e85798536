/*
 * Drives the storage screen. loadCacheInfo gathers device and app storage figures along with the
 * list of downloaded files, and clearAllCache deletes the cache locations and then the WebView
 * caches. Both hand their work to RxUtils.subscribe with a producer, a result consumer and an
 * error consumer, and report back through the optional StoreModelContract. Errors are dropped, so
 * a failed run produces no callback.
 */
package filecache;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.WebView;

import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.RxUtils;

import java.io.File;
import java.util.List;

import contract.StoreModelContract;
import io.reactivex.functions.Consumer;
import model.ModelLoadCallback;
import util.FileUtils2;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 存储相关操作工具类
 */

public class CacheManager {


	/**
	 * 清空缓存操作
	 */
	public static void clearAllCache(Activity activity, StoreModelContract contract) {
		// Marking before subscribing lets the contract show the clearing state before the result
		// arrives.
		if (contract != null) contract.markClearing();
		RxUtils.<Boolean>subscribe(
				(emitter) -> emitCacheInfo(emitter),
				cleared -> clearWebViewCache(activity, contract, cleared),
				th -> ignoreError(th)
		);
	}


	public static void loadCacheInfo(final boolean isLoading, final StoreModelContract contract) {
		if (contract != null) {
			contract.setLoading(isLoading);
		}
		RxUtils.subscribe(new ObservableOnSubscribe<ModelLoadCallback>() {
			@Override
			public void subscribe(ObservableEmitter<ModelLoadCallback> e) throws Exception {
				e.onNext(computeCacheInfo());
				e.onComplete();
			}
		}, new Consumer<ModelLoadCallback>() {
			@Override
			public void accept(ModelLoadCallback data) throws Exception {
				if (contract != null) {
					contract.onCacheInfo(isLoading, data);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable e) throws Exception {
			}
		});
	}

	/**
	 * Total and available space come from StatFs on external storage as block count times block
	 * size. For example, 1,000,000 blocks of 4,096 bytes give 4,096,000,000 bytes. If StatFs
	 * throws, all three figures stay 0.
	 */
	private static ModelLoadCallback computeCacheInfo() {
		ModelLoadCallback p = new ModelLoadCallback();
		// 存储卡方案1
		File sdcard = Environment.getExternalStorageDirectory();
		// 得到文件系统信息的类
		StatFs fs;
		long count = 0;
		long size = 0;//每个block 占字节数
		long tmpAvailable = 0;//可用大小
		try {
			fs = new StatFs(sdcard.getPath());
			// 获取每个block占的字节
			size = fs.getBlockSizeLong();
			// 获取总的block数量
			count = fs.getBlockCountLong();
			tmpAvailable = fs.getAvailableBlocksLong();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//方法1: 存储卡总空间
		double total = count * size;
		double available = size * tmpAvailable;
		double used = total - available;
		p.setTotal(total);
		p.setAvailable(available);
		p.setUsed(used);

		// App size is the external data directory plus the app data root.
		double appSize = FileUtils2.getDirSize(AppDirs.getExternalDataDir());
		double webViewSize = FileUtils2.getSize(AppDirs.getAppDataRootPath());
		//应用大小
		appSize = appSize + webViewSize;
		p.setAppSize(appSize);

		double downloadSize = 0;
		downloadSize = FileUtils2.getSize(AppDirs.getUserDownloadPath());
		p.setDownloadSize(downloadSize);

		double cacheSize = CacheCleaner.getCacheSize();
		p.setCacheSize(cacheSize);

		// Usage is the app's share of total storage. For example, 512 MB of 64 GB gives about
		// 0.0078.
		p.setUsage((float) (appSize / total));
		// listLocalFiles also removes records whose files no longer exist, so reading the info can
		// change the stored records.
		List<YzjStorageData> datas = DownloadFileCache.listLocalFiles();
		p.setFiles(datas);
		p.setDownloadPath(AppDirs.getUserDownloadPath());
		return p;
	}

	/**
	 * Performs the deletion through CacheCleaner and emits whether every cache location was
	 * cleared.
	 */
	private static void emitCacheInfo(ObservableEmitter emitter) throws Exception {
		Boolean cleared = CacheCleaner.clearCache();
		emitter.onNext(cleared);
		emitter.onComplete();
	}

	private static void clearWebViewCache(Activity activity, StoreModelContract contract, Boolean cleared) throws Exception {
		//清楚H5缓存
		try {
			// Both WebView engines clear their caches. A failure here is logged and does not stop
			// the contract callback.
			new WebView(activity).clearCache(true);
			new com.tencent.smtt.sdk.WebView(activity).clearCache(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (contract != null) {
			contract.onCacheCleared(cleared);
		}
	}

	/**
	 * Errors from clearing are swallowed, so the contract never hears of them.
	 */
	private static void ignoreError(Throwable th) throws Exception {
	}
}
