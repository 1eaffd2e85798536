package controller;

import android.app.Activity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;

import app.filepreview.FileDownloadPresenter;

/**
 * The file preview's work with the server, for its presenter: the file's detail, the download
 * (start, pause, resume, cancel), the online preview and the report of what was done with the
 * file. Results come back on the main thread through the Callback.
 */
public class FilePreviewController implements FileDownloadPresenter.FileDownloadCallback {

    private final Callback callback;
    private final FileDownloadPresenter presenter;

    public FilePreviewController(Callback callback) {
        this.callback = callback;
        this.presenter = new FileDownloadPresenter(this);
    }

    /** Reports an action on the file (0: viewed, 1: downloaded). */
    public void requestFile(int action, KdFileInfo fileInfo) {
        presenter.operateFile(action, fileInfo);
    }

    public void loadFileDetail(PersonDetail person, KdFileInfo fileInfo, Runnable then) {
        presenter.openFile(person, fileInfo, then);
    }

    /** Loads the detail again (its rights may have changed) before running then. */
    public void refreshFileDetail(PersonDetail person, KdFileInfo fileInfo, Runnable then) {
        presenter.openFile(person, fileInfo, then);
    }

    public void startDownload(KdFileInfo fileInfo) {
        presenter.download(fileInfo);
    }

    public void pauseDownload() {
        presenter.pauseDownload();
    }

    public void resumeDownload() {
        presenter.resumeDownload2();
    }

    public void cancelDownload() {
        presenter.stopDownload2();
    }

    public void openPreview(KdFileInfo fileInfo, Activity activity) {
        presenter.previewFile(fileInfo, activity);
    }

    @Override
    public void onDownloadProgress(int progress) {
        callback.onDownloadProgress(progress);
    }

    @Override
    public void onDownloadFailed() {
        callback.onDownloadError();
    }

    @Override
    public void onDownloadPrepare() {
        callback.onDownloadStart();
    }

    @Override
    public void onDownloadComplete() {
        callback.onDownloadSuccess();
    }

    @Override
    public void onFileDetailReady(FileDetail fileDetail, Runnable runnable) {
        callback.onFileDetailLoaded(fileDetail, runnable);
    }

    public interface Callback {
        void onDownloadProgress(int progress);

        void onDownloadError();

        void onDownloadStart();

        void onDownloadSuccess();

        void onFileDetailLoaded(FileDetail detail, Runnable callback);
    }
}
