// Stand-in for subsampling-scale-image-view's ImageSource (obfuscated name "a_2"; the app uses a
// fork whose API the served 3.10.0 lacks): an image from a resource or from a file path / uri.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class a_2 {
    final int resource;
    final String uri;
    boolean tiling = true;

    private a_2(int resource, String uri) {
        this.resource = resource;
        this.uri = uri;
    }

    /** ImageSource.resource */
    public static a_2 k(int resId) {
        return new a_2(resId, null);
    }

    /** ImageSource.uri: a file path, file:// or content:// */
    public static a_2 n(String uri) {
        return new a_2(0, uri);
    }

    /** tiling on or off (this stand-in always decodes the whole image, subsampled) */
    public a_2 l(boolean tiling) {
        this.tiling = tiling;
        return this;
    }

    String path() {
        if (uri == null) {
            return null;
        }
        return uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri.contains("://") ? null : uri;
    }

    InputStream open(Context context) throws IOException {
        if (path() != null) {
            return new java.io.FileInputStream(path());
        }
        return context.getContentResolver().openInputStream(Uri.parse(uri));
    }

    /** Decodes the image, subsampled to at most maxSize on each side; null if it can't be read. */
    Bitmap decode(Context context, int maxSize, int[] sourceSize) {
        if (uri == null) {
            Drawable drawable = context.getDrawable(resource);
            if (drawable == null) {
                return null;
            }
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            sourceSize[0] = w;
            sourceSize[1] = h;
            return bitmap;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(context)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            sourceSize[0] = options.outWidth;
            sourceSize[1] = options.outHeight;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = open(context)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
