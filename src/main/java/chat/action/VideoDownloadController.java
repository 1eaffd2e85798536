/*
 * Plays or downloads the video behind a chat message when its thumbnail is clicked. While a
 * download runs, a circular progress view replaces the thumbnail. clickListener takes one of three
 * paths: play an existing cached file, cancel the download already running for the same file id,
 * or cancel any other download and start a new one through FileExistChecker. Only one download is
 * tracked at a time, through requestId, progressView and imageView, and progressView's tag holds
 * the file id being fetched. runAsync moves download callbacks onto the main thread before they
 * touch views.
 */
package chat.action;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.camera.business.request.VideoDownloadRequest;
import com.galvonex.camera.ui.activity.VideoPlayActivityV1;
import com.galvonex.common.ui.widget.CircleProgressView;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.optimize.file.validity.FileExistChecker;
import com.galvonex.request.AbsDownloadFileRequest;

import io.reactivex.functions.Consumer;

import java.io.File;

import app.hybrid.FileUrlBuilder;
import app.util.files.FileUtil;
import app.util.DensityUtil;
import app.util.ToastUtils;

import io.reactivex.Observable;

public class VideoDownloadController {
    /**
     * Id returned by NetManager.sendRequest for the tracked download. "-1" means none is tracked,
     * and cancelDownload then does nothing.
     */
    private String requestId = "-1";
    private Activity activity;
    /**
     * Its matches(index) decides whether a finished download starts playback.
     */
    private IntCondition permissionHelper;

    public VideoDownloadController(Activity activity, IntCondition permissionHelper) {
        this.activity = activity;
        this.permissionHelper = permissionHelper;
    }

    private CircleProgressView progressView;
    private ImageView imageView;

    public VideoClickListener clickListener = new VideoClickListener() {
        @Override
        public void onVideoClicked(final VideoMsgEntity entity,
                                   final CircleProgressView progress, final ImageView image, String videoPath, final int index) {
            // Status 3 shows the video_is_uploading toast and stops both playback and download.
            if (entity.status == 3) {
                ToastUtils.showTextRes(activity, R.string.video_is_uploading);
                return;
            }
            final KdFileInfo info = new KdFileInfo();
            info.setFileId(entity.fileId);
            info.setFileName(entity.name);
            info.setFileExt(entity.ext);
            // A size that fails to parse is only logged, so the file length keeps the KdFileInfo
            // default. An empty size sets it to 0.
            if (!TextUtils.isEmpty(entity.size)) {
                try {
                    info.setFileLength(Long.parseLong(entity.size));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                info.setFileLength(0);
            }
            String localPath = FileUtil.findCachedFile(info);
            // Playback starts only when the lookup gives a non-empty path and that file exists on
            // disk.
            if (!DensityUtil.isEmpty(localPath) && new File(localPath).exists()) {
                VideoPlayActivityV1.start(activity, localPath, false);
            } else if (progressView != null && progressView.getTag() != null && TextUtils.equals((String) progressView.getTag(), entity.fileId)) {
                VideoDownloadController.this.progressView = progress;
                progressView.setTag(null);
                progress.setVisibility(View.GONE);
                VideoDownloadController.this.imageView = image;
                imageView.setVisibility(View.VISIBLE);
                NetManager.getInstance().cancelRequest(requestId);
                requestId = "-1";
            } else {
                // Any earlier download is cancelled before the network check, so even an offline
                // click stops the previous download and restores its thumbnail.
                cancelDownload();
                if (!app.util.ResourceUtils.Network.isConnected()) {
                    ToastUtils.showTextRes(activity, R.string.ext_495);
                    return;
                }
                VideoDownloadController.this.progressView = progress;
                VideoDownloadController.this.imageView = image;
                // Tagging with the file id sends the next click on the same video into the cancel
                // branch above.
                progressView.setTag(entity.fileId);
                // startDownload is passed as the callback, so the request is sent only when
                // FileExistChecker calls it.
                FileExistChecker.checkFileExists(entity.fileId, () -> startDownload(info, progress, image, index));
            }
        }

        private void startDownload(final KdFileInfo info, final CircleProgressView progress, final ImageView image, final int index) {
            String urlPrefix = FileUrlBuilder.getBaseUrl("xuntong");
            VideoDownloadRequest requestParams = new VideoDownloadRequest(urlPrefix, info, new AbsDownloadFileRequest.DownloadCallback() {

                @Override
                public void onProgress(final int percents) {
                    // The first progress event swaps the thumbnail for the circle. Later events,
                    // such as 37 after 12, only update the percentage.
                    runAsync(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (!isActivityAlive()) {
                                return;
                            }
                            if (progress.getVisibility() == View.GONE) {
                                progress.setVisibility(View.VISIBLE);
                                image.setVisibility(View.GONE);
                            }
                            progress.setProgress(percents);
                        }
                    });
                }

                @Override
                public void onError() {
                    runAsync(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (!isActivityAlive()) {
                                return;
                            }
                            // The tag is cleared on error, so a later click on the same video
                            // starts a new download instead of the cancel branch.
                            progress.setTag(null);
                            progress.setVisibility(View.GONE);
                            image.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onComplete(String path) {
                    runAsync(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // migrateFile runs before the activity check, so it happens even when
                            // the screen is finishing. Playback then looks up the cached path
                            // again.
                            FileUtil.migrateFile(info);
                            if (!isActivityAlive()) {
                                return;
                            }
                            progress.setVisibility(View.GONE);
                            image.setVisibility(View.VISIBLE);
                            if (permissionHelper.matches(index)) {
                                VideoPlayActivityV1.start(activity, FileUtil.findCachedFile(info), false);
                            }
                        }
                    });
                }
            });
            // The callbacks above update the progress and image views they captured, not the
            // fields, which can change if another video is clicked meanwhile.
            requestId = NetManager.getInstance().sendRequest(requestParams);
        }


    };

    /**
     * Emits a single item on RxJava's single scheduler and delivers it on the Android main thread,
     * so each consumer passed here runs on the UI thread.
     */
    private void runAsync(Consumer consumer) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(new Object());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }


    /**
     * Views are reset and their references cleared only while the activity is alive. The request
     * is cancelled either way.
     */
    void cancelDownload() {
        if (!"-1".equals(requestId)) {
            NetManager.getInstance().cancelRequest(requestId);
            if (isActivityAlive()) {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                    progressView = null;
                }
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView = null;
                }
            }
        }
    }

    /**
     * Each download callback checks this before touching views, as do cancelDownload and its
     * callers.
     */
    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    public interface VideoClickListener {

        void onVideoClicked(VideoMsgEntity entity, CircleProgressView progress, ImageView image, String path, int index);
    }

}
