/*
 * Every view load ends in into, which adds the crop, placeholder and error resource to a Glide
 * request built by request. Most public names are thin aliases of a few loadImage and
 * loadRoundImage forms. request also remembers the first application context it sees. getLocalFile
 * and the callback form of load need that context, so both fail until some image has been
 * requested. The circle and rounded crops share clip, which draws the source through a shader into
 * a rounded rectangle.
 */
package image;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.io.File;

/**
 * The app's image loading over Glide: URLs, files and resources into views, with placeholders,
 * circle or rounded-corner crops, and bitmap callbacks.
 */
public class ImageLoader {
    /** Corner radius of rounded app icons, in px (12dp). */
    public static final float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
            Resources.getSystem().getDisplayMetrics());

    /**
     * Set once by request and never cleared. getLocalFile and load(url, callback) read it.
     */
    private static Context appContext;

    private static GenericRequestBuilder request(Context context, Object model) {
        // Only the first usable application context is kept; later calls leave it as it is.
        if (appContext == null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
        // Glide.with ties the request to the lifecycle of the given context.
        return Glide.with(context).load(model);
    }

    // ---- URLs

    /**
     * The URL with a size spec, e.g. "a/b" and 180 give "a/b?spec=180", "a?x=1" gives
     * "a?x=1&spec=180". An empty URL stays as it is.
     */
    public static String getThumbUrl(String url, int spec) {
        // Null or empty comes back unchanged. An existing spec is not replaced: "a?spec=90" with
        // 180 gives "a?spec=90&spec=180".
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + spec;
    }

    /**
     * getThumbnailUrl and the next three methods are the same call under other names.
     */
    public static String getThumbnailUrl(String url, int spec) {
        return getThumbUrl(url, spec);
    }

    public static String getSizedUrl(String url, int spec) {
        return getThumbUrl(url, spec);
    }

    public static String getResizedUrl(String url, int spec) {
        return getThumbUrl(url, spec);
    }

    public static String getSizedPhotoUrl(String url, int spec) {
        return getThumbUrl(url, spec);
    }

    /**
     * The downloaded file of the URL, or null when it is not in the disk cache (or no image has
     * been loaded yet in this process).
     */
    public static File getLocalFile(String url) {
        // With no context yet or no url, this returns null at once without looking in the cache.
        if (appContext == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return Glide.getCachedFile(appContext, url);
    }

    public static boolean isImageCached(String url) {
        // False before any image request in this process, because getLocalFile needs appContext.
        return getLocalFile(url) != null;
    }

    // ---- into views

    public static void loadImage(Context context, String url, ImageView view) {
        // Placeholder 0 means none, and there is no crop.
        loadImage(context, url, view, 0, false);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder, false);
    }

    /**
     * circle crops the image to a circle. An empty URL shows the placeholder.
     */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, boolean circle) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the view's earlier request stops it from replacing the placeholder later,
            // which matters for reused list rows.
            Glide.clear(view);
            // With 0, no resource is set on the view.
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        // The same resource serves as placeholder and error image. circle picks CircleCrop;
        // otherwise no transformation is added.
        into(request(context, url), view, placeholder, placeholder, circle ? new CircleCrop() : null);
    }

    /** Rounded corners of radiusPx. */
    public static void loadImage(Context context, String url, ImageView view, int placeholder, int radiusPx) {
        // The int radius is widened to float, and the placeholder also serves as the error image.
        loadRoundImage(context, url, view, placeholder, (float) radiusPx);
    }

    public static void loadImage(Context context, int resId, ImageView view, int placeholder, boolean circle) {
        // A resource id has no empty case, so this form always goes through Glide.
        into(request(context, resId), view, placeholder, placeholder, circle ? new CircleCrop() : null);
    }

    /**
     * This and the other one-line forms down to loadAvatar only forward to loadImage, sometimes
     * with arguments reordered.
     */
    public static void load(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void display(Context context, String url, int placeholder, ImageView view) {
        loadImage(context, url, view, placeholder);
    }

    public static void displayImage(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void displayImage(Context context, String url, ImageView view, int placeholder, boolean circle) {
        loadImage(context, url, view, placeholder, circle);
    }

    public static void displayUrl(Context context, String url, ImageView view, int placeholder, boolean circle) {
        loadImage(context, url, view, placeholder, circle);
    }

    public static void displayResource(Context context, int resId, ImageView view, int placeholder, boolean circle) {
        loadImage(context, resId, view, placeholder, circle);
    }

    public static void loadResource(Context context, int resId, ImageView view, int placeholder, boolean circle) {
        loadImage(context, resId, view, placeholder, circle);
    }

    public static void displayAppLogo(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadAvatar(Context context, String url, ImageView view, int placeholder) {
        loadImage(context, url, view, placeholder);
    }

    /**
     * The photo, or the placeholder when there is none; name and the three sizes are not used by
     * this loader.
     */
    public static void loadAvatar(Context context, String url, ImageView view, int placeholder, boolean circle,
                                  String name, int size1, int size2, int size3) {
        // circle is passed on; name and the sizes go no further.
        loadImage(context, url, view, placeholder, circle);
    }

    /**
     * The photo, or the placeholder when there is none; the work status and the three sizes are
     * not used by this loader.
     */
    public static void loadAvatarWithStatus(Context context, String url, ImageView view, int placeholder, boolean circle,
                                            String workStatus, int size1, int size2, int size3) {
        loadImage(context, url, view, placeholder, circle);
    }

    public static void loadRoundImage(Context context, String url, ImageView view, int placeholder, float radiusPx) {
        // The placeholder doubles as the error image.
        loadRoundImage(context, url, view, placeholder, placeholder, radiusPx);
    }

    public static void loadRoundImage(Context context, String url, ImageView view, int placeholder, int error, float radiusPx) {
        // Unlike loadImage, an empty url shows the error resource, not the placeholder. The two
        // are the same resource in the shorter forms.
        if (TextUtils.isEmpty(url)) {
            Glide.clear(view);
            if (error != 0) {
                view.setImageResource(error);
            }
            return;
        }
        // RoundedCorners keeps the source size, so only the corners change.
        into(request(context, url), view, placeholder, error, new RoundedCorners(radiusPx));
    }

    /**
     * This and loadCornerImage are the same call as the five-argument loadRoundImage.
     */
    public static void loadRoundedImage(Context context, String url, ImageView view, int placeholder, float radiusPx) {
        loadRoundImage(context, url, view, placeholder, placeholder, radiusPx);
    }

    /** An image already in memory, with rounded corners; the placeholder when there is none. */
    public static void loadRoundedImage(Context context, Bitmap bitmap, ImageView view, int placeholder, float radiusPx) {
        if (bitmap == null) {
            view.setImageResource(placeholder);
            return;
        }
        // No Glide request is made: the bitmap is clipped on the calling thread at its own size. A
        // 120x80 bitmap with radius 12 gives a 120x80 result with 12px corners.
        view.setImageBitmap(clip(bitmap, bitmap.getWidth(), bitmap.getHeight(), radiusPx));
    }

    public static void loadCornerImage(Context context, String url, ImageView view, int placeholder, float radiusPx) {
        loadRoundImage(context, url, view, placeholder, placeholder, radiusPx);
    }

    /**
     * An image from the app's assets, e.g. "dir/name.png".
     */
    public static void loadAssetImage(Context context, ImageView view, String assetPath) {
        into(request(context, "file:///android_asset/" + assetPath), view, 0, 0, null);
    }

    /**
     * Shows the image with a fade-in of fadeMillis and reports the load to the listener. The
     * display mode is not used by this loader.
     */
    public static void displayAdImage(Context context, final String url, final ImageView view, int displayMode,
                                      final int fadeMillis, final ImageLoadListener listener) {
        if (listener != null) {
            // onLoadStarted fires on the calling thread before the request is built.
            listener.onLoadStarted(url, view);
        }
        // No placeholder, error image or crop is applied. The override below puts the bitmap into
        // the view itself.
        request(context, url).d0().q(new x0.h_2<Bitmap>() {
            @Override
            public void i(Bitmap bitmap, w0.c<? super Bitmap> animation) {
                // The bitmap is set before the fade, so alpha runs from 0 to 1 over the new image.
                // A fadeMillis of 0 or less skips the fade.
                view.setImageBitmap(bitmap);
                if (fadeMillis > 0) {
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(fadeMillis).start();
                }
                if (listener != null) {
                    listener.onLoadingComplete(url, view, bitmap);
                }
            }

            @Override
            public void h(Exception e, Drawable errorDrawable) {
                // Failure only reports to the listener; the view is not changed here.
                if (listener != null) {
                    listener.onLoadFailed(url, view);
                }
            }
        });
    }

    public static void displayImage(Context context, final String url, final ImageView view, int placeholder,
                                    final ImageLoadListener listener) {
        // displayAdImage sets no placeholder, so it is put on the view directly before loading. 0
        // leaves the view as it is.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // Display mode 0 and fade 0: the bitmap is shown at once, with no animation.
        displayAdImage(context, url, view, 0, 0, listener);
    }

    // ---- bitmaps

    public static void loadBitmap(Context context, String url, int errorRes, BitmapTarget target) {
        // The bitmap reaches the caller through target's onBitmapReady.
        request(context, url).d0().L(errorRes).q(target);
    }

    /**
     * Loads the URL as a bitmap with the application context; fails when no image has been loaded
     * in this process yet (no context is known then).
     */
    public static void load(final String url, final LoadCallback callback) {
        if (appContext == null || TextUtils.isEmpty(url)) {
            // This runs on the caller's thread. onError gets the same url that was passed in.
            callback.onError(url);
            return;
        }
        // The application context keeps this request apart from any activity's lifecycle.
        request(appContext, url).d0().q(new x0.h_2<Bitmap>() {
            @Override
            public void i(Bitmap bitmap, w0.c<? super Bitmap> animation) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void h(Exception e, Drawable errorDrawable) {
                callback.onError(url);
            }
        });
    }

    private static void into(GenericRequestBuilder request, ImageView view, int placeholder, int error,
                             Transformation<Bitmap> transformation) {
        // A null transformation is skipped; the placeholder and error options follow it.
        if (transformation != null) {
            request = (GenericRequestBuilder) request.d0().H(transformation);
        }
        // 0 means no resource for the placeholder or the error image, and the call is skipped.
        if (placeholder != 0) {
            request.v(placeholder);
        }
        if (error != 0) {
            request.L(error);
        }
        request.p(view);
    }

    /**
     * Subclasses implement onBitmapReady. The override of i here only hands its two arguments to
     * it.
     */
    public abstract static class BitmapTarget extends x0.h_2<Bitmap> {
        public abstract void onBitmapReady(Bitmap resource, w0.c<? super Bitmap> transition);

        @Override
        public void i(Bitmap resource, w0.c<? super Bitmap> animation) {
            onBitmapReady(resource, animation);
        }
    }

    /**
     * Result of load(url, callback): either the bitmap or the url that failed.
     */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onError(String url);
    }

    private static class CircleCrop implements Transformation<Bitmap> {
        @Override
        public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
            // outWidth and outHeight are not read. The diameter is the source's shorter side, e.g.
            // 200x100 gives a 100x100 circle taken from the centre.
            int size = Math.min(source.getWidth(), source.getHeight());
            return clip(source, size, size, size / 2f);
        }
    }

    /**
     * Keeps the source size and clips only the corners, to the given radius.
     */
    private static class RoundedCorners implements Transformation<Bitmap> {
        private final float radius;

        RoundedCorners(float radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
            return clip(source, source.getWidth(), source.getHeight(), radius);
        }
    }

    /**
     * The shader clamps at the edges, and the translate centres the source in the width x height
     * result, so a smaller target cuts the edges. For a 200x100 source and a 100x100 target the
     * shift is (-50, 0), keeping columns 50 to 149.
     */
    private static Bitmap clip(Bitmap source, int width, int height, float radius) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate((width - source.getWidth()) / 2f, (height - source.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // A radius of half the side turns the rounded rectangle into a circle, which is how
        // CircleCrop uses it.
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }
}
