/*
 * Base for uploads of one or more files, where subclasses supply file paths grouped under string
 * keys. A progress listener can be attached for the uploader to read. Multipart requests switch to
 * the LONG timeout class instead of the default SHORT.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.ProgressCallbacks;
import com.galvonex.networksdk.network.Response;

import java.util.List;
import java.util.Map;

/**
 * 文件上传，支持一次上传多个文件
 *
 */
public abstract class MultipartRequest<T> extends Request<T> {
    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

    /**
     * This stays null until setProgressListener is called.
     */
    private ProgressCallbacks.ProgressListener mProgressListener;

    public MultipartRequest(int method, String url, Response.ResponseListener<T> listener) {
        super(method, url, listener);
        setTimeMaster(TimeMaster.LONG);
    }

    /**
     * This is the content type reported for the upload unless a subclass overrides it.
     */
    public String getMediaType() {
        return APPLICATION_OCTET_STREAM;
    }

    /**
     * 一次上传多个文件
     *
     * @return 文件路径列表
     */
    public abstract Map<String, List<String>> getFilePaths();

    public ProgressCallbacks.ProgressListener getProgressListener() {
        return mProgressListener;
    }

    public void setProgressListener(ProgressCallbacks.ProgressListener progressListener) {
        mProgressListener = progressListener;
    }
}
