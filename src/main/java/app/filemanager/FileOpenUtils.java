/*
 * Static helpers that open, share, preview and copy downloaded files, and that remember a default
 * app per file extension. Open and share requests resolve the cached path through
 * DownloadFileCache, and getOpenCandidates builds a VIEW or SEND intent carrying a content URI.
 * The activities that can handle it become FileIntentMetaData entries; the code then launches the
 * only candidate, or a saved default found among them, or else shows FileIntentChooserDialog.
 * Saved defaults live in user prefs under two keys, each holding a map from file extension to
 * FEComponent, written by saveDefaultOpenApp/saveDefaultShareApp and read by
 * getDefaultOpenComponent/getDefaultShareComponent. The remaining methods are standalone
 * formatting, file-type and storage helpers.
 */
package app.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.filemanager.bean.FEComponent;
import com.galvonex.filemanager.bean.FOperateCfg;
import com.galvonex.filemanager.bean.FileIntentMetaData;
import com.galvonex.filemanager.bean.FileOpenDefAtt;
import com.galvonex.filemanager.bean.FileShareDefAtt;
import com.galvonex.filemanager.ui.activity.LocalFilePreviewUI;
import com.galvonex.filemanager.ui.dialog.FileIntentChooserDialog;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.FileTypeMapper;
import com.galvonex.utils.ImageUriUtils;
import com.galvonex.utils.YZJFileType;
import com.galvonex.utils.dialog.DialogUtils;

import java.io.File;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import filecache.DownloadFileCache;
import app.prefs.TeamConfig;
import app.prefs.PrefsRegistry;
import app.strings.StringResources;
import config.AppContextHolder;
import util.FileUtils2;
import android.os.Environment;
import com.galvonex.web.ui.LightAppUIHelper;
import app.util.InstalledApps;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;
import app.web.files.MimeTypeHelper;
import log.Logger;

public class FileOpenUtils {
    /**
     * Log tag used when listing chooser candidates in openFileInApp and shareFileInApp.
     */
    private static final String TAG = "b";

    /**
     * User-prefs key for the open-defaults object, whose map goes from file extension (as passed
     * by openFileInApp) to the chosen FEComponent.
     */
    private static final String FILE_OPEN_MANAGER_DEFAULT_APP_OPEN_FILE = "biz_file_manager_default_app_open_file";
    /**
     * User-prefs key for the share-defaults object, kept apart from the open defaults so one
     * extension can have different open and share apps.
     */
    private static final String FILE_SHARE_MANAGER_DEFAULT_APP_SHARE_FILE = "biz_file_manager_default_app_share_file";

    /**
     * 判断是否能解析这图片文件，防止OOM
     */
    public static boolean isDecodableImage(String filePath) {
        // outWidth and outHeight stay non-positive when the header cannot be read, so a non-image
        // file named with an image extension returns false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置此参数是仅仅读取图片的宽高到options中，不会将整张图片读到内存中，防止oom
        options.inJustDecodeBounds = true;
        // The returned bitmap is ignored; in bounds-only mode it carries no pixels, and only the
        // options fields are filled in.
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 是否是office文档
     */
    private static boolean isOfficeDocument(File filePath) {
        boolean isOfficeDocument = false;
        // A null or empty extension skips the check below, so files without an extension return
        // false.
        final String type = FileUtils2.getFileExtension(filePath.getPath());
        if (!TextUtils.isEmpty(type)) {
            String ext = type.toLowerCase();
            // The extension is lower-cased first, so "Report.DOCX" matches; the list includes
            // plain txt and csv as well as pdf.
            if (ext.equals("doc")
                    || ext.equals("docx")
                    || ext.equals("wps")
                    || ext.equals("dot")
                    || ext.equals("wpt")
                    || ext.equals("xls")
                    || ext.equals("xlsx")
                    || ext.equals("et")
                    || ext.equals("ppt")
                    || ext.equals("pptx")
                    || ext.equals("dps")
                    || ext.equals("txt")
                    || ext.equals("pdf")
                    || ext.equals("csv")) {
                isOfficeDocument = true;
            }
        }
        return isOfficeDocument;
    }

    public static String formatPercent(final float percent) {
        // The percent format multiplies by 100 and follows the default locale, so 0.1234f gives
        // "12.3%" and 1f gives "100.0%"; the integer part is capped at four digits, and
        // NumberFormat drops any higher digits.
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(1);//小数点后保留几位
        nf.setMaximumIntegerDigits(4);
        nf.setMinimumFractionDigits(1);
        nf.setMinimumIntegerDigits(1);
        String result = nf.format(percent);
        return result;
    }

    /**
     * Final step for a chosen candidate: the intent is resolved against the application's
     * PackageManager, a toast saying unsupported is shown when nothing resolves, and the intent is
     * started directly when it resolves to another package.
     */
    private static void launchIntent(final Context context, final Intent intent, final boolean isSendMode) {

        boolean isResolveActivity = false;
        boolean isItself = false;
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        if (pm != null) {
            ComponentName componentName = intent.resolveActivity(pm);
            if (null != componentName) {
                isResolveActivity = true;
                // Self-detection compares the resolved component's package with this app's package
                // name.
                isItself = TextUtils.equals(AppContextHolder.getContext().getPackageName(), componentName.getPackageName());
            }
        }
        if (!isResolveActivity) {
            ToastUtils.showToast(StringResources.fm_file_open_unsupported);
            return;
        }

        // In open mode a target inside this app is not started. If the context is a usable
        // Activity, a dialog is shown whose confirm button opens this app's system details page;
        // otherwise nothing visible happens.
        if (isItself) {
            // Send mode may legitimately land here, because getOpenCandidates excludes this app
            // only for open type 0.
            if (isSendMode) {
                context.startActivity(intent);
                return;
            }

            if (context instanceof Activity && !DialogUtils.isContextUnusable(context)) {
                final Activity activity = (Activity) context;
                DialogUtils.showTwoButtonDialog(activity,
                        ResourceUtils.getString(StringResources.fm_tip),
                        ResourceUtils.getString(StringResources.fm_file_need_clear_default),
                        ResourceUtils.getString(android.R.string.cancel),
                        null,
                        ResourceUtils.getString(StringResources.common_util_permission_confirm),
                        v -> {
                            openAppSettings(activity);
                        });
            }
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Checks that the cached copy exists, then hands off to openLocalFile; any exception becomes
     * an error toast.
     */
    public static void openFile(Context context, KdFileInfo kdFileInfo, boolean isSendMode) {
        try {
            String filePath = DownloadFileCache.getLocalFilePath(kdFileInfo);
            if (!FileUtils2.isFileExists(filePath)) {
                ToastUtils.showToast(context, StringResources.fm_file_not_exist);
                return;
            }

            openLocalFile(context, filePath, kdFileInfo, isSendMode);
        } catch (Exception e) {
            ToastUtils.showToast(context, StringResources.fm_open_file_error);
        }
    }

    /**
     * File existence is checked later, inside shareFileInApp and openFileInApp; in send mode an
     * exception is swallowed without a toast.
     */
    public static void openOrShareFile(Context context, KdFileInfo kdFileInfo, boolean isSendMode) {
        try {
            String filePath = DownloadFileCache.getLocalFilePath(kdFileInfo);
            if (isSendMode) {
                shareFileInApp(context, filePath);
            } else {
                openFileInApp(context, filePath);
            }
        } catch (Exception e) {
            if (!isSendMode) {
                ToastUtils.showToast(context, StringResources.fm_open_file_error);
            }
        }
    }

    /**
     * Preview runs only for an existing file whose extension passes isOfficeDocument, and then
     * only through openWithWps.
     */
    public static void previewFile(Context context, KdFileInfo kdFileInfo) {

        try {
            String filePath = DownloadFileCache.getLocalFilePath(kdFileInfo);
            File previewFile = new File(filePath);
            if (!previewFile.exists()) {
                ToastUtils.showToast(context, StringResources.fm_file_not_exist);
                return;
            }

            if (!isOfficeDocument(previewFile)) {
                ToastUtils.showToast(context, StringResources.fm_file_preview_unsupported);
                return;
            }

            // openWithWps returns false when no listed package is installed, the file is missing
            // or no activity is found; other exceptions reach the catch below.
            if (!openWithWps(context, previewFile)) {
                ToastUtils.showToast(context, StringResources.fm_open_file_error);
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, StringResources.fm_open_file_error);
        }
    }

    /**
     * Returns silently when the metadata, its intent, package or class is missing. Any exception
     * from launching is logged and shown to the user as a toast; it is not rethrown.
     */
    public static void launchMetaData(Context context, FileIntentMetaData fileIntentMetaData, boolean isSendMode) {
        if (fileIntentMetaData == null) {
            return;
        }

        Intent intent = fileIntentMetaData.getIntent();
        if (intent == null) return;
        try {
            if (fileIntentMetaData.getPkgName() == null || fileIntentMetaData.getClsName() == null) {
                return;
            }

            // Pinning both the package and the class makes launchIntent resolve exactly this
            // component. This changes the entry's own intent, which collectIntentTargets cloned
            // per candidate, so the other entries keep their own intents.
            intent.setPackage(fileIntentMetaData.getPkgName());
            intent.setClassName(fileIntentMetaData.getPkgName(), fileIntentMetaData.getClsName());

            launchIntent(context, intent, isSendMode);

        } catch (Exception e) {
            Logger.error(e.getMessage());
            ToastUtils.showToast(context, StringResources.fm_open_file_error);
        }
    }

    public static void openFileByPath(Context context, String fileLocalPath) {
        try {
            openFileInApp(context, fileLocalPath);
        } catch (Exception e) {
            ToastUtils.showToast(context, StringResources.fm_open_file_error);
        }
    }

    /**
     * Read-modify-write of the stored object: saving "pdf"→A and then "pdf"→B leaves pdf→B, and
     * entries for other extensions are kept; an empty type or a null component is ignored.
     */
    public static void saveDefaultOpenApp(String type, FEComponent component) {
        if (StringUtils3.isEmpty(type)
                || component == null) {
            return;
        }
        FileOpenDefAtt attributeDefaultAppOpenFile = PrefsRegistry.getUserPrefs()
                .getObject(FILE_OPEN_MANAGER_DEFAULT_APP_OPEN_FILE, FileOpenDefAtt.class);

        if (attributeDefaultAppOpenFile == null) {
            attributeDefaultAppOpenFile = new FileOpenDefAtt();
        }
        if (null == attributeDefaultAppOpenFile.getSettingMap()) {
            attributeDefaultAppOpenFile.setSettingMap(new HashMap<String, FEComponent>());
        }
        attributeDefaultAppOpenFile.getSettingMap().put(type, component);

        PrefsRegistry.getUserPrefs().putObject(FILE_OPEN_MANAGER_DEFAULT_APP_OPEN_FILE, attributeDefaultAppOpenFile);
    }

    /**
     * Same read-modify-write as saveDefaultOpenApp, but on the share key, so open defaults are
     * untouched.
     */
    public static void saveDefaultShareApp(String type, FEComponent component) {
        if (StringUtils3.isEmpty(type)
                || component == null) {
            return;
        }
        FileShareDefAtt shareApp = PrefsRegistry.getUserPrefs()
                .getObject(FILE_SHARE_MANAGER_DEFAULT_APP_SHARE_FILE, FileShareDefAtt.class);
        if (shareApp == null) {
            shareApp = new FileShareDefAtt();
        }
        if (null == shareApp.getSettingMap()) {
            shareApp.setSettingMap(new HashMap<String, FEComponent>());
        }
        shareApp.getSettingMap().put(type, component);
        PrefsRegistry.getUserPrefs().putObject(FILE_SHARE_MANAGER_DEFAULT_APP_SHARE_FILE, shareApp);
    }

    /**
     * Returns null rather than a path when the cached copy is not on disk.
     */
    public static String getExistingLocalPath(KdFileInfo info) {
        String filePath = DownloadFileCache.getLocalFilePath(info);
        if (new File(filePath).exists()) {
            return filePath;
        }
        return null;
    }

    /**
     * True for null info, a blank owner id, or an owner id different from the current user's id
     * from Me.get().
     */
    public static boolean isNotOwner(KdFileInfo kdFileInfo) {
        return kdFileInfo == null
                || TextUtils.isEmpty(kdFileInfo.getOwnerId())
                || !TextUtils.equals(kdFileInfo.getOwnerId(), Me.get().getUserId());
    }

    /**
     * Falls back to the chooser flow in openFileByPath when TeamConfig.isTbsOpen() is false or
     * TbsPreviewHelper.canPreview rejects the extension; the preview branch reads kdFileInfo's
     * file name, so kdFileInfo must be non-null there.
     */
    public static void openLocalFile(Context context, String filePath, KdFileInfo kdFileInfo, boolean isSendMode) {
        if (!TeamConfig.isTbsOpen()) {
            openFileByPath(context, filePath);
            return;
        }

        String fileExtension = FileUtils2.getPathExtension(filePath);
        if (TbsPreviewHelper.canPreview(context, fileExtension)) {
            openPreview(context, filePath, kdFileInfo.getFileName(), fileExtension, kdFileInfo, isSendMode);
        } else {
            openFileByPath(context, filePath);
        }
    }

    private static void openPreview(Context context,
                                    String filePath,
                                    String fileName,
                                    String fileExtension,
                                    KdFileInfo kdFileInfo,
                                    boolean isSendMode) {
        LocalFilePreviewUI.startPreview(context, filePath, fileName, fileExtension, kdFileInfo, isSendMode);
    }

    /**
     * Starts the first installed package from a fixed list with a VIEW intent for the file, and
     * reports through its return value whether an activity was started.
     */
    private static boolean openWithWps(Context context, File myFile) {
        Intent intent = new Intent();
        // 传给WPS的启动参数
        Bundle mBundle = new Bundle();

        // Launch extras under fixed keys; ThirdPackage carries this app's package name and
        // SavePath the user download directory from AppDirs.
        mBundle.putBoolean("HomeKeyDown", true);
        mBundle.putBoolean("BackKeyDown", true);
        mBundle.putBoolean("SendSaveBroad", true);
        mBundle.putString("ThirdPackage", context.getPackageName());
        mBundle.putString("SavePath", AppDirs.getUserDownloadPath());

        // NEW_TASK lets this start from a non-Activity context, such as the one previewFile may
        // receive.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        // Packages are tried in this order and the first installed one wins; all six are sent to
        // the same PreStartActivity2 class name.
        if (isPackageInstalled(context, "cn.wps.moffice_ent")) {
            intent.setClassName("cn.wps.moffice_ent", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isPackageInstalled(context, "cn.wps.moffice")) {
            intent.setClassName("cn.wps.moffice", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isPackageInstalled(context, "cn.wps.moffice_eng")) {
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isPackageInstalled(context, "com.kingsoft.moffice_ent")) {
            intent.setClassName("com.kingsoft.moffice_ent", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isPackageInstalled(context, "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isPackageInstalled(context, "com.kingsoft.moffice_pro_hw")) {
            intent.setClassName("com.kingsoft.moffice_pro_hw", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else {
            return false;
        }

        // The URI comes from ImageUriUtils with a read grant; a missing file returns false before
        // anything is started.
        if (myFile != null && myFile.exists()) {
            Uri uri = ImageUriUtils.getFileUri(myFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(uri);
            intent.putExtras(mBundle);
        } else {
            return false;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        Logger.info("sort", "第三方打开wps");
        return true;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name is treated as not installed without querying; otherwise a
        // NameNotFoundException from getApplicationInfo means the package is absent.
        if (packageName != null && !"".equals(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Clears the open and share defaults together by storing null under both keys.
     */
    public static void clearDefaultApps() {
        PrefsRegistry.getUserPrefs().putObject(FILE_SHARE_MANAGER_DEFAULT_APP_SHARE_FILE, null);
        PrefsRegistry.getUserPrefs().putObject(FILE_OPEN_MANAGER_DEFAULT_APP_OPEN_FILE, null);
    }

    /**
     * Opens the system details page for this app's package; a failure to start it is only logged.
     */
    private static void openAppSettings(final Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent1 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent1.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent1);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Turns resolve results into FileIntentMetaData entries, appending to both output lists in
     * resolve order and using mComponentsList to keep each component once.
     */
    private static void collectIntentTargets(List<ResolveInfo> activities, String[] exceptPackages,
                                             PackageManager pm, Intent intent,
                                             List<ComponentName> mComponentsList,
                                             List<FileIntentMetaData> mIntentModelList) {
        if (!ResourceUtils.isEmpty(activities)) {
            for (ResolveInfo resolveInfo : activities) {
                // Entries lacking activityInfo, or whose package is in exceptPackages, are
                // skipped; a null exceptPackages skips no package.
                if (resolveInfo.activityInfo == null || (exceptPackages != null && Arrays.asList(exceptPackages).contains(resolveInfo.activityInfo.packageName))) {
                    continue;
                }

                FileIntentMetaData mIntentModel = new FileIntentMetaData();
                mIntentModel.setResolveInfo(resolveInfo);
                mIntentModel.setPkgName(resolveInfo.activityInfo.packageName);
                mIntentModel.setClsName(resolveInfo.activityInfo.name);
                mIntentModel.setAppName(InstalledApps.getAppName(mIntentModel.getPkgName()));
                mIntentModel.setLabelName(String.valueOf(resolveInfo.loadLabel(pm)));
                // Each entry gets its own clone because launchMetaData later sets package and
                // class on it; a shared instance would leave every entry pointing at the last
                // launched component.
                mIntentModel.setIntent((Intent) intent.clone());
                ComponentName componentName = new ComponentName(mIntentModel.getPkgName(), mIntentModel.getClsName());
                // ComponentName equality covers package and class, so repeated resolve results
                // collapse to the first occurrence, which keeps its position.
                if (!mComponentsList.contains(componentName)) {
                    mComponentsList.add(componentName);
                    mIntentModelList.add(mIntentModel);
                }
            }
        }
    }

    /**
     * Looks first in the owner's web-view image directory, then in the private local-file
     * directory, then in the public one, and falls back to a File for the bare fileId, which may
     * not exist, so callers must check exists().
     */
    public static File findLocalFile(String ownerUserId, String fileId) {
        File file = resolveCacheFile(ownerUserId, fileId);
        if (file.exists()) {
            return file;
        }

        File file_private = new File(AppDirs.getPrivateLocalFilePath());
        if (file_private.exists()) {
            file = new File(file_private, fileId);
            if (file.exists()) {
                return file;
            }
        }

        File file_public = new File(AppDirs.getUserLocalFilePath());
        if (file_public.exists()) {
            file = new File(file_public, fileId);
            if (file.exists()) {
                return file;
            }
        }

        return new File(fileId);
    }

    /**
     * Returns the first index whose class and package both match, or -1 for an empty list, a null
     * component or one missing either name.
     */
    public static int indexOfComponent(ComponentName component, List<FileIntentMetaData> list) {
        if (ResourceUtils.isEmpty(list)) {
            return -1;
        }

        if (component == null || TextUtils.isEmpty(component.getPackageName()) || TextUtils.isEmpty(component.getClassName())) {
            return -1;
        }

        for (int i = 0, size = list.size(); i < size; i++) {
            FileIntentMetaData model = list.get(i);
            if (TextUtils.equals(component.getClassName(), model.getClsName())
                    && TextUtils.equals(component.getPackageName(), model.getPkgName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null intent yields an empty list rather than null.
     */
    private static List<FileIntentMetaData> queryActivities(Intent intentParam, String[] exceptPackages) {
        ArrayList<FileIntentMetaData> mList = new ArrayList<>();
        if (intentParam == null) {
            return mList;
        }
        // The query runs on a clone with flags 0, so results are not limited to MATCH_DEFAULT_ONLY
        // activities; each candidate is cloned from the caller's intent.
        Intent queryIntent = (Intent) intentParam.clone();
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        ArrayList<ComponentName> mComponentsList = new ArrayList<>();
        collectIntentTargets(pm.queryIntentActivities(queryIntent, 0), exceptPackages, pm, intentParam, mComponentsList, mList);
        return mList;
    }

    /**
     * Builds an intent for the config's open type and returns the activities that can handle it:
     * type 0 builds VIEW, type 1 builds SEND.
     */
    public static List<FileIntentMetaData> getOpenCandidates(Context context, FOperateCfg fileOperateBeen) {
        Intent openIntent = null;
        String[] exceptPackages = null;

        if (fileOperateBeen != null && FileUtils2.isFileExists(fileOperateBeen.getLocalFilePath())) {
            final File lFile = new File(fileOperateBeen.getLocalFilePath());

            //打开协议
            if (fileOperateBeen.getOpenType() == 0) {
                // Open mode excludes this app's own package so it never offers itself as a viewer.
                exceptPackages = new String[]{AppContextHolder.getContext().getPackageName()}; //打开模式需要排除自己

                openIntent = new Intent("android.intent.action.VIEW");
                // Extra flag set on both open and send intents so that receivers can tell where
                // the request came from.
                openIntent.putExtra("is_from_yzj_file_open", true);
                if (!(context instanceof Activity)) {
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                String contentType = getMimeType(lFile);
                if (TextUtils.equals("*/*", contentType)) {
                    contentType = "application/octet-stream";//无法识别类型时使用通用二进制类型
                }
                Uri uri = ImageUriUtils.getFileUri(lFile);
                openIntent.setDataAndType(uri, contentType);
                openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            //分享协议
            else if (fileOperateBeen.getOpenType() == 1) {
                // Send mode sets no exclusion list, so this app can appear among the share
                // targets.
                openIntent = new Intent("android.intent.action.SEND");
                openIntent.putExtra("is_from_yzj_file_open", true);
                if (!(context instanceof Activity)) {
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                String contentType = getMimeType(lFile);
                if (TextUtils.equals("*/*", contentType)) {
                    contentType = "application/octet-stream";//无法识别类型时使用通用二进制类型
                }

                Uri uri = ImageUriUtils.getFileUri(lFile);
                // Subject is empty and body is the file name; the file travels as EXTRA_STREAM,
                // and setType is used because SEND carries no data URI.
                openIntent.putExtra("subject", "");
                openIntent.putExtra("body", lFile.getName());
                openIntent.setType(contentType);
                openIntent.putExtra(Intent.EXTRA_STREAM, uri);
                openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Any open type other than 0 or 1 leaves openIntent null, which queryActivities turns
            // into an empty list.
            return queryActivities(openIntent, exceptPackages);
        }
        // Null, not an empty list, when the config is null or its file is missing.
        return null;
    }

    /**
     * Looks the extension up in the stored share map; null when type is empty, nothing is stored,
     * or no entry exists for it.
     */
    public static ComponentName getDefaultShareComponent(String type) {
        ComponentName result = null;
        FileShareDefAtt mFileOperateDefaultApp = PrefsRegistry.getUserPrefs()
                .getObject(FILE_SHARE_MANAGER_DEFAULT_APP_SHARE_FILE, FileShareDefAtt.class);
        if (!StringUtils3.isEmpty(type) && mFileOperateDefaultApp != null && mFileOperateDefaultApp.getSettingMap() != null) {
            FEComponent appInfo = mFileOperateDefaultApp.getSettingMap().get(type);
            if (appInfo != null) {
                result = appInfo.getComponentName();
            }
        }
        return result;
    }

    /**
     * Open-side counterpart of getDefaultShareComponent, reading the open-defaults key.
     */
    public static ComponentName getDefaultOpenComponent(String type) {
        ComponentName result = null;
        FileOpenDefAtt mFileOperateDefaultApp = PrefsRegistry.getUserPrefs()
                .getObject(FILE_OPEN_MANAGER_DEFAULT_APP_OPEN_FILE, FileOpenDefAtt.class);
        if (!StringUtils3.isEmpty(type) && mFileOperateDefaultApp != null && mFileOperateDefaultApp.getSettingMap() != null) {
            FEComponent appInfo = mFileOperateDefaultApp.getSettingMap().get(type);
            if (appInfo != null) {
                result = appInfo.getComponentName();
            }
        }
        return result;
    }

    private static String getMimeType(File file) {
        //获取文件的MIME类型
        String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());

        //如果无法判断
        if (TextUtils.isEmpty(type)) {
            //取出后缀名
            String ext = MimeTypeHelper.getExtension(file.getName());
            if (!TextUtils.isEmpty(ext)) {
                //寻找后缀名对应的MIME类型,替换之前的结果
                type = MimeTypeHelper.getMimeType(ext);
            }
        }

        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    @SuppressLint("DefaultLocale")
    public static String formatFileSize(double size) {
        // Divides by 1024 while the value is at least one unit of the next size: 500 gives "500B",
        // 1536 gives "1.5KB", 5242880 gives "5.0MB"; it stops at GB, so 2 TB gives "2048.0GB". The
        // default locale picks the decimal separator.
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (i < units.length - 1 && size / 1024 >= 1) {
            size = size / 1024;
            i++;
        }
        if (i == 0) {
            return String.format("%.0f%s", size, units[i]);
        } else {
            return String.format("%.1f%s", size, units[i]);
        }
    }

    /**
     * Open flow: existence check, candidate query, then the sole candidate, or a saved default
     * still present among the candidates, or the chooser dialog.
     */
    private static void openFileInApp(Context context, String filePath) {

        if (!FileUtils2.isFileExists(filePath)) {
            ToastUtils.showToast(context, StringResources.fm_file_not_exist);
            return;
        }

        String ext = FileUtils2.getPathExtension(filePath);
        final FOperateCfg fileOperate = new FOperateCfg(filePath, 0, ext);

        // Contexts that are not FragmentActivity return silently after the existence check,
        // because the chooser needs a support FragmentManager.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;

        final List<FileIntentMetaData> intentList = getOpenCandidates(context, fileOperate);
        if (ResourceUtils.isEmpty(intentList)) {
            ToastUtils.showToast(StringResources.fm_file_open_unsupported);
            return;
        }

        int size = intentList.size();
        // With exactly one candidate it is launched at once and any saved default is ignored.
        if (size == 1) {
            launchMetaData(context, intentList.get(0), false);
            return;
        }

        ComponentName componentName = getDefaultOpenComponent(fileOperate.getFileExt());

        // A saved default counts only if it is still among the candidates; an app that is no
        // longer installed gives -1 and the chooser is shown instead.
        int selectedPosition = indexOfComponent(componentName, intentList);
        if (selectedPosition > -1) {
            launchMetaData(context, intentList.get(selectedPosition), false);
            return;
        }

        for (FileIntentMetaData f : intentList) {
            Logger.info(TAG, "open->local file choose item:" + f.toString());
        }

        // The dialog gets a copy of the list and no preselected item.
        FileIntentChooserDialog.newInstance(fileOperate, new ArrayList<>(intentList))
                .setSelectedItem(null)
                .show(activity.getSupportFragmentManager(), FileIntentChooserDialog.TAG);
    }

    /**
     * Mirrors openFileInApp with open type 1, the share toast, the share-defaults key, and
     * launches in send mode.
     */
    private static void shareFileInApp(Context context, String filePath) {

        if (!FileUtils2.isFileExists(filePath)) {
            ToastUtils.showToast(context, StringResources.fm_file_not_exist);
            return;
        }

        String ext = FileUtils2.getPathExtension(filePath);
        final FOperateCfg fileOperate = new FOperateCfg(filePath, 1, ext);

        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;

        final List<FileIntentMetaData> intentList = getOpenCandidates(context, fileOperate);
        if (ResourceUtils.isEmpty(intentList)) {
            ToastUtils.showToast(StringResources.fm_file_share_unsupported);
            return;
        }

        int size = intentList.size();
        if (size == 1) {
            launchMetaData(context, intentList.get(0), true);
            return;
        }

        ComponentName componentName = getDefaultShareComponent(fileOperate.getFileExt());

        int selectedPosition = indexOfComponent(componentName, intentList);
        if (selectedPosition > -1) {
            launchMetaData(context, intentList.get(selectedPosition), true);
            return;
        }

        for (FileIntentMetaData f : intentList) {
            Logger.info(TAG, "send->local file choose item:" + f.toString());
        }

        FileIntentChooserDialog.newInstance(fileOperate, new ArrayList<>(intentList))
                .setSelectedItem(null)
                .show(activity.getSupportFragmentManager(), FileIntentChooserDialog.TAG);
    }

    /**
     * 获取手机的可用存储空间
     */
    public static long getAvailableStorage() {
        // 程序下载的存放路径
        String downloadPath = AppDirs.getUserDownloadPath();
        // Free bytes are available blocks times block size for the partition holding the download
        // directory; 1000 blocks of 4096 bytes give 4096000. The result is 0 for an empty path, a
        // missing directory or a StatFs failure.
        try {
            if (TextUtils.isEmpty(downloadPath) || !new File(downloadPath).exists()) {
                return 0;
            }

            // 获取下载目录所在分区的信息
            StatFs stat = new StatFs(downloadPath);
            // 获取单个数据块的大小
            long blockSize = stat.getBlockSizeLong();
            // 空闲的数据块的数量
            long availableBlocks = stat.getAvailableBlocksLong();
            // 返回空闲的存储空间大小
            return availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 截取文件后缀名，如xxx.doc返回doc
     */
    public static String getFileExtension(String string) {
        if (string != null && string.length() > 0) {
            int index = string.lastIndexOf('.');
            // The dot must exist and must not be the last character: "a.tar.gz" gives "gz",
            // ".bashrc" gives "bashrc", and "a." or "noext" give null.
            if (index > -1 && index < string.length() - 1) {
                return string.substring(index + 1);
            }
        }
        return null;
    }

    /**
     * 将文件大小以GB-B为单位，保留一位小数显示
     */
    @SuppressLint("DefaultLocale")
    public static String formatSizeShort(double size) {
        // Same scaling as formatFileSize but with one-letter units, so 1536 gives "1.5K" and 1023
        // gives "1023B".
        String[] units = {"B", "K", "M", "G"};
        int i = 0;
        while (i < units.length - 1 && size / 1024 >= 1) {
            size = size / 1024;
            i++;
        }
        if (i == 0) {
            return String.format("%.0f%s", size, units[i]);
        } else {
            return String.format("%.1f%s", size, units[i]);
        }
    }

    /**
     * True only when a non-empty open-defaults map is stored; share defaults are not considered.
     */
    public static boolean hasDefaultOpenApp() {
        FileOpenDefAtt mFileOperateDefaultApp = PrefsRegistry.getUserPrefs()
                .getObject(FILE_OPEN_MANAGER_DEFAULT_APP_OPEN_FILE, FileOpenDefAtt.class);

        boolean no = mFileOperateDefaultApp == null
                || mFileOperateDefaultApp.getSettingMap() == null
                || mFileOperateDefaultApp.getSettingMap().isEmpty();
        return !no;
    }

    /**
     * Requires non-null info with a non-empty file id that is not a smart document.
     */
    public static boolean isPreviewable(KdFileInfo kdFileInfo) {
        return kdFileInfo != null
                && !StringUtils3.isEmpty(kdFileInfo.getFileId())
                && !kdFileInfo.isSmartDoc();
    }

    public static boolean hasLocalCopy(KdFileInfo kdFileInfo) {
        return DownloadFileCache.hasLocalCopy(kdFileInfo);
    }

    public static void deleteLocalCopy(String ownerUserId) {
        DownloadFileCache.removeByPath(ownerUserId);
    }

    /**
     * Cache location is the fileId name inside the owner's web-view image directory from AppDirs.
     */
    private static File resolveCacheFile(String ownerUserId, String fileId) {
        return new File(AppDirs.getUserImageWebViewPath(ownerUserId), fileId);
    }

    /**
     * Each isXxxFile helper compares FileTypeMapper's type for the path with one YZJFileType
     * constant, so at most one of them is true for a given path.
     */
    public static boolean isAudioFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.AUDIO;
    }

    public static boolean isExcelFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.EXCEL;
    }

    public static boolean isImageFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.IMAGE;
    }

    public static boolean isOfdFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.OFD;
    }

    public static boolean isPdfFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.PDF;
    }

    public static boolean isPptFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.PPT;
    }

    public static boolean isTextFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.TEXT;
    }

    public static boolean isVideoFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.VIDEO;
    }

    public static boolean isWordFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.WORD;
    }

    public static boolean isZipFile(String path) {
        return FileTypeMapper.getFileType(path) == YZJFileType.ZIP;
    }

    /**
     * Copies the downloaded file into the device's public Download folder.
     */
    public static void copyFileTo(Context context, KdFileInfo kdFileInfo) {
        String filePath = DownloadFileCache.getLocalFilePath(kdFileInfo);
        if (!FileUtils2.isFileExists(filePath)) {
            ToastUtils.showToast(context, StringResources.fm_file_not_exist);
            return;
        }
        // The destination keeps the source file name inside the public Downloads directory.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File dest = new File(dir, new File(filePath).getName());
        // mkdirs is true only when it created the directory, so isDirectory covers the case where
        // it already exists; on success the toast shows the destination's absolute path.
        if (dir.mkdirs() || dir.isDirectory()) {
            if (FileUtils2.copyFile(new File(filePath), dest)) {
                ToastUtils.showToast(context, dest.getAbsolutePath());
                return;
            }
        }
        ToastUtils.showToast(context, StringResources.fm_open_file_error);
    }

    /**
     * Opens the file's online page (its preview address from the file detail) in the web
     * container; comment asks for the page's comment mode.
     */
    public static void openOnline(Context context, KdFileInfo kdFileInfo, boolean comment) {
        String url = kdFileInfo.getYzjPreviewUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, StringResources.fm_file_preview_unsupported);
            return;
        }
        // With comment set, "comment=1" is appended using "&" when the URL already has a query:
        // "page?id=7" becomes "page?id=7&comment=1", and "page" becomes "page?comment=1".
        LightAppUIHelper.goToUrl(context, comment ? url + (url.contains("?") ? "&" : "?") + "comment=1" : url);
    }
}
