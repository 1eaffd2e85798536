/*
 * Base for requests that stream an HTTP response body to a local file while reporting percentage
 * progress, with pause, resume and stop controls meant to be called from another thread.
 * parseNetworkResponse drives the flow: it hands the headers to parseHeader first, then opens the
 * file at getFilePath, reads getFileLength and copies the stream chunk by chunk, ending with a
 * DownloadCallback completion or error. Cookie and referer values set before sending are added to
 * the outgoing headers, and the cookie is also put into the shared cookie store.
 */
package com.galvonex.request;

import android.text.TextUtils;
import android.util.Log;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.AbstractCleanRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import json.CookieParser;

import log.Logger;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.apache.commons.io.IOUtils;

import strings.PtrStringIds;

import app.util.ResourceUtils;

/**
 * <p>
 * 带进度的文件下载 Request
 */
public abstract class AbsDownloadFileRequest extends AbstractCleanRequest<Void> {

    private final static String TAG = AbsDownloadFileRequest.class.getSimpleName();

    /**
     * Read chunk of 20 × 1024 = 20480 bytes; progress is recomputed once per chunk.
     */
    private static final int BUFFER_SIZE = 20 * 1024;

    private static final String KEY_REFERER = "Referer";
    private static final String KEY_COOKIE_VERIFY = "Cookie";

    /**
     * The download thread waits on this lock while mPause is true, and resumeDownload notifies it.
     */
    private final Object mPauseLock = new Object();
    private boolean mPause = false;

    /**
     * Checked before every read, so a stop takes effect at the next chunk boundary.
     */
    private AtomicBoolean mStop = new AtomicBoolean(false);

    private DownloadCallback mCallback;

    private String mCookie, mReferer;

    AbsDownloadFileRequest(String absUrl, DownloadCallback callback) {
        super(0, absUrl, null);
        this.mCallback = callback;
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }

    /**
     * Called with the response headers before the destination file is opened or its length read.
     */
    abstract void parseHeader(Map<String, String> headers);

    /**
     * Creates missing parent directories and replaces any existing file, so each download starts
     * from an empty file.
     */
    private FileOutputStream getFileOutputStream(String path) throws IOException {
        File destFile = new File(path);
        destFile.getParentFile().mkdirs();
        // 如果目标文件已经存在，则删除。产生覆盖旧文件的效果
        if (destFile.exists()) {
            boolean t = destFile.delete();
        }

        File file = new File(path);
        boolean t = file.createNewFile();
        Log.d(TAG, "getFileOutputStream: " + t);
        return new FileOutputStream(path);
    }

    /**
     * Blocks the download thread while mPause is set; the loop re-checks the flag after every
     * wake, and an interrupt is only logged before waiting again.
     */
    private void judgeNeedPause() {
        synchronized (mPauseLock) {
            while (mPause) {
                try {
                    //闲置后台线程
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeFileStream(InputStream inputStream, FileOutputStream fileStream, long fileLength) throws Exception {
        int len;
        long download = 0;
        int progress;
        byte[] buffer = new byte[BUFFER_SIZE];
        // After stopDownload the loop ends at the next chunk and the method returns normally,
        // without an exception.
        while ((!mStop.get()) && (len = inputStream.read(buffer)) != -1) {
            // The pause check comes after a read but before the write, so a paused download holds
            // one chunk that is written once resumed.
            judgeNeedPause();
            fileStream.write(buffer, 0, len);
            download += len;
            // A fileLength of zero or less skips progress entirely, which also avoids dividing by
            // zero.
            if (mCallback != null && fileLength > 0) {
                // 计算下载百分比，并更新
                progress = (int) (download * 100 / fileLength);
                mCallback.onProgress(Math.min(100, progress));
            }
        }
    }

    @Override
    public void deliverError(NetworkException error) {
        // Errors delivered by the base request reach the callback before being passed on.
        if (mCallback != null) {
            mCallback.onError();
        }
        super.deliverError(error);
    }

    @Override
    public final Response<Void> parseNetworkResponse(NetworkResponse response) {
        // Only status 200 counts as a download; a null response or any other status reports
        // onError and returns a ServerException with code -1 and a localized message.
        if (response != null && response.getStatusCode() == 200) {
            InputStream inputStream = null;
            FileOutputStream fileStream = null;
            try {
                parseHeader(response.getHeaders());
                inputStream = response.getInputStream();
                fileStream = getFileOutputStream(getFilePath());
                long fileLength = getFileLength();
                writeFileStream(inputStream, fileStream, fileLength);
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(fileStream);
                // After a stop, onComplete is skipped, so a cancelled download gets neither a
                // completion nor an error callback, yet still returns success.
                if (mCallback != null && !mStop.get()) {
                    mCallback.onComplete(getFilePath());
                }
                return Response.success(null);
            } catch (Exception e) {
                e.printStackTrace();
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(fileStream);
                if (mCallback != null) {
                    mCallback.onError();
                }
                return Response.error(new NetworkException(e));
            }
        } else {
            if (mCallback != null) {
                mCallback.onError();
            }
            return Response.error(new ServerException(-1, ResourceUtils.getString(PtrStringIds.ext_271)));
        }
    }

    public abstract String getFilePath();

    public abstract long getFileLength();


    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (headers != null) {
            if (!TextUtils.isEmpty(mCookie)) {
                headers.put(KEY_COOKIE_VERIFY, mCookie);
                try {
                    HttpUrl httpUrl = HttpUrl.parse(getUrl());
                    // The cookie string is parsed against the request URL and added to the shared
                    // cookie store; if parsing or storing fails, the error is logged and the raw
                    // Cookie header is still sent.
                    List<Cookie> cookies = CookieParser.parseCookies(httpUrl, mCookie);
                    boolean b = (cookies != null) && (NetManager
                            .getInstance().getCookieJar() != null);
                    if (b) {
                        NetManager.getInstance().getCookieJar().getCookieStore().add(httpUrl, cookies);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.t("CookieStore", "DownloadRequest add cookie");
            }
            if (!TextUtils.isEmpty(mReferer)) {
                headers.put(KEY_REFERER, mReferer);
            }
        }
        return headers;
    }

    /**
     * Only sets the flag; the download thread blocks when it reaches judgeNeedPause after its next
     * read.
     */
    public void pauseDownLoad() {
        mPause = true;
    }

    /**
     * The flag is cleared before notifying, so woken threads see false when they re-check and
     * leave the wait loop.
     */
    public void resumeDownload() {
        mPause = false;
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
    }

    /**
     * Sets the stop flag, then resumes so that a paused thread wakes, sees mStop and leaves the
     * copy loop; the partly written file at getFilePath is then deleted.
     */
    public void stopDownload() {
        mStop.set(true);
        resumeDownload();
        File file = new File(getFilePath());
        boolean t = file.delete();
    }

    public final void setCookie(String cookie) {
        mCookie = cookie;
    }

    public final void setInterceptDownloadReferer(String referer) {
        this.mReferer = referer;
    }

    /**
     * onProgress receives values from 0 to 100, and onComplete receives the getFilePath value, not
     * a URL.
     */
    public interface DownloadCallback {

        void onProgress(int progress);

        void onError();

        void onComplete(String url);
    }
}
