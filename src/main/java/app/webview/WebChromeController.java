/*
 * Bridges a WebView's page events (JavaScript dialogs, progress, titles, fullscreen video and file
 * inputs) to the hosting activity through helper objects. File inputs flow from
 * chooseFileWithTimeout or openFileChooser into chooseFiles, which picks a dialog by MIME type,
 * and results come back through UploadListener or onFilesChosen into the single pending
 * filePathCallback. Fullscreen views are added to the host's web container by showCustomView and
 * undone by hideCustomView, which restores the orientation and window flags saved earlier. attach
 * must be called before any prompt arrives, and onUrlChanged, onAttached and attachUrlHolder feed
 * the state reported by getHitTestResult, progress and title updates.
 */
package app.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.HBIS.yzj.R;
import com.galvonex.web.ui.WebHost;
import com.galvonex.web.view.PageUrlHolder;
import com.galvonex.web.view.WebViewActivityBinder;
import com.galvonex.web.view.WebViewHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.event.AppLogger;
import chooser.FileChooserCallback;
import app.event.ConfigManager;
import app.event.JsBridge;
import app.web.files.DialogHelper;
import app.web.files.FileChooser;
import app.util.StringUtils3;
import log.Logger;
import permission.PermissionConstants;
import permission.PermissionUtils;

public class WebChromeController implements WebController, FileChooserCallback {
    private static final String TAG = "h";
    private final WebViewActivityBinder host;
    private final FileChooser.Listener uploadListener = new UploadListener();
    private final FileChooser chooserHelper;
    @Nullable
    private ValueCallback<Uri[]> filePathCallback;
    private JsBridge jsInterceptor;
    private final DialogHelper dialogHelper;
    private ViewGroup customViewContainer;
    private View customView;
    private CustomViewCallback customViewCallback;
    /**
     * Orientation saved by showCustomView before it switches to user rotation, restored by
     * hideCustomView.
     */
    private int originalOrientation;
    private PageUrlHolder titleCallback;
    private String url;
    /**
     * Last value from onProgressChanged, reported together with url by getHitTestResult.
     */
    private int progress = 0;
    private WebViewHandler progressListener;

    public WebChromeController(WebViewActivityBinder host) {
        this.host = host;
        dialogHelper = new DialogHelper(host);
        chooserHelper = new FileChooser(host);
    }

    /**
     * Blank entries are dropped first, then the branch is chosen by what is left. For example,
     * ["image/png", " "] becomes ["image/png"], so only the photo flow opens; ["image/png",
     * "video/mp4"] is mixed and goes to the source dialog with both types; null or all-blank input
     * uses the config switch to decide between the general source dialog and the photo dialog.
     */
    private void chooseFiles(@Nullable String[] allTypes, boolean isCapture, boolean directly, String isMultiple) {
        // Re-set on every call so results from any dialog opened below reach UploadListener.
        chooserHelper.setListener(uploadListener);
        if (allTypes != null) {
            allTypes = Arrays.stream(allTypes).filter(WebChromeController::isValidPath).toArray(String[]::new);
        }
        if (allTypes == null || allTypes.length == 0) {
            if (ConfigManager.getInstance().isFileUploadEnabled()) {
                chooserHelper.showSourceDialog(false, isCapture, null, isMultiple);
            } else {
                chooserHelper.showPhotoDialog(false, isCapture);
            }
        } else {
            if (Arrays.stream(allTypes).allMatch(WebChromeController::isImageType)) {
                //为图片时 只能选图片
                if (directly) {
                    chooserHelper.takePhoto(false);
                } else {
                    chooserHelper.showPhotoDialog(false, isCapture);
                }
            } else if (Arrays.stream(allTypes).allMatch(WebChromeController::isVideoType)) {
                //为视频时 只能选视频
                if (directly) {
                    chooserHelper.recordVideo(true);
                } else {
                    chooserHelper.showVideoDialog(isCapture, true);
                }
            } else {
                chooserHelper.showSourceDialog(false, isCapture, allTypes, isMultiple);
            }
        }
    }

    private static boolean isValidPath(String path) {
        return !StringUtils3.isBlank(path);
    }

    private static boolean isImageType(String type) {
        return type != null && type.startsWith("image/");
    }

    private static boolean isVideoType(String type) {
        return type != null && type.startsWith("video/");
    }

    //------------------------------------------------------------------------------------------------
    public final void requestStoragePermission(final String origin, final WebChromeController.PermissionCallback callback) {
        // A destroyed host returns before the callback is invoked.
        if (host.isDestroyed()) return;
        if (!PermissionUtils.hasPermissions(host.getActivity(), PermissionConstants.PERMISSIONS)) {
            PermissionUtils.requestPermissions(host.getActivity(), 100, PermissionConstants.PERMISSIONS);
        }
        // The callback is invoked with allow true and retain false right after the check, without
        // waiting for the permission request to finish.
        callback.invoke(origin, true, false);
    }

    public final boolean onConsoleMessage(String message, int lineNumber, String sourceId) {
        Logger.debug(TAG, "onConsoleMessage: " + message + " -- From line "
                + lineNumber + " of " + sourceId);
        // Returning true marks the message as handled after it is written to the debug log.
        return true;
    }

    /**
     * The dialog's confirm or dismiss is mapped onto the page's callback; the return value comes
     * from dialogHelper.
     */
    public final boolean onJsAlert(String message, WebChromeController.DialogCallback callback) {
        return dialogHelper.showAlert(message, new DialogHelper.Callback() {
            @Override
            public void onResult(boolean isConfirm, String value) {
                if (isConfirm) {
                    callback.confirm();
                } else {
                    callback.cancel();
                }
            }
        });
    }

    public final boolean onJsConfirm(String message, WebChromeController.DialogCallback callback) {
        return dialogHelper.showConfirm(message, new DialogHelper.Callback() {
            @Override
            public void onResult(boolean isConfirm, String value) {
                if (isConfirm) {
                    callback.confirm();
                } else {
                    callback.cancel();
                }
            }
        });
    }

    public final boolean onJsPrompt(String message, String value, WebChromeController.PromptCallback callback) {
        Logger.info(TAG, "onJsPrompt\nmessage:" + message);
        // jsInterceptor is dereferenced without a null check, so attach must have run first. A
        // message the bridge accepts is confirmed with no text and no dialog is shown.
        if (jsInterceptor.parse(message)) {
            callback.confirm();
            return true;
        }
        return dialogHelper.showPrompt(message, value, new DialogHelper.Callback() {
            @Override
            public void onResult(boolean isConfirm, String value) {
                if (isConfirm) {
                    callback.confirm(value);
                } else {
                    callback.cancel();
                }
            }
        });
    }

    public final void onProgressChanged(String url, int newProgress) {
        AppLogger.log("onProgressChanged=" + newProgress + " |url=" + url, true);
        // The url argument is only logged; getHitTestResult uses the url stored by onUrlChanged.
        this.progress = newProgress;
        if (progressListener != null) {
            progressListener.onPageProgress(newProgress);
        }
    }

    public final void onReceivedTitle(String title) {
        if (titleCallback != null) {
            titleCallback.setPageUrl(title);
        }
    }

    private void onPathResult(Handler uiHandler, ValueCallback<Uri[]> filePathCallbackLollipop, String[] fileChooserParams,
                              int eventMode, boolean isCapture, String fileChooserParams1) {
        if (fileChooserParams1 != null) {
            fileChooserParams1 = fileChooserParams1.replace("\"", "");
        }
        uiHandler.removeMessages(0);
        openFileChooser(filePathCallbackLollipop, fileChooserParams, eventMode, isCapture, fileChooserParams1);
    }

    /**
     * Timeout path: the chooser opens with no isMultiple value. Returning true tells the Handler
     * the message was handled.
     */
    private boolean onHandlerTimeout(ValueCallback<Uri[]> filePathCallback, String[] fileChooserParams,
                                     int eventMode, boolean isCapture, Message msg1) {
        openFileChooser(filePathCallback, fileChooserParams, eventMode, isCapture, null);
        return true;
    }

    private void openFileChooser(@Nullable ValueCallback<Uri[]> filePathCallback, String[] fileChooserParams,
                                 int eventMode, boolean isCapture, String fileChooserParams1) {
        Logger.info(TAG, "onShowFileChooser: ");
        if (host.isDestroyed()) {
            return;
        }
        // An earlier input still waiting is answered with null before being replaced, so only one
        // callback is ever held.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        // eventMode 1 becomes chooseFiles's isCapture argument, and the caller's isCapture becomes
        // its directly argument.
        chooseFiles(fileChooserParams, eventMode == 1, isCapture, fileChooserParams1);
    }

    public final void chooseFileWithTimeout(ValueCallback<Uri[]> filePathCallback, String[] fileChooserParams,
                                            int eventMode,
                                            boolean isCapture,
                                            PathSource pathSource) {
        // Whichever finishes first, the path source reply or the 500 ms timeout, flips this flag
        // and opens the chooser; the other one then does nothing, so the chooser opens at most
        // once.
        AtomicBoolean opened = new AtomicBoolean(false);
        Handler uiHandler = new Handler(Looper.getMainLooper(), msg -> opened.compareAndSet(false, true)
                ? onHandlerTimeout(filePathCallback, fileChooserParams, eventMode, isCapture, msg) : true);
        pathSource.requestPath(fileChooserParams1 -> {
            if (opened.compareAndSet(false, true)) {
                onPathResult(uiHandler, filePathCallback, fileChooserParams, eventMode, isCapture, fileChooserParams1);
            }
        });
        // Message 0 on the main looper is the timeout; onPathResult removes it when the path
        // arrives first.
        uiHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Shows the custom view in full screen.
     */
    public final boolean showCustomView(View view, CustomViewCallback callback) {

        if (host.isDestroyed()) return false;

        if (!(host.getActivity() instanceof WebHost)) {
            return false;
        }

        this.customViewContainer = ((WebHost) host.getActivity()).getWebContainer();

        if (customViewContainer == null) {
            return false;
        }

        // If a view is already fullscreen, the new request is told it was hidden at once and the
        // current view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return true;
        }

        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);
        customView = view;
        // Saved before changing so hideCustomView can put the activity back as it was.
        originalOrientation = host.getActivity().getRequestedOrientation();
        host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        host.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        host.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The top spacer is hidden while fullscreen and shown again by hideCustomView.
        View mTopSpaceView = host.getActivity().findViewById(R.id.act_web_top_space);
        if (mTopSpaceView != null) {
            mTopSpaceView.setVisibility(View.GONE);
        }

        customViewCallback = callback;

        return true;
    }

    /**
     * Removes the full-screen custom view.
     */
    public final boolean hideCustomView() {
        // false means showCustomView never found a container; true with no view means there was
        // nothing to hide.
        if (customViewContainer == null) return false;

        if (customView == null) return true;

        customViewContainer.removeView(customView);
        customViewContainer.setVisibility(View.GONE);

        customView = null;
        host.getActivity().setRequestedOrientation(originalOrientation);
        host.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        host.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View mTopSpaceView = host.getActivity().findViewById(R.id.act_web_top_space);
        if (mTopSpaceView != null) {
            mTopSpaceView.setVisibility(View.VISIBLE);
        }

        // The callback from the last successful showCustomView is told the view is gone after the
        // window is restored.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }

        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to leave fullscreen; otherwise the caller handles it.
        if (customView != null) {
            hideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return chooserHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attach(JsBridge jsInterceptor) {
        this.jsInterceptor = jsInterceptor;
        // The bridge is also handed this controller, besides being kept for onJsPrompt.
        jsInterceptor.withParams(this);
    }

    /** The page's file input waits for its files (selectLocalFile hands them to it). */
    @Override
    public boolean isActive() {
        return filePathCallback != null;
    }

    @Override
    public void onFilesChosen(Uri uri, Uri[] uris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    @Override
    public void attachUrlHolder(PageUrlHolder callback) {
        titleCallback = callback;
    }

    @Override
    public WebViewHandler.HitTestResult getHitTestResult() {
        // Combines the url from onUrlChanged with the last progress value.
        return new WebViewHandler.HitTestResult(url, progress);
    }

    @Override
    public void onDestroy() {
        // Closes any open JS dialog; the file chooser and fullscreen state are left as they are.
        dialogHelper.dismiss();
    }

    @Override
    public void onAttached(WebViewHandler progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onUrlChanged(String url) {
        this.url = url;
    }

    public interface PathCallback {
        void onResult(String result);
    }

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public interface PermissionCallback {
        /**
         * allow grants the origin's request; retain asks for the decision to be kept.
         */
        void invoke(String origin, boolean allow, boolean retain);
    }

    //-----------------------------------交互----------------------------------------
    public interface DialogCallback {
        void confirm();

        void cancel();
    }

    /**
     * Adds a confirm that carries the text the user typed into a prompt.
     */
    public interface PromptCallback extends WebChromeController.DialogCallback {
        void confirm(String result);
    }

    //-----------------------------------上传----------------------------------------
    public interface PathSource {
        void requestPath(PathCallback callback);

    }

    //----------------------------------内部类-----------------------------------------
    private class UploadListener implements FileChooser.Listener {

        @Override
        public void onResult(boolean isEsp) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }

        @Override
        public void onFiles(List<Uri> fileList) {
            if (filePathCallback != null) {
                // The list is copied into an array, so an empty list reaches the page as an empty
                // array rather than null.
                Uri[] result = fileList.toArray(new Uri[fileList.size()]);
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }

        @Override
        public void onCancel() {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }
}
