/*
 * Runs the file preview screen: it reads the file to show from the launching intent, binds the
 * layout, and decides which actions the screen offers. Actions include online preview, media play,
 * download or open, convert to an online document, the title-bar "more" menu and cast. The
 * constructor parses the intent, so fileInfo exists before onCreate, which finishes the activity
 * when it is null. Otherwise onCreate binds views and asks the FilePreviewController for a file
 * action and the file detail. The controller answers through the Callback methods (download
 * progress, success, error and detail loaded). Each answer updates the shared state (fileInfo,
 * previewUrl, downloading, encrypted, personList) and redraws the buttons through
 * refreshActionButton.
 */
package filepreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import filecache.YzjFileCache;

import org.greenrobot.eventbus.EventBus;

import com.HBIS.yzj.R;
import com.melvenix.android.config.ShareFileConfig;
import com.melvenix.android.dailog.FileGridOpBottomDialog;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.YunFileBean;
import com.melvenix.android.ui.activity.FileSharePersonActivity;
import com.melvenix.android.ui.viewmodel.WebFilePresenter;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.controller.HeaderController.Header;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.chatfile.history.myallfile.MyAllFilesActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.framework.router.Router2;
import com.galvonex.im.BoldSpan;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;
import com.galvonex.router.ViewRouter;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.web.ui.LightAppUIHelper;

import controller.FilePreviewController;

import events.ActionBtnRefreshEvent;

import image.ImageLoader;

import log.Logger;

import app.prefs.TeamConfig;

import presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.filemanager.AlbumSaver;
import app.filemanager.FileOpenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import sync.PersonSyncManager;

import thread.ThreadPool;

import time.AppTimeManager;

import app.dorterio.ViewSwapper;

import app.util.ActivityUtils;
import app.util.FileHelper;
import app.util.FilePreviewUtils;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.SchemeRouter;
import app.util.StringUtils3;
import app.util.ToastUtils;

import adapter.SentToPersonsAdapter;

import util.FileUtils2;

/**
 * Acts both as the click listener for every view wired in initViews and as the controller's
 * callback. All UI state for one preview screen lives here and is read back by the visibility
 * checks.
 */
public class FilePreviewPresenter extends BasePresenter implements View.OnClickListener, FilePreviewController.Callback {
    private FilePreviewActivity activity;
    private FilePreviewController controller;
    private View allLayout;
    private RelativeLayout readCountLayout;
    private ImageView portraitView;
    private TextView dpiText, userNameView, readCountView;
    private ImageView fileIconView;
    private TextView fileNameView, actionButton, convertToOnlineDocText, progressText;
    private LinearLayout progressLayout;
    private TextView fileSizeView;
    /**
     * Sharers shown in the avatar grid. It comes from the loaded file detail and can be replaced
     * by a background cache query in onSyncPersonEvent.
     */
    private List<PersonDetail> personList;
    /**
     * Person passed in the "filefromdetail" extra. When it is null the share info block stays
     * hidden and no missing persons are fetched.
     */
    private PersonDetail personDetail;
    private RelativeLayout shareInfoLayout;
    private GridView gridView;
    private SentToPersonsAdapter adapter;
    /**
     * The file being previewed. It is null only if the intent carried no file, in which case
     * onCreate stops the screen. onVerified may swap it for a verified copy.
     */
    private KdFileInfo fileInfo;
    /**
     * Set from the "pptShare" extra. In that flow, cancelling a download or opening the local file
     * ends the activity instead of staying on the preview.
     */
    private boolean finishOnExit = false;
    private ImageView cancelDownView;
    private ProgressBar progressBar;
    private View yunSourceLayout;
    private CommonListItem yunSourceTitle;
    private CommonListItem yunSourceDetail;
    private View castView;

    /**
     * Upload count from the file detail. openFileShare does nothing while it is zero or below.
     */
    private int uploadCount;

    /**
     * True from prepareDownload until success, error or reset. handleBack and
     * confirmCancelDownload use it to decide whether there is a download to stop.
     */
    private boolean downloading;

    /**
     * Preview URL taken from fileInfo after the detail loads. It is set to the empty string when
     * the detail is null, so hasOnlinePreviewUrl then depends only on thirdPreviewUrl.
     */
    private String previewUrl;
    /**
     * Third-party preview URL captured from fileInfo while parsing the intent. It lets preview
     * work before any file detail arrives.
     */
    private String thirdPreviewUrl;

    /**
     * Last non-null detail. onSyncPersonEvent compares its user list with personList.
     */
    private FileDetail fileDetail;
    /**
     * 是否使用加密标志
     */
    private boolean encrypted;
    /**
     * Value of the "fromwherekey" extra. "fromjs" turns off conversion to an online document.
     */
    private String fromWhere = null;
    //支持预览布局
    private View supportPreviewLayout;
    private TextView supportPreviewTitle;
    private TextView supportPreviewText2;

    private HorizontalScrollView scrollView;
    /**
     * Posts results of the background person query back to the thread that created the presenter.
     */
    protected Handler uiHandler = new Handler();
    /**
     * Carries the delayed auto-download click. onDestroy clears it so that click cannot fire on a
     * destroyed screen.
     */
    private Handler mainHandler;
    /**
     * Created lazily by getWebFilePresenter for the more dialog and released in destroyPresenter.
     */
    private WebFilePresenter webFilePresenter;

    /**
     * The intent is parsed here rather than in onCreate, so onCreate can already test fileInfo for
     * null.
     */
    public FilePreviewPresenter(FilePreviewActivity activity) {
        this.activity = activity;
        controller = new FilePreviewController(this);
        mainHandler = new Handler();
        parseIntent();
    }

    /**
     * The action code is handed to the controller as is: onCreate sends 0 and startDownloadNow
     * sends 1. With no file nothing is requested.
     */
    private void requestFileAction(int action) {
        if (fileInfo != null) {
            controller.requestFile(action, fileInfo);
        }

    }

    /**
     * A read count of 0 or less hides the read row. Without personDetail the whole share block is
     * hidden and the uploader's name and avatar are not loaded. The avatar URL asks for a 180 size
     * variant.
     */
    private void refreshShareInfo(int uploadCount, int readCount) {
        if (readCount <= 0) {
            readCountLayout.setVisibility(View.GONE);
        } else {
            readCountLayout.setVisibility(View.VISIBLE);
            readCountView.setText(activity.getResources().getString(R.string.file_read_count, readCount));
        }
        if (personDetail == null) {
            shareInfoLayout.setVisibility(View.GONE);
            return;
        }
        shareInfoLayout.setVisibility(View.VISIBLE);
        userNameView.setText(personDetail.name);
        dpiText.setText(activity.getResources().getString(R.string.file_devote_file, uploadCount));
        String photoUrl = ImageLoader.getSizedUrl(personDetail.photoUrl, 180);
        ImageLoader.loadAvatar(activity, photoUrl, portraitView);
    }

    /**
     * Hides the "not supported" area and shows the secondary preview button. Type 1 turns it into
     * a play button that calls playMedia directly. Type 0 and every other value route the click
     * through onClick, which maps action_online_preview to onPreviewClick.
     */
    private void setupOnlinePreviewButton(int type) {//正常共享下的预览文件逻辑，0：预览，1：播放
        supportPreviewLayout.setVisibility(View.GONE);

        TextView tvOnlinePreview = activity.findViewById(R.id.action_online_preview);

        tvOnlinePreview.setVisibility(View.VISIBLE);

        if (type == 0) {
            tvOnlinePreview.setText(R.string.tip_online_preview);
            tvOnlinePreview.setOnClickListener(this);

        } else if (type == 1) {
            tvOnlinePreview.setText(R.string.tip_online_play);
            tvOnlinePreview.setOnClickListener(this::playMedia);

        } else {
            tvOnlinePreview.setText(R.string.tip_online_preview);
            tvOnlinePreview.setOnClickListener(this);

        }
    }

    /**
     * downloading is set before the controller starts, so a back press during the request already
     * sees a download in flight. The repeat index from the cache is stored on fileInfo, which lets
     * two files with the same name get distinct local entries.
     */
    private void prepareDownload() {
        downloading = true;
        int position = YzjFileCache.nextFileIndex(fileInfo.getDownloadFileNameCompat());
        fileInfo.setFileNameRepeatValue(position);
        controller.startDownload(fileInfo);
    }

    /**
     * The controller is cancelled even when the views are gone, because onDestroy calls this after
     * the layout may have been torn down. The UI reset is skipped only in that case.
     */
    private void resetDownloadState() {
        downloading = false;
        controller.cancelDownload();
        //已经销毁
        if (actionButton == null || progressBar == null || progressText == null) return;
        refreshActionButton();
        progressBar.setProgress(0);
        progressText.setText(activity.getResources().getString(R.string.file_download_percent, 0));
        progressLayout.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

    /**
     * 能否转为在线文档
     */
    private boolean isOnlinePreviewable() {
        if ("fromjs".equals(fromWhere)) {
            return false;
        }
        if (fileInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(fileInfo.getFileId())) {
            return false;
        }
        if (!canShareFile()) {
            return false;
        }
        return FilePreviewUtils.isOfficeFile(fileInfo.getFileExt());
    }

    /**
     * Recomputes every action control from the current file state. It runs after views bind, after
     * the detail loads, after a download ends and on ActionBtnRefreshEvent.
     */
    private void refreshActionButton() {
        boolean readOnly = isReadOnly();// 是否是只读文件
        boolean canShare = canShareFile(); //文件是否具备共享功能
        boolean canPreviewOnline = canOpenOnline(); //是否能打开预览
        boolean canPreviewOffice = isOnlinePreviewable(); //是否能转为在线文档
        // The button stays disabled while an encrypted file already has a local copy. That is the
        // same lock that hides the more and cast buttons.
        actionButton.setEnabled(!isDownloadLocked());//设置按钮是否可用
        convertToOnlineDocText.setVisibility(canPreviewOffice ? View.VISIBLE : View.GONE); // 转在线文档入口

        // Decision table. Read-only files show only preview, or a "web only" tip when preview is
        // impossible. Writable files get "open" or "download" when shareable, and preview or
        // nothing otherwise. Example: writable, previewable, shareable, no local copy gives the
        // secondary preview button plus a main button reading the download string.
        if (readOnly) {// 只读模式
            if (canPreviewOnline) {
                // 隐藏不支持预览的提示
                hideSupportPreview();
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.tip_online_preview);
            } else {
                //展示“不支持预览”模式的控件
                showOnlyOpenTip(false);
                actionButton.setVisibility(View.GONE);
            }
        } else {// 读写权限
            if (canPreviewOnline) {// 支持预览
                if (canShare) {// 文件包含共享方式
                    setupOnlinePreviewButton(0);
                    actionButton.setVisibility(View.VISIBLE);
                    // The main button reads "open" once a local copy exists, otherwise "download".
                    // onActionButtonClick relies on this text to choose its branch.
                    String btnStr = FileOpenUtils.hasLocalCopy(fileInfo)
                            ? ResourceUtils.getString(R.string.file_open_file) : ResourceUtils.getString(R.string.tip_spec_file_download);

                    actionButton.setText(btnStr);
                } else {// 文件不包含共享方式
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.tip_online_preview);
                    hideSupportPreview();
                }
            } else {// 不支持预览
                if (canShare) {// 文件包含共享方式
                    actionButton.setVisibility(View.VISIBLE);
                    String btnStr = FileOpenUtils.hasLocalCopy(fileInfo)
                            ? ResourceUtils.getString(R.string.file_open_file) : ResourceUtils.getString(R.string.tip_spec_file_download);

                    actionButton.setText(btnStr);
                    showOnlyOpenTip(true);
                } else {// 不包含共享方式
                    actionButton.setVisibility(View.GONE);
                    showOnlyOpenTip(false);
                }
            }
        }
    }

    /**
     * Shows the display name, or the "unknown file" string when it is empty. It then shortens
     * names that wrap past four lines while keeping the extension visible.
     */
    private void showFileName() {
        if (fileInfo != null) {
            String fileName = fileInfo.getPreviewDisplayName();
            fileNameView.setText(TextUtils.isEmpty(fileName) ? ResourceUtils.getString(R.string.unknown_file) : fileName);

            fileNameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the setText below does not start
                    // another layout pass that runs this again.
                    fileNameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (fileNameView.getLineCount() > 4) {
                        // Cuts at the end of the fourth line, less 3 characters for "..." and the
                        // extension length, then appends "..." and the extension. Example: line
                        // end 120 with ext "pdf" keeps 114 characters and adds 6, giving 120
                        // again.
                        int lineEndIndex = fileNameView.getLayout().getLineEnd(3);
                        String fileExt = fileInfo == null ? "" : fileInfo.getFileExt();
                        int suffixLength = StringUtils3.isEmpty(fileExt) ? 0 : fileExt.length();
                        String text = fileNameView.getText().subSequence(0, lineEndIndex - 3 - suffixLength) + "..." + fileExt;
                        fileNameView.setText(text);
                    }
                }
            });
        }
    }

    /**
     * 右上角按钮
     */
    private void updateRightButton(boolean downloadLocked) {
        //已下载加密文件，禁止查看更多
        if (downloadLocked || isReadOnly() || isThirdPartyNoId()
                || (!UserPrefs.isPersonalSpace() && fileInfo.isThirdPartFile())) {
            activity.getTitleBar().setRightBtnStatus(View.GONE);
        } else {
            activity.getTitleBar().setRightBtnText(R.string.more);
            activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
        }
    }

    /**
     * Builds the confirm message with the file name and bolds the first occurrence of the
     * bold-part string. If that string is not found, indexOf gives -1, setSpan throws, and the
     * catch lets the dialog appear without bold text.
     */
    private void showConvertOnlineDialog() {
        SpannableStringBuilder msg = new SpannableStringBuilder(
                activity.getString(R.string.convert_online_doc_dialog_content, fileInfo.getFileName())
        );
        String boldPart = getStringRes(R.string.convert_online_doc_dialog_content_bold_part);
        int start = msg.toString().indexOf(boldPart);
        try {
            msg.setSpan(new BoldSpan(), start, start + boldPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogUtils.showConfirmDialog(activity, null, msg,
                getStringRes(R.string.btn_dialog_cancel), null,
                getStringRes(R.string.start_convert_to_online_doc), this::convertToOnlineDoc);
    }

    /**
     * Returns quietly when the activity can no longer host a dialog. The config's first flag is
     * the inverse of canShareFile.
     */
    private void showMoreDialog() {
        if (DialogUtils.isActivityUnusable(activity)) return;

        ShareFileConfig config = ShareFileConfig.withParams(!canShareFile(), fileInfo, 0);

        FileGridOpBottomDialog.Companion.createDialog().setConfig(config).setPresenter(getWebFilePresenter())
                .show(activity.getSupportFragmentManager(), FileGridOpBottomDialog.Companion.getTAG());
    }

    /**
     * Chooses by the button's current text, as set by refreshActionButton. The preview text means
     * preview. Otherwise it opens the local copy if one is recorded, or downloads after storage
     * checks.
     */
    private void onActionButtonClick() {
        if (TextUtils.equals(ResourceUtils.getString(R.string.tip_online_preview), actionButton.getText().toString())) {
            if (canOpenOnline()) {
                previewOnline();
            }
            return;
        }
        if (FileOpenUtils.hasLocalCopy(fileInfo)) {
            String path = YzjFileCache.getLocalPath(fileInfo);
            // The cache can still list a copy whose file is gone. The record is then removed and
            // the button reset to "download", so the next click downloads again.
            if (TextUtils.isEmpty(path) || !FileHelper.fileExists(path)) {
                //文件删除了
                ToastUtils.show(activity, R.string.fm_file_delete);
                FileOpenUtils.deleteLocalCopy(path);
                actionButton.setText(R.string.tip_spec_file_download);
                return;
            }
            openLocalFile();
        } else {
            long availableSize = FileOpenUtils.getAvailableStorage();
            // An available size of 0 or less is treated as missing storage permission. A positive
            // size smaller than the file length stops with a "not enough memory" toast.
            if (availableSize <= 0) {
                //没有存储权限
                ToastUtils.show(activity, R.string.tip_no_storage_perm);
                return;
            }
            if (availableSize < fileInfo.getFileLength()) {
                //剩余空间不够下载文件
                ToastUtils.show(activity, R.string.file_tip_no_enough_memory);
                return;
            }
            Runnable download = this::startDownloadNow;
            // Third-party files download straight away. All others first fetch a download URL,
            // store it on fileInfo when the response is non-empty, and download either way. On
            // network failure only a toast is shown.
            if (fileInfo.shouldUseThirdPartyDownloadUrl()) {
                download.run();
            } else {
                // File id, bizkey and watermark are inserted as strings into the query. A fixed
                // locale keeps the formatting independent of the device's language.
                String url = String.format(Locale.US, "/docrest/doc/user/getdownloadfileurl?fileId=%s&bizkey=%s&watermark=%s",
                        fileInfo.getFileId(), fileInfo.getBizKey(), fileInfo.getWatermark());
                NetManager.getInstance().sendRequest(new JSONRequest(url, "{}", new Response.ResponseListener<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            fileInfo.setDownloadUrlFetchedFromGetDownloadFileUrl(s);
                        }
                        download.run();
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        ToastUtils.showText(e.getErrorMessage());
                    }
                }));
            }

        }
    }

    /**
     * With the "startDownload" extra, the button is refreshed first so its text is set. The click
     * is then simulated 500 ms later on mainHandler, which onDestroy clears.
     */
    private void checkAutoDownload() {
        boolean startDownload = activity.getIntent().getBooleanExtra("startDownload", false);
        if (startDownload) {
            refreshActionButton();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onActionButtonClick();
                }
            }, 500);
        }
    }

    /**
     * Returns true only when a download was running. The controller is paused and then reset,
     * which cancels it. In the PPT share flow the activity also finishes.
     */
    private boolean handleBack() {//返回
        if (downloading) {//当前文件在下载中
            cancelDownloadTask();
            resetDownloadState();
            if (finishOnExit) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 文件不支持预览的时候,显示打开方式
     *
     * @param onlyOpen 是否显示下载按钮
     */
    private void showOnlyOpenTip(boolean onlyOpen) {
        supportPreviewLayout.setVisibility(View.VISIBLE);

        supportPreviewTitle.setText(onlyOpen ? R.string.tip_spec_file_only_open_download : R.string.tip_spec_file_only_open_web);
        supportPreviewText2.setVisibility(View.GONE);

        if (fileInfo != null && isMediaExt(fileInfo.getFileExt())) {
            setupOnlinePreviewButton(1);
        }
    }

    /**
     * Binds views, fills name, size and icon, wires listeners, then sets the action, more and cast
     * controls. fileInfo must be non-null here, which onCreate guarantees.
     */
    private void initViews() {
        fileNameView = (TextView) activity.findViewById(R.id.fileName);
        fileSizeView = (TextView) activity.findViewById(R.id.fileSize);
        actionButton = (TextView) activity.findViewById(R.id.actionBtn);
        convertToOnlineDocText = (TextView) activity.findViewById(R.id.tv_convert_to_online_doc);

        supportPreviewLayout = activity.findViewById(R.id.supportPreviewLL);
        supportPreviewTitle = activity.findViewById(R.id.support_preview_text1);
        supportPreviewText2 = activity.findViewById(R.id.support_preview_text2);

        portraitView = (ImageView) activity.findViewById(R.id.file_portrait_iv);
        userNameView = (TextView) activity.findViewById(R.id.file_username_tv);
        progressText = (TextView) activity.findViewById(R.id.tv_filepreview_prograss);

        dpiText = (TextView) activity.findViewById(R.id.file_dpi_tv);
        shareInfoLayout = (RelativeLayout) activity.findViewById(R.id.layout_share_info);
        allLayout = activity.findViewById(R.id.layout_all);
        scrollView = (HorizontalScrollView) activity.findViewById(R.id.file_scrollView);
        gridView = (GridView) activity.findViewById(R.id.file_gridView_header);
        progressLayout = (LinearLayout) activity.findViewById(R.id.ll_download_progress);
        cancelDownView = (ImageView) activity.findViewById(R.id.iv_cancel_down);
        progressBar = (ProgressBar) activity.findViewById(R.id.downloadProgress);
        fileIconView = (ImageView) activity.findViewById(R.id.fileIcon);
        readCountView = (TextView) activity.findViewById(R.id.tv_readcount);
        readCountLayout = (RelativeLayout) activity.findViewById(R.id.layout_readcount);
        // The cast icon arrives through ViewRouter's callback. castView may still be null when
        // updateCastView runs below, and that method then returns without changing anything.
        ViewRouter.loadView(activity, "/cast/view/icon", new ViewSwapper(activity.findViewById(R.id.fag_xtfile_v_cast)) {
            @Override
            public void showResult(@NonNull View view) {
                super.showResult(view);
                castView = view;
            }
        });

        showFileName();
        long fileLength = fileInfo.getFileLength();
        // A length of zero or less hides the size line instead of showing a zero size.
        if (fileLength <= 0) {
            fileSizeView.setVisibility(View.GONE);
        } else {
            fileSizeView.setVisibility(View.VISIBLE);
            String fileSize = StringUtils3.formatFileSize(String.valueOf(fileLength));
            fileSizeView.setText(fileSize);
        }
        int id = ImageUitls.getFileIconRes(fileInfo.getFileExt(), true, fileInfo.isEncrypted(), fileInfo.isSmartDoc());
        // Image files show a W260 thumbnail from the file id, with the type icon as placeholder.
        // Every other type shows the static icon.
        if (id == R.drawable.v10_file_icon_image) {//如果是图片，加载缩略图
            String url = YzjRemoteUrlAssembler.buildDownloadUrl(fileInfo.getFileId(), YzjRemoteUrlAssembler.DownloadType.W260, null);
            ImageLoader.loadImage(activity, url, fileIconView, id, false);
        } else {
            fileIconView.setImageResource(id);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes personList directly. Each entry is passed both as a
                // PersonDetail id source and as its Header type.
                if (personList == null || personList.isEmpty()) return;
                openUserInfo(personList.get(position).id, (Header) personList.get(position));
            }
        });
        progressBar.setMax(100);
        actionButton.setOnClickListener(this);
        convertToOnlineDocText.setOnClickListener(this);
        readCountLayout.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        shareInfoLayout.setOnClickListener(this);
        cancelDownView.setOnClickListener(this);
        activity.getTitleBar().setTopRightClickListener(this);

        // First pass at "more". Outside the personal space it needs no download lock and a
        // non-third-party file; inside it needs no lock and a file id. updateRightButton below can
        // still hide it.
        boolean downloadLocked = isDownloadLocked();
        if (!UserPrefs.isPersonalSpace()) {
            if (!downloadLocked && !fileInfo.isThirdPartFile()) {
                activity.getTitleBar().setRightBtnText(R.string.more);
                activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
            }
        } else {
            if (!downloadLocked && !StringUtils3.isEmpty(fileInfo.getFileId())) {
                activity.getTitleBar().setRightBtnText(R.string.more);
                activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
            }
        }
        refreshActionButton();
        updateRightButton(downloadLocked); //设置右上角更多图标按钮
        updateCastView(downloadLocked); //设置投屏图标按钮
        initYunSource();
    }

    /**
     * Asks the controller to refresh the detail with a follow-up. onFileDetailLoaded runs the
     * callback it receives after redrawing the screen.
     */
    private void runWithPermission(Runnable runnable) {
        if (fileInfo != null) {
            controller.refreshFileDetail(personDetail, fileInfo, runnable);
        }
    }

    private void loadFileDetail() {
        // The loading dialog is dismissed in onFileDetailLoaded once the detail returns, whether
        // or not it is null.
        LoadingDialogs.getInstance().show(activity, R.string.please_waiting, false, false);

        if (fileInfo != null) {
            controller.loadFileDetail(personDetail, fileInfo, null);
        }

    }

    private WebFilePresenter getWebFilePresenter() {
        if (webFilePresenter == null)
            webFilePresenter = new WebFilePresenter(activity, fileInfo);

        return webFilePresenter;
    }

    /**
     * Skips empty ids, ids starting with "XT-" or "EXT_", and persons whose hasOpened is negative.
     * Others open the user info screen with a slide-in transition.
     */
    private void openUserInfo(String personId, Header header) {
        if (StringUtils3.isEmpty(personId) || header == null || personId.startsWith("XT-") || personId.startsWith("EXT_")) {
            return;
        }
        if (header instanceof PersonDetail) {
            if (((PersonDetail) header).hasOpened < 0) {
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
        intent.putExtra("userId", personId);
        intent.putExtra("header", header);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    /**
     * A URI carrying "fileid" builds the file from the fileid, filename, fileext and filesize
     * parameters. Otherwise the file, person, PPT flag, JS-bridge params and encryption flag come
     * from extras. The encryption flag defaults to the file's own flag.
     */
    private void parseIntent() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (SchemeRouter.getUriParam(uri, "fileid") != null) {
                String fileId = SchemeRouter.getUriParam(uri, "fileid");
                String fileName = SchemeRouter.getUriParam(uri, "filename");
                String fileExt = SchemeRouter.getUriParam(uri, "fileext");
                long fileLen = parseFileSize(SchemeRouter.getUriParam(uri, "filesize"));
                fileInfo = new KdFileInfo(fileId, fileName, fileExt, fileLen, "");
            } else {
                personDetail = (PersonDetail) activity.getIntent().getSerializableExtra("filefromdetail");
                finishOnExit = activity.getIntent().getBooleanExtra("pptShare", false);
                fileInfo = (KdFileInfo) activity.getIntent().getSerializableExtra("previewfile");
                String showFileJsBridgeExtraParams = activity.getIntent().getStringExtra("showFileJsBridgeExtraParams");
                if (fileInfo != null) {
                    fileInfo.setShowFileJsBridgeExtraParams(showFileJsBridgeExtraParams);
                }
                // In the URI path this line is not reached, so encrypted stays false and
                // setEncrypted below clears the flag on the new file.
                encrypted = activity.getIntent().getBooleanExtra("Extra_File_Is_Encrypted", fileInfo != null && fileInfo.isEncrypted());
            }

            String sourceName = intent.getStringExtra("extra_source_name");
            fromWhere = intent.getStringExtra("fromwherekey");
            if (fileInfo != null) {
                fileInfo.setEncrypted(encrypted);
                fileInfo.setSourceName(sourceName);
                thirdPreviewUrl = fileInfo.getThirdPreviewUrl();
            }
        }
    }

    /**
     * Hides cast when the cast plugin is off, when the download is locked, or when the file cannot
     * be opened online or is read-only. Nothing changes while the cast view has not been delivered
     * yet.
     */
    private void updateCastView(boolean isNeedDownload) {
        if (castView == null) {
            return;
        }

        boolean isCastPluginInstalled = DelegateHelper.INSTANCE.isEnableCast();
        if (!isCastPluginInstalled) {
            castView.setVisibility(View.GONE);
            return;
        }

        final boolean isReadOnlyFile = !canOpenOnline() || isReadOnly();
        castView.setVisibility(isNeedDownload || isReadOnlyFile ? View.GONE : View.VISIBLE);
    }

    /**
     * A cloud-folder source replaces the normal layout with a folder row showing the folder name
     * and, if present, the owner. Without one the normal layout shows.
     */
    private void initYunSource() {
        yunSourceLayout = activity.findViewById(R.id.xtfile_ll_yun_file_source);
        yunSourceTitle = activity.findViewById(R.id.xtfile_item_yun_source_title);
        yunSourceDetail = activity.findViewById(R.id.xtfile_item_yun_source_detail);

        YunFileBean bean = fileInfo.getYunFile();
        if (bean == null) {
            yunSourceLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
        } else {
            yunSourceLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);

            yunSourceTitle.getSmallTitleHolder().setTitleRes(R.string.fag_xtfile_viewer_yunfile_from_text);

            yunSourceDetail.getContactInfoHolder().setIconRes(R.drawable.folder_icon_public_file);
            yunSourceDetail.getContactInfoHolder().setTitle(bean.getFolder_name());
            if (!TextUtils.isEmpty(bean.getOwner_name())) {
                yunSourceDetail.getContactInfoHolder().setSubtitle(ResourceUtils.getString(R.string.fag_xtfile_viewer_yunfile_folder_owner) + bean.getOwner_name());
            }
        }

        // The listener is attached even when the folder row is hidden. A click opens the folder
        // URL, or shows a toast when no URL is known.
        yunSourceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileInfo.getYunFile() != null && !TextUtils.isEmpty(fileInfo.getYunFile().getUrl())) {
                    LightAppUIHelper.goToUrl(activity,
                            fileInfo.getYunFile().getUrl(), ResourceUtils.getString(R.string.file_preview_text));
                } else {
                    ToastUtils.show(activity, R.string.search_tips_ext3);
                }
            }
        });

    }

    /**
     * Builds and saves the storage record for a finished download. Third-party files with a no-id
     * URL are keyed by that URL, the rest by the file's common source.
     */
    @NotNull
    private static YzjStorageData buildStorageData(KdFileInfo info) {
        //已下载成功，存入缓存
        YzjStorageData md = new YzjStorageData();
        md.downloadTime = AppTimeManager.getInstance().now();
        md.fileExt = info.getFileExt();
        if (info.isThirdDemonPreview() && !TextUtils.isEmpty(info.getNoFileIdDownloadUrl())) {//第三方
            md.source = YzjStorageData.generateThirdNoFileIdSource(info.getNoFileIdDownloadUrl());
        } else {//有文件ID
            md.source = YzjStorageData.generateCommFileSource(info);
        }
        md.fileKey = ResourceUtils.generateFileKey();
        md.fileName = info.getDownloadFileNameCompat();
        md.fileSize = info.getFileLength();
        String sourceName = ResourceUtils.getString(R.string.fm_source_name_other);
        // The source name falls back in order: group name when a group id is set, then the file's
        // source name, then the default string. With a group id whose group is missing from the
        // cache, the default is used even if a source name exists.
        if (!TextUtils.isEmpty(info.getGroupId())) {
            Group group = Cache.getGroup(info.getGroupId());
            if (group != null && !TextUtils.isEmpty(group.groupName)) {
                sourceName = group.groupName;
            }
        } else if (!TextUtils.isEmpty(info.getSourceName())) {
            sourceName = info.getSourceName();
        }

        md.sourceName = sourceName;
        md.displayName = YzjFileCache.getDisplayName(info);
        YzjFileCache.saveStorageData(md);
        return md;
    }

    /**
     * Compares the lower-cased extension, without a dot, against six audio and video types. "MP4"
     * matches, ".mp4" and empty strings do not.
     */
    private static boolean isMediaExt(String ext) {
        if (StringUtils3.isEmpty(ext)) return false;
        String[] exts = new String[]{"mp4", "mov", "mp3", "wav", "flac", "aac"};
        for (String str : exts) {
            if (str.equals(ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Third-party preview needs the team preview switch and a third-party preview file that is not
     * read-only. It also needs a previewable extension, a non-blank no-id download URL, and a
     * length of at most 31457280 bytes.
     */
    private static boolean canPreviewOnline(KdFileInfo fileInfo) {
        if (!TeamConfig.isFilePreview()) return false;
        return fileInfo != null
                && fileInfo.isThirdDemonPreview()
                && !fileInfo.isReadOnly()
                && FilePreviewUtils.isPreviewableExtension(fileInfo.getFileExt())
                && !StringUtils3.isBlank(fileInfo.getNoFileIdDownloadUrl())
                && fileInfo.getFileLength() <= 31457280L;
    }

    /**
     * The View parameter lets this serve as the dialog's confirm listener. On success the
     * response's "url" field is routed, and a response that fails to parse is only printed. On
     * failure the loading dialog is dismissed and any error message is shown.
     */
    private void convertToOnlineDoc(View view) {
        LoadingDialogs.getInstance().showMessage(activity, activity.getString(R.string.converting_to_online_doc), true, true);
        String url = "/kdrive/wps/yzjclient/convertWpsFile?file_id=" + fileInfo.getFileId();
        NetManager.getInstance().sendRequest(new JSONRequest(0, url, 0, "",
                new Response.ResponseListener<String>() {
                    @Override
                    protected void onFail(NetworkException exception) {
                        LoadingDialogs.getInstance().dismiss();
                        if (exception != null) ToastUtils.showText(exception.getErrorMessage());
                    }

                    @Override
                    protected void onSuccess(String json) {
                        LoadingDialogs.getInstance().dismiss();
                        ToastUtils.showRes(R.string.converted_to_online_doc);

                        try {
                            JSONObject obj = new JSONObject(json);
                            SchemeRouter.route(activity, obj.optString("url"));
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Order matters: prepareDownload marks the download and starts it before action code 1 is sent
     * to the controller.
     */
    private void startDownloadNow() {
        prepareDownload();
        requestFileAction(1);
    }

    /**
     * Only files with a preview URL open. Others get the same failure toast as a failed
     * verification.
     */
    private void openFile() {
        if (hasOnlinePreviewUrl()) {
            controller.openPreview(fileInfo, activity);
        } else {
            ToastUtils.show(activity, R.string.toast_27);
        }
    }

    /**
     * Called by the third-party preview check. A verified result with a file id deletes an
     * existing local copy that has no watermark, adopts the returned info, then refreshes the
     * detail before opening. Any other result dismisses the loading dialog shown in previewOnline.
     */
    private void onVerified(boolean verified, KdFileInfo info, String path, boolean hasWatermark) {
        if (verified && info != null && !TextUtils.isEmpty(info.getFileId())) {
            if (!hasWatermark && !TextUtils.isEmpty(path) && new File(path).exists()) {
                FileUtils2.deleteFile(path);
            }
            fileInfo = info;
            runWithPermission(this::openFile);
        } else {
            LoadingDialogs.getInstance().dismiss();
            ToastUtils.show(activity, R.string.toast_27);
        }
    }

    /**
     * Uses the id-based download URL when there is a file id, otherwise the no-id URL. It returns
     * without action when neither exists. The URL, extension and name are added as encoded query
     * parameters of the player page.
     */
    private void playMedia(View v) {
        String url;
        if (!StringUtils3.isEmpty(fileInfo.getFileId())) {
            url = YzjRemoteUrlAssembler.buildDownloadUrl(fileInfo.getFileId(), YzjRemoteUrlAssembler.DownloadType.NONE, null);
        } else {
            if (StringUtils3.isEmpty(fileInfo.getNoFileIdDownloadUrl())) return;
            url = fileInfo.getNoFileIdDownloadUrl();
        }

        Uri uri = Uri.parse(UrlUtils.getFullUrl("/imbu/player/index.html")).buildUpon()
                .appendQueryParameter("src", url).appendQueryParameter("ext", fileInfo.getFileExt())
                .appendQueryParameter("fileName", fileInfo.getFileName()).build();
        LightAppUIHelper.goToUrl(activity, uri.toString());
    }

    /**
     * 动态调整头像表格的宽度
     */
    private void refreshPersonGrid() {
        if (personList != null && !personList.isEmpty() && shareInfoLayout.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.width = (personList.size()) * (ResourceUtils.Dimens.dp(60.0F) + ResourceUtils.Dimens.dp(8.0F));
            gridView.setLayoutParams(params);
            gridView.setNumColumns(personList.size());
            gridView.setColumnWidth(ResourceUtils.Dimens.dp(60.0F));// 设置列表项宽
            gridView.setHorizontalSpacing(ResourceUtils.Dimens.dp(8.0F));// 设置列表项水平间距
            gridView.setStretchMode(GridView.NO_STRETCH);

            if (adapter == null) {
                adapter = new SentToPersonsAdapter(activity, personList);
                gridView.setAdapter(adapter);
            } else {
                adapter.setData(personList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A route for the gardavex scheme takes priority. In the PPT share flow the local path is
     * returned to the caller instead of being opened.
     */
    private void openLocalFile() {
        String path = YzjFileCache.getLocalPath(fileInfo);
        String schema = "gardavex://openfile?filePath=" + Uri.encode(path);
        if (Router2.navigate(activity, schema)) {
            return;
        }
        if (finishOnExit) {
            //PPT分享
            Intent intent = new Intent();
            intent.putExtra("extra_share_file", path);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            FileOpenUtils.openFile(activity, fileInfo, !canShareFile());
        }
    }

    /**
     * Does nothing while uploadCount is zero or below. The user name prefers the file owner's
     * name, and the user id prefers personDetail's id over the owner id.
     */
    private void openFileShare() {
        if (uploadCount <= 0) return;
        Intent intent = new Intent(activity, MyAllFilesActivity.class);
        intent.putExtra("groupId", fileInfo.getGroupId());
        intent.putExtra("userName", fileInfo.getOwnerName() == null ? personDetail.name : fileInfo.getOwnerName());
        intent.putExtra("userId", personDetail != null ? personDetail.wbUserId : fileInfo.getOwnerId());
        activity.startActivity(intent);
    }

    /**
     * Routes every click registered in initViews and setupOnlinePreviewButton. btn_right is the
     * title bar's "more" button. The cancel icon logs whether a running download was stopped.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_online_preview:
            case R.id.support_preview_text2:
                onPreviewClick();
                break;
            case R.id.actionBtn:
                onActionButtonClick();
                break;
            case R.id.layout_readcount:
                Bundle bundle = new Bundle();
                bundle.putSerializable("fileinfokey", fileInfo);
                IntentLauncher.startActivity(activity, FileSharePersonActivity.class, bundle);
                break;
            case R.id.file_portrait_iv:
            case R.id.layout_share_info:
                openFileShare();
                break;
            case R.id.iv_cancel_down:
                boolean canceled = handleBack();
                Logger.info("CancelDown", "state:" + canceled);
                break;
            case R.id.btn_right:
                showMoreDialog();
                break;
            case R.id.tv_convert_to_online_doc:
                showConvertOnlineDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads sharers from the person cache when fewer are shown than the detail lists. The query
     * runs on the thread pool, and the grid is updated through uiHandler.
     */
    public void onSyncPersonEvent() {
        if (personDetail != null && fileDetail != null && fileDetail.users != null && fileDetail.users.size() > 0) {
            int count = personList == null ? 0 : personList.size();
            if (count < fileDetail.users.size()) {
                ThreadPool.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        List<PersonDetail> pd = PersonCacheDao.getInstance().queryInBatchesByWbUserId(fileDetail.users, personDetail.isExtPerson(), false);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                personList = new ArrayList<>(pd);
                                refreshPersonGrid();
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Order: stop when there is no file, register for events, bind views, schedule any auto
     * download, send action 0, then load the detail that fills in share info and preview URL.
     */
    @Override
    public void onCreate() {
        if (fileInfo == null) {
            ToastUtils.show(activity, R.string.file_error);
            activity.finish();
            return;
        }
        EventBus.getDefault().register(this);
        initViews();
        checkAutoDownload();
        requestFileAction(0);
        loadFileDetail();
    }

    /**
     * The pending auto click is cleared before the download reset, so it cannot run afterwards.
     * The download reset also cancels the controller.
     */
    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        resetDownloadState();
        EventBus.getDefault().unregister(this);
        LoadingDialogs.getInstance().dismiss();

        destroyPresenter();
    }

    /**
     * Releases the lazily created WebFilePresenter. A new one is built if the more dialog opens
     * again.
     */
    public void destroyPresenter() {
        if (webFilePresenter != null) {
            webFilePresenter.onDestroy();
            webFilePresenter = null;
        }
    }

    /**
     * Returns false when nothing is downloading. Otherwise it pauses first and asks. The negative
     * button calls cancelDownload, which resumes the controller's download. The positive button
     * resets the state and, in the PPT flow, finishes.
     */
    public boolean confirmCancelDownload() {
        if (!downloading) return false;
        cancelDownloadTask();
        DialogUtils.showConfirmDialog(activity, getStringRes(R.string.tip), getStringRes(R.string.file_cancel_download_file),
                ResourceUtils.getString(R.string.custom_dialog_reg_device_negative), new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelDownload();
                    }
                }, ResourceUtils.getString(R.string.custom_dialog_reg_device_positive), new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetDownloadState();
                        if (finishOnExit) {
                            activity.finish();
                        }
                    }
                });
        return true;
    }

    /**
     * Sharing needs the safety config to be open and the file to have an id or a no-id download
     * URL.
     */
    private boolean canShareFile() {
        return FileSafeUtils.isConfigOpen() && !isThirdPartyNoId();
    }

    /**
     * 能否打开预览（包含在线预览或拉起第三方阅读）
     */
    private boolean canOpenOnline() {
        return hasOnlinePreviewUrl() || canPreviewOnline(fileInfo);
    }

    private boolean isReadOnly() {
        return (fileInfo != null && fileInfo.isReadOnly());
    }

    /**
     * Needs the team preview switch and either previewUrl, filled after the detail loads, or
     * thirdPreviewUrl, filled from the intent.
     */
    private boolean hasOnlinePreviewUrl() {
        return TeamConfig.isFilePreview() && (!StringUtils3.isBlank(previewUrl) || !StringUtils3.isBlank(thirdPreviewUrl));
    }

    /**
     * 点击预览
     */
    private void onPreviewClick() {
        previewOnline();
    }

    /**
     * A null or non-numeric size becomes 0. For example "abc" gives 0, which later hides the size
     * line.
     */
    private long parseFileSize(String sizeStr) {
        long fileLen = 0;
        try {
            fileLen = Long.parseLong(sizeStr);
        } catch (Exception e) {
        }
        return fileLen;
    }

    /**
     * A preview URL wins. Otherwise a qualifying third-party file is verified first, with a
     * loading dialog shown after 350 ms, and onVerified finishes the job.
     */
    private void previewOnline() {
        if (hasOnlinePreviewUrl()) {
            controller.openPreview(fileInfo, activity);
        } else if (canPreviewOnline(fileInfo)) {
            LoadingDialogs.getInstance().showDelayed(activity, ResourceUtils.getString(R.string.loading_wait), true, false, 350L);
            FilePreviewUtils.checkThirdPartyPreview(fileInfo, this::onVerified);
        }
    }

    /**
     * Delivered on the main thread, so the button refresh may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionBtnUpdate(ActionBtnRefreshEvent refresh) {
        refreshActionButton();
    }

    private String getStringRes(int stringRes) {
        return activity.getResources().getString(stringRes);
    }

    private void hideSupportPreview() {
        supportPreviewLayout.setVisibility(View.GONE);
    }

    /**
     * Locked only when the file is both encrypted and already downloaded.
     */
    private boolean isDownloadLocked() {
        return FileOpenUtils.hasLocalCopy(fileInfo) && encrypted;
    }

    /**
     * True when the file has neither an id nor a no-id download URL.
     */
    private boolean isThirdPartyNoId() {
        return StringUtils3.isEmpty(fileInfo.getFileId()) && StringUtils3.isEmpty(fileInfo.getNoFileIdDownloadUrl());
    }

    /**
     * Pauses rather than cancels. resetDownloadState performs the controller cancel.
     */
    private void cancelDownloadTask() {
        controller.pauseDownload();
    }

    private void cancelDownload() {
        controller.resumeDownload();
    }

    /**
     * Progress is a percentage, matching the bar's maximum of 100 set in initViews.
     */
    @Override
    public void onDownloadProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(activity.getResources().getString(R.string.file_download_percent, progress));
    }

    /**
     * Clears the download flag and progress views. The button is then redrawn, which re-enables it
     * unless the download lock applies.
     */
    @Override
    public void onDownloadError() {
        downloading = false;
        ToastUtils.show(activity, R.string.file_download_error);
        progressBar.setProgress(0);
        progressLayout.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        refreshActionButton();
    }

    /**
     * Disables the action button until a later refreshActionButton re-enables it, and hides the
     * tip area while the progress row shows.
     */
    @Override
    public void onDownloadStart() {
        actionButton.setEnabled(false);
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        supportPreviewLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the cache, saves the storage record, and scans the path and saves it to the album. It
     * then redraws the button, which now reads "open", and opens the file right away.
     */
    @Override
    public void onDownloadSuccess() {
        downloading = false;
        progressLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);
        ToastUtils.show(activity, R.string.download_success);
        progressText.setVisibility(View.GONE);

        YzjFileCache.markDownloaded(fileInfo);
        YzjStorageData md = buildStorageData(fileInfo);

        String path = YzjFileCache.getLocalPath(fileInfo);
        MediaFileUtils.scanMediaFile(path);
        AlbumSaver.saveToAlbum(path, md.fileExt, null);

        refreshActionButton();

        openLocalFile();
    }

    /**
     * Ignored once the activity is destroyed. A detail updates fileInfo, previewUrl, the counts
     * and sharers. A null detail clears previewUrl and hides the read count. Both paths then
     * redraw all controls and run the callback last, so the callback sees the refreshed state.
     */
    @Override
    // 获取文件详细信息
    public void onFileDetailLoaded(FileDetail detail, Runnable callback) {
        if (ActivityUtils.isDestroyed(activity)) return;
        LoadingDialogs.getInstance().dismiss();
        if (detail != null) {
            fileDetail = detail;
            fileInfo.updateFileDetail(detail);
            previewUrl = fileInfo.getYzjPreviewUrl();
            uploadCount = detail.uploadCount;
            personList = detail.personDetailList;
            if (personList != null) {
                refreshShareInfo(detail.uploadCount, detail.readCount);
            }
            if (personDetail != null && detail.users != null && detail.users.size() > 0) {
                int count = personList == null ? 0 : personList.size();
                if (count < detail.users.size()) {
                    // Pending ids are the detail's users minus those already loaded. Example:
                    // users [a, b, c] with person a known leaves [b, c]. For an external viewer
                    // these become [b_ext, c_ext] and are fetched in the background; otherwise
                    // they go to the person sync.
                    List<String> pending = new ArrayList<>(detail.users);
                    for (int i = 0; i < count; i++) {
                        pending.remove(personList.get(i).wbUserId);
                    }
                    if (personDetail.isExtPerson()) {
                        for (int i = 0; i < pending.size(); i++) {
                            pending.set(i, pending.get(i) + "_ext");
                        }
                        ThreadPool.getExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                IntentLauncher.fetchPersonsByIds(pending, null);
                            }
                        });
                    } else {
                        PersonSyncManager.getInstance().syncPersons(pending, 1);
                    }
                }
            }
            refreshPersonGrid();
        } else {
            previewUrl = "";
            refreshShareInfo(0, 0);
        }
        updateCastView(isDownloadLocked());
        refreshActionButton();
        showFileName();
        updateRightButton(isDownloadLocked());
        if (callback != null) {
            callback.run();
        }
    }
}
