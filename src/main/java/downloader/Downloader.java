/*
 * download queues each request on a pool of two threads, so at most two files transfer at once and
 * the listener is called on those threads. run streams the body into saveDir/fileId.part and
 * reports progress per chunk. It then checks the MD5, renames the part file to the target and
 * reports success. Failures report the HTTP code, or -1 for an I/O error.
 */
package downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadListener;
import download.DownloadRequest;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files over HTTP in the background into saveDir/fileId: a partial file is resumed
 * when the request allows it, and a file whose md5 differs from the expected one is dropped as a
 * failure.
 */
public class Downloader {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public void download(final DownloadRequest request) {
        executor.execute(() -> run(request));
    }

    private void run(DownloadRequest request) {
        DownloadListener listener = request.getListener();
        File target = new File(request.getSaveDir(), request.getFileId());
        File part = new File(target.getPath() + ".part");
        // Resumes only when allowed and a part file exists: 4000 bytes already in the part file
        // give offset 4000 and a Range header of bytes=4000-.
        long offset = request.isResumable() && part.exists() ? part.length() : 0;
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                listener.onFailure(response.message(), response.code());
                return;
            }
            // A server that ignores Range answers 200 with the whole file, so the part file is
            // rewritten from byte 0 instead of appended to.
            boolean append = offset > 0 && response.code() == 206;
            long done = append ? offset : 0;
            // On a 206, contentLength counts only the remaining bytes, so the offset is added:
            // 6000 more after 4000 gives 10000. An unknown length (-1) leaves total below done,
            // and the request's fileSize is used if it is set.
            long total = response.body().contentLength() + done;
            if (total <= done && request.getFileSize() > 0) {
                total = request.getFileSize();
            }
            target.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                // Progress is reported after each chunk of up to 8192 bytes.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(request.getFileId(), response.code(), done, total);
                }
            }
            // The check reads the whole part file, including bytes kept from an earlier attempt.
            // On a mismatch the part file is deleted, so the next attempt starts from offset 0.
            if (request.getMd5() != null && !request.getMd5().equalsIgnoreCase(md5(part))) {
                part.delete();
                listener.onFailure("md5 mismatch", response.code());
                return;
            }
            if (!part.renameTo(target)) {
                listener.onFailure("cannot save " + target, response.code());
                return;
            }
            listener.onSuccess(target.getPath(), response.code());
        } catch (IOException e) {
            listener.onFailure(e.getMessage(), -1);
        }
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
