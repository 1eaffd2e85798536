/*
 * Maps URLs with a local-resource scheme to image files on the device and serves them as web
 * responses through a ResourceHandler. The file is named by the URL's id query parameter.
 * loadResource tries the user's web-view image folder, then the user directory, then the id on its
 * own. Each read refuses a file whose canonical path lies outside its folder. One shared instance,
 * created by a holder class, also keeps an in-memory map from URLs to local paths.
 */
package app.event;

import android.net.Uri;
import android.text.TextUtils;

import com.galvonex.utils.AppDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import app.web.files.MimeTypes;
import app.util.FileHelper;

/**
 * 根据gid 在缓存目录中查找 原始的图片.只处理本地资源路径
 */
public class LocalResourceCache {

    /**
     * get map instance
     */
    private HashMap<String, String> getPathMap() {
        // Creates the map on first use; it is not synchronized.
        if (pathMap == null) {
            pathMap = new HashMap<>();
        }
        return pathMap;
    }

    /**
     * url to local path
     */
    private HashMap<String, String> pathMap = null;

    /**
     * read a local file as response
     */
    private <WRR> WRR readFile(String folderPath, String gidPath, ResourceHandler<WRR> handler) {
        String path = folderPath + gidPath;
        File file = new File(path);
        if (file.exists()) {
            try {
                // Rejects ids that climb out of the folder: folder "/data/img" with id "../x"
                // resolves to "/data/x" and yields null.
                if (!isInsideFolder(new File(folderPath), file)) {
                    return null;
                }
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                WRR xResponse = handler.decode(MimeTypes.getMimeType(path), "UTF-8", fis);
                HashMap<String, String> headers = new HashMap<>();
                // Lets any origin read the served file.
                headers.put("Access-Control-Allow-Origin", "*");
                handler.applyHeaders(xResponse, headers);
                return xResponse;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * whether the file lies within the given folder
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/img2/x" from passing as inside
        // "/data/img".
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * get file
     */
    private String resolveLocalPath(String gidPath, String userId) {
        String path = AppDirs.getUserImageWebViewPath(userId) + gidPath;
        File file = new File(path);
        if (file.exists()) {
            return path;
        } else {
            // The fallback path is returned without checking that the file exists.
            return FileHelper.userDir + gidPath;
        }
    }

    /**
     * resolve an img url to its local path
     */
    public String resolveUrl(String url, String userId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Only URLs whose authority is "img" are resolved; every other URL is returned unchanged.
        if (!TextUtils.equals("img", uri.getAuthority())) {
            return url;
        }
        String gid = uri.getQueryParameter("id");
        return resolveLocalPath(gid, userId);
    }

    public <WRR> WRR loadResource(String url, String userId, ResourceHandler<WRR> handler) {
        if (!isLocalResourceUrl(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String gidPath = uri.getQueryParameter("id");
        WRR di = readFile(AppDirs.getUserImageWebViewPath(userId), gidPath, handler);
        // Each later folder is tried only when the earlier read found no file, refused the path or
        // threw IOException.
        if (di == null) {
            di = readFile(FileHelper.userDir, gidPath, handler);
        }
        if (di == null) {
            di = readFile("", gidPath, handler);
        }
        return di;
    }

    /**
     * remove and return the mapped path
     */
    public String removePath(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Returns null when the URL was never mapped; the mapping is removed either way.
            String path = getPathMap().get(url);
            getPathMap().remove(url);
            return path;
        }
        return null;
    }

    /**
     * map url to local path
     */
    public void putPath(String url, String localPath) {
        // Empty URLs or paths are ignored, and a repeated URL replaces its earlier path.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
            getPathMap().put(url, localPath);
        }
    }

    private static class InstanceHolder {
        /**
         * Created when getInstance first touches the holder, and JVM class initialisation makes
         * that creation happen once.
         */
        private static LocalResourceCache instance = new LocalResourceCache();
    }

    /**
     * get LocalResourceCache
     */
    public static LocalResourceCache getInstance() {
        return InstanceHolder.instance;
    }

    /** A page may not navigate to a local resource: it is only served as a resource of a page. */
    public boolean interceptUrl(String url) {
        return isLocalResourceUrl(url);
    }

    /**
     * whether the url is a local resource url
     */
    public boolean isLocalResourceUrl(String resourceUrl) {
        // Accepts the prefix either in all lower case or exactly as written; other mixed casings
        // are not local resource URLs.
        return !TextUtils.isEmpty(resourceUrl) && (resourceUrl.startsWith("yzjLocalResource:".toLowerCase()) || resourceUrl.startsWith("yzjLocalResource:"));

    }


}
