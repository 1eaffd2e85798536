/*
 * Serves web-view requests from local zip archives instead of the network: one archive for the
 * current mini app and one for a shared "common" package. The constructor locates the common
 * package's file. setDataItem then opens both archives and copies any stored asset config into the
 * data item. loadResource calls findInputStream, which maps a URL to an entry path and reads it
 * with readEntry. It then has the handler build a response, adding a Content-Security-Policy
 * header for one app id. Before setDataItem gets a non-null item, only common-package URLs are
 * served.
 */
package app.event;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;
import com.galvonex.web.miniapp.data.MiniAppPackage;

import app.web.files.AssetConfigStore;
import util.GsonHolder;
import app.web.files.MimeTypes;
import id.MiniAppConstants;
import id.MiniAppDataItem;
import log.Logger;
import net.lingala.zip4j.exception.ZipException;
import pelrania.PelraNiaManager;
import util.CollectionUtil;
import zip.ZipArchive;
import zipmodel.ZipEntryHeader;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HybridInterceptor {
    private static final String TAG = "c";
    /**
     * Archive of the current mini app, opened in setDataItem from the item's zip path; stays null
     * until then or when opening throws.
     */
    private ZipArchive zipFile;
    /**
     * Archive of the common package, opened from cacheDir in setDataItem, or lazily by
     * findInputStream while no data item is set.
     */
    private ZipArchive commonZipFile;
    /**
     * Absolute path of the common package's source file, or null when none could be prepared; used
     * as the common archive's path.
     */
    private String cacheDir;
    /**
     * Null and non-null select the two lookup modes of findInputStream.
     */
    private MiniAppDataItem dataItem;

    public HybridInterceptor() {
        Logger.info(TAG, "HybridInterceptorHelper: init");
        // Looks for the common package's source file first and falls back to its bundled assets
        // copy only when no source file exists.
        final MiniAppPackage miniAppPackage = new MiniAppPackage();
        miniAppPackage.initialize("common", null, "miniapp://common");
        miniAppPackage.prepareSourceFile();
        if (!miniAppPackage.hasSourceFile()) {
            miniAppPackage.prepareAssetsFile(null);
        }
        cacheDir = miniAppPackage.getSourceFile() != null ? miniAppPackage.getSourceFile().getAbsolutePath() : null;
    }

    private <WRR> void insertContentSecurityPolicy(WRR response, String url, ResourceHandler<WRR> handler) {
        // The header is added only for the one hard-coded app id and only for plain http URLs; any
        // other request keeps the handler's headers untouched.
        if (dataItem != null && response != null &&
                TextUtils.equals("101091520", dataItem.getAppId())
                && url.startsWith("http://")) {
            try {
                URL u = new URL(url);
                Map<String, String> headers = new HashMap<>();
                // Lets scripts load from the page itself, inline code, eval, the request's own
                // http host and unpkg.com.
                headers.put("Content-Security-Policy",
                        String.format(
                                "script-src 'self' 'unsafe-inline' 'unsafe-eval' http://%s https://unpkg.com;",
                                u.getHost()));
                handler.applyHeaders(response, headers);
                AppLogger.log("insertCSP and url = " + url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 路由：将传入 request 中的 url，重定向|重写 为配置的url
     * 注意：此处提供时为正则表达式，使用时应注意与正则中的特殊字符进行区分
     */
    private String applyRewriteRules(@NonNull List<Pair<String, String>> routerList, @NonNull String pathSegment) {
        // Each router pair is a regular expression and its replacement, tried in list order; an
        // empty list leaves the path as it is.
        if (CollectionUtil.isEmpty(routerList)) {
            return pathSegment;
        }
        for (Pair<String, String> router : routerList) {
            // The pattern is compiled on every call, and an invalid expression throws
            // PatternSyntaxException out of this method. For example, the pair ("^page/(.*)$",
            // "index.html") turns "page/a" into "index.html", and "$1" in a replacement inserts
            // the captured group.
            Matcher matcher = Pattern.compile(router.first).matcher(pathSegment);
            if (matcher.find()) {
                matcher.reset();
                // The first matching rule wins and only its first match is replaced; later rules
                // are not tried.
                return matcher.replaceFirst(router.second);
            }
        }
        return pathSegment;
    }

    /**
     * Returns null for a null archive, a missing entry or a ZipException, so callers only need a
     * null check; the caller owns the returned stream.
     */
    private InputStream readEntry(ZipArchive zipFile, String pathSegment) {
        if (zipFile == null) {
            return null;
        }
        try {
            ZipEntryHeader fileHeader = zipFile.getFileHeader(pathSegment);
            if (fileHeader != null) {
                return zipFile.getInputStream(fileHeader);
            } else {
                AppLogger.log("getInputStream: Can't find FileHeader from zipFile, pathSegment = " + pathSegment);
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }

    public InputStream findInputStream(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        // Without a data item, only common-host mini-app URLs are served, and the common archive
        // is opened once and then reused.
        if (dataItem == null) {
            if (origin.startsWith(MiniAppConstants.MINI_APP_PREFIX)) {
                Uri uri = Uri.parse(origin);
                String path = uri.getPath();
                if (path != null) {
                    // Drops only the leading slash, so a path of "/js/a.js" becomes the entry name
                    // "js/a.js".
                    String pathSegment = path.replaceFirst("/", "");
                    if (TextUtils.equals("common", uri.getHost())) {
                        AppLogger.log("findInputStream: iDataItem == null,but it is miniapp common path " + path);
                        if (commonZipFile != null) {
                            return readEntry(commonZipFile, pathSegment);
                        } else if (cacheDir != null) {
                            try {
                                commonZipFile = new ZipArchive(cacheDir);
                                return readEntry(commonZipFile, pathSegment);
                            } catch (ZipException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return null;
        }

        // The query is cut before the fragment, so "a.html?x=1#top" becomes "a.html".
        if (origin.contains("?")) {
            origin = origin.substring(0, origin.indexOf("?"));
        }
        if (origin.contains("#")) {
            origin = origin.substring(0, origin.indexOf("#"));
        }

        Uri uri = Uri.parse(origin);
        if (origin.startsWith(MiniAppConstants.MINI_APP_PREFIX)) {
            String path = uri.getPath();
            if (path != null) {
                String pathSegment = path.replaceFirst("/", "");
                if (TextUtils.equals("common", uri.getHost())) {
                    // In this mode the common archive is not opened lazily; if setDataItem failed
                    // to open it, readEntry gets null and returns null.
                    return readEntry(commonZipFile, pathSegment);
                } else {
                    return readEntry(zipFile, pathSegment);
                }
            }
        } else {
            String RequestPathPrefix = dataItem.getRequestPathPrefix();
            if (!TextUtils.isEmpty(RequestPathPrefix) && origin.startsWith(RequestPathPrefix)) {
                String pathSegment = origin.substring(RequestPathPrefix.length());
                InputStream inputStream = readEntry(zipFile, pathSegment);
                if (inputStream != null) {
                    return inputStream;
                } else {
                    // Router rewriting is a fallback, used only when the literal entry is missing,
                    // and a second read is made only if a rule actually changed the path.
                    String rewrittenPath = applyRewriteRules(dataItem.getRouters(), pathSegment);
                    if (!TextUtils.equals(rewrittenPath, pathSegment)) {
                        return readEntry(zipFile, rewrittenPath);
                    }
                }
            }
        }
        return null;
    }

    public <WRR> WRR loadResource(String url, ResourceHandler<WRR> handler) {
        InputStream stream = findInputStream(url);
        if (stream != null) {
            // The MIME type is taken from the full URL and the content is always declared as
            // UTF-8.
            WRR retWez = handler.decode(MimeTypes.getMimeType(url), "UTF-8", stream);
            insertContentSecurityPolicy(retWez, url, handler);
            return retWez;
        }
        return null;
    }

    /**
     * Must run before findInputStream can serve app entries. Passing null clears the item but
     * keeps both archives as they are.
     */
    public void setDataItem(MiniAppDataItem dataItem) {
        this.dataItem = dataItem;
        if (dataItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(dataItem.getZipPath())) {
            try {
                // If opening the app archive throws, the common archive is not reopened, because
                // the exception skips the rest of the try block.
                zipFile = new ZipArchive(dataItem.getZipPath());
                if (cacheDir != null) {
                    commonZipFile = new ZipArchive(cacheDir);
                }
            } catch (ZipException e) {
                e.printStackTrace();
            }

            // 主包设置拦截路径
            String assetConfigRootDir = AssetConfigStore.getRootDir();
            // The config key joins server name, app id, version, build tag and publish tag with
            // underscores and is appended to the config root directory.
            String builtAssetConfigFlag = PelraNiaManager.getServerName() + "_"
                    + dataItem.getAppId() + "_" + dataItem.getVersion() + "_"
                    + dataItem.getBuildTag() + "_" + dataItem.getPublishTag();
            AssetConfigEntity assetConfig = AssetConfigStore.getAssetConfig(assetConfigRootDir + builtAssetConfigFlag);
            if (assetConfig != null) {
                dataItem.setInterceptPath(assetConfig.getInterceptPath());
                dataItem.setAppIndex(assetConfig.getAppIndex());
                // Routers are stored on the item as JSON text; a config without routers clears any
                // earlier value.
                if (assetConfig.getRouters() != null) {
                    dataItem.setRoutersJson(GsonHolder.get().toJson(assetConfig.getRouters()));
                } else {
                    dataItem.setRoutersJson(null);
                }
            }
        }
    }
}
