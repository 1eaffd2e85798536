/*
 * Stand-in for Glide 3's engine: fetches and decodes on a small thread pool, keeps decoded bitmaps
 * in a memory LRU and downloads in <cacheDir>/image_manager_disk_cache, and delivers on the main
 * thread. See Glide.java.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import drawable.AnimatableDrawable;
import request.LoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Decodes on three daemon threads and posts each result to the main thread, keeping decoded
 * bitmaps in a memory LRU and fetched sources in a disk folder. Unlike Glide 3, it ties no request
 * to an activity or fragment lifecycle. It adds no transformation from an ImageView's scale type,
 * and it does not wait for layout before choosing a load size.
 */
final class Loader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "glide-source");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Holds an eighth of the maximum heap, with each bitmap counted by its byte size. Glide 3
     * instead sizes its memory cache from the screen and the device's memory class.
     */
    private static final LruCache<String, Bitmap> MEMORY =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The request each view is waiting for; a result for any other request is dropped. */
    static void clearMemory() {
        MEMORY.evictAll();
    }

    private static final Map<View, Object> BOUND = new WeakHashMap<>();

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private Loader() {
    }

    static void unbind(View view) {
        BOUND.remove(view);
    }

    static x0.h_2<Object> intoView(final GenericRequestBuilder request, final ImageView view) {
        final Object token = new Object();
        BOUND.put(view, token);
        if (request.placeholderDrawable != null) {
            view.setImageDrawable(request.placeholderDrawable);
        } else if (request.placeholderRes != 0) {
            view.setImageResource(request.placeholderRes);
        }
        final x0.h_2<Object> viewTarget = new x0.h_2<Object>() {
            @Override
            public void i(Object resource, w0.c<? super Object> animation) {
                if (BOUND.get(view) != token) {
                    return;
                }
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            public void h(Exception e, Drawable errorDrawable) {
                if (BOUND.get(view) == token && errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }
        };
        x0.h_2<Object> target = viewTarget;
        if (request.thumbnail != null) {
            final boolean[] mainDone = new boolean[1];
            x0.h_2<Object> thumbTarget = new x0.h_2<Object>() {
                @Override
                public void i(Object resource, w0.c<? super Object> animation) {
                    if (!mainDone[0]) {
                        viewTarget.i(resource, null);
                    }
                }
            };
            intoTarget(request.thumbnail, thumbTarget);
            target = new x0.h_2<Object>() {
                @Override
                public void i(Object resource, w0.c<? super Object> animation) {
                    mainDone[0] = true;
                    viewTarget.i(resource, animation);
                }

                @Override
                public void h(Exception e, Drawable errorDrawable) {
                    mainDone[0] = true;
                    viewTarget.h(e, errorDrawable);
                }
            };
        }
        // The view's size is read at once, and before layout it is 0, which turns off sampling in
        // decode. Glide 3 waits for the view to be measured before it starts the load.
        int width = request.overrideWidth > 0 ? request.overrideWidth : view.getWidth();
        int height = request.overrideHeight > 0 ? request.overrideHeight : view.getHeight();
        start(request, target, width, height);
        return target;
    }

    @SuppressWarnings("unchecked")
    static void intoTarget(GenericRequestBuilder request, x0.h_2<?> target) {
        start(request, (x0.h_2<Object>) target, request.overrideWidth, request.overrideHeight);
    }

    private static void start(final GenericRequestBuilder request, final x0.h_2<Object> target,
                              final int width, final int height) {
        final Context context = request.context.getApplicationContext() != null
                ? request.context.getApplicationContext() : request.context;
        if (request.model instanceof Drawable && request.transformations.isEmpty() && !request.asBitmap) {
            if (target != null) {
                target.i(request.model, null);
            }
            return;
        }
        final String key = keyOf(request.model) + "#" + width + "x" + height + "#" + request.transformations.size();
        Bitmap cached = MEMORY.get(key);
        if (cached != null) {
            deliver(context, request, target, cached);
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = decode(context, request, width, height);
                for (Transformation<Bitmap> transformation : request.transformations) {
                    bitmap = transformation.transform(bitmap,
                            width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
                }
                MEMORY.put(key, bitmap);
                final Bitmap result = bitmap;
                MAIN.post(() -> deliver(context, request, target, result));
            } catch (final Exception e) {
                MAIN.post(() -> fail(context, request, target, e));
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Context context, GenericRequestBuilder request, x0.h_2<Object> target, Bitmap bitmap) {
        // A GIF request gets only the first frame, because BitmapFactory decodes a single frame.
        // Glide 3 decodes and plays every frame of the GIF.
        Object resource = request.asBitmap ? bitmap : request.asGif
                ? new AnimatableDrawable(context.getResources(), bitmap) : new BitmapDrawable(context.getResources(), bitmap);
        if (request.listener != null && ((LoadListener) request.listener).onReady(resource, request.model, target, false, true)) {
            return;
        }
        if (target != null) {
            target.i(resource, null);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fail(Context context, GenericRequestBuilder request, x0.h_2<?> target, Exception e) {
        if (request.listener != null && ((LoadListener) request.listener).onFailed(e, request.model, target, true)) {
            return;
        }
        if (target != null) {
            target.h(e, request.errorRes != 0 ? context.getResources().getDrawable(request.errorRes) : null);
        }
    }

    static void download(final GenericRequestBuilder request, final x0.h_2<File> target) {
        final Context context = request.context.getApplicationContext() != null
                ? request.context.getApplicationContext() : request.context;
        EXECUTOR.execute(() -> {
            try {
                final File file = fetch(context, request.model, DiskCacheStrategy.ALL);
                MAIN.post(() -> target.i(file, null));
            } catch (final Exception e) {
                MAIN.post(() -> fail(context, request, target, e));
            }
        });
    }

    static FutureTarget<File> download(final GenericRequestBuilder request) {
        final Context context = request.context.getApplicationContext() != null
                ? request.context.getApplicationContext() : request.context;
        final FutureTask<File> task = new FutureTask<>(() -> fetch(context, request.model, DiskCacheStrategy.ALL));
        EXECUTOR.execute(task);
        return new FutureTarget<File>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return task.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return task.isCancelled();
            }

            @Override
            public boolean isDone() {
                return task.isDone();
            }

            @Override
            public File get() throws java.util.concurrent.ExecutionException, InterruptedException {
                return task.get();
            }

            @Override
            public File get(long timeout, TimeUnit unit)
                    throws java.util.concurrent.ExecutionException, InterruptedException, TimeoutException {
                return task.get(timeout, unit);
            }
        };
    }

    private static Bitmap decode(Context context, GenericRequestBuilder request, int width, int height) throws IOException {
        Object model = request.model;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        Bitmap bitmap;
        if (model instanceof Integer) {
            int resId = (Integer) model;
            BitmapFactory.decodeResource(context.getResources(), resId, bounds);
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, sampled(bounds, width, height));
            if (bitmap == null) {
                bitmap = draw(context.getResources().getDrawable(resId));
            }
        } else if (model instanceof Drawable) {
            bitmap = draw((Drawable) model);
        } else if (String.valueOf(model).startsWith(ASSET_PREFIX)) {
            String asset = String.valueOf(model).substring(ASSET_PREFIX.length());
            // Assets are decoded at full size with no sampling, unlike the file, resource and URL
            // paths here and unlike Glide.
            try (InputStream in = context.getAssets().open(asset)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else {
            // With the default RESULT strategy, the fetched source file stays in the disk folder
            // and only the decoded bitmap is cached, in memory. Glide 3's RESULT stores the
            // transformed result on disk instead of the source.
            File file = fetch(context, model, request.diskCacheStrategy);
            BitmapFactory.decodeFile(file.getPath(), bounds);
            bitmap = BitmapFactory.decodeFile(file.getPath(), sampled(bounds, width, height));
            if (request.diskCacheStrategy == DiskCacheStrategy.NONE && isRemote(model)) {
                file.delete();
            }
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode an image from " + model);
        }
        return bitmap;
    }

    private static BitmapFactory.Options sampled(BitmapFactory.Options bounds, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        if (width > 0 && height > 0 && bounds.outWidth > 0 && bounds.outHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        return options;
    }

    private static Bitmap draw(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static boolean isRemote(Object model) {
        if (model instanceof j0.c) {
            return true;
        }
        String s = model instanceof Uri || model instanceof String ? model.toString() : "";
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /**
     * The model as a local file: files and paths as they are, anything else copied into the disk
     * cache (URLs downloaded, content and resource URIs read through the ContentResolver).
     */
    private static File fetch(Context context, Object model, DiskCacheStrategy strategy) throws IOException {
        if (model instanceof File) {
            return (File) model;
        }
        Map<String, String> headers = null;
        String source;
        if (model instanceof j0.c) {
            source = ((j0.c) model).toStringUrl();
            headers = ((j0.c) model).getHeaders();
        } else if (model instanceof String || model instanceof Uri) {
            source = model.toString();
        } else {
            throw new IllegalArgumentException("Unknown type " + (model == null ? "null" : model.getClass())
                    + ". You must provide a String, File, Uri, Integer, Drawable or j0.c model");
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(scheme == null ? source : uri.getPath());
            if (!file.exists()) {
                throw new IOException("No such file: " + file);
            }
            return file;
        }
        // Files here are never evicted, while Glide 3's disk cache is capped at 250 MB and evicts
        // the least recently used entries.
        File dir = Glide.getPhotoCacheDir(context);
        dir.mkdirs();
        File file = new File(dir, cacheName(source));
        if (file.exists() && strategy != DiskCacheStrategy.NONE) {
            return file;
        }
        InputStream in;
        HttpURLConnection connection = null;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            // The timeouts here are 15 seconds each, while Glide 3's HttpUrlFetcher uses 2.5
            // seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                int code = connection.getResponseCode();
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + source);
            }
            in = connection.getInputStream();
        } else {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try (InputStream input = in; OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot write " + file);
        }
        return file;
    }

    private static String keyOf(Object model) {
        if (model instanceof File) {
            File file = (File) model;
            return file.getPath() + "@" + file.lastModified();
        }
        return String.valueOf(model);
    }

    /** Name of a downloaded source in the disk cache: the MD5 of its URL, in hex. */
    static String cacheName(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
