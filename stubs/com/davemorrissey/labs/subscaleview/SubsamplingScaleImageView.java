// Stand-in for subsampling-scale-image-view's SubsamplingScaleImageView (the app uses a fork with
// setDoubleTapZoomScaleIn/Out and obfuscated names that the served 3.10.0 lacks): shows one
// image, subsampled to at most 2048 px a side, that can be dragged, pinched and double-tapped
// between the zoom-out and zoom-in scales. Scales are screen pixels per source pixel.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;

/**
 * Decodes the image into one bitmap and shows it with a single scale plus translation, which
 * drags, pinches, double taps and fitToBounds adjust; checkReady applies a saved state or the
 * minimum scale once both the bitmap and a view size exist.
 */
public class SubsamplingScaleImageView extends View {
    public static final int ORIENTATION_USE_EXIF = -1;
    public static final int ZOOM_FOCUS_CENTER = 2;
    private static final int SCALE_TYPE_CENTER_CROP = 2;
    private static final int SCALE_TYPE_CUSTOM = 3;
    private static final int MAX_BITMAP_SIZE = 2048;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private Bitmap bitmap;
    private int sWidth, sHeight;
    private float scale;
    private float translateX, translateY;
    private float minScale, maxScale = 2f;
    private float zoomScaleIn = 1f, zoomScaleOut;
    private int minimumScaleType = 1;
    private int orientation;
    private ImageViewState pendingState;
    private boolean ready;
    private f_2 listener;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, there is no fling here, and a double tap jumps to its target scale
        // without animating.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                translateX -= dx;
                translateY -= dy;
                fitToBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = Math.abs(scale - zoomScaleIn) < 0.001f ? doubleTapScaleOut() : zoomScaleIn;
                PointF focus = viewToSource(e.getX(), e.getY());
                setScaleAndCenter(target, focus);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(minScale(), Math.min(maxScale, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * factor;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * factor;
                scale = newScale;
                fitToBounds();
                return true;
            }
        });
    }

    public interface f_2 {
        /** the image has its size and first scale */
        void onReady();
    }

    public void setOnImageEventListener(f_2 listener) {
        this.listener = listener;
    }

    public void setImage(a_2 source) {
        setImage(source, null);
    }

    public void setImage(a_2 source, ImageViewState state) {
        int[] size = new int[2];
        // Decoding runs on the calling thread here, whereas the library loads the image in a
        // background task.
        Bitmap decoded = source.decode(getContext(), MAX_BITMAP_SIZE, size);
        int degrees = orientation == ORIENTATION_USE_EXIF ? exifDegrees(source) : orientation;
        if (decoded != null && degrees % 360 != 0) {
            Matrix rotation = new Matrix();
            rotation.postRotate(degrees);
            decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
            if (degrees % 180 != 0) {
                size = new int[]{size[1], size[0]};
            }
        }
        bitmap = decoded;
        sWidth = decoded == null ? 0 : size[0];
        sHeight = decoded == null ? 0 : size[1];
        pendingState = state;
        ready = false;
        checkReady();
        invalidate();
    }

    private static int exifDegrees(a_2 source) {
        // Content and other non-file uris give 0 here, whereas the library can also read their
        // orientation.
        if (source.path() == null) {
            return 0;
        }
        try {
            int value = new ExifInterface(source.path()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return value == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : value == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : value == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private void checkReady() {
        if (ready || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        ready = true;
        if (pendingState != null) {
            setScaleAndCenter(pendingState.scale, new PointF(pendingState.centerX, pendingState.centerY));
            pendingState = null;
        } else {
            setScaleAndCenter(minScale(), new PointF(sWidth / 2f, sHeight / 2f));
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (ready) {
            fitToBounds();
        } else {
            checkReady();
        }
    }

    private float minScale() {
        float fitX = getWidth() / (float) sWidth;
        float fitY = getHeight() / (float) sHeight;
        if (minimumScaleType == SCALE_TYPE_CUSTOM && minScale > 0) {
            return minScale;
        }
        return minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(fitX, fitY) : Math.min(fitX, fitY);
    }

    private float doubleTapScaleOut() {
        return zoomScaleOut > 0 ? zoomScaleOut : minScale();
    }

    /** Keeps the image over the view where it is larger than the view, centred where smaller. */
    private void fitToBounds() {
        float width = sWidth * scale;
        float height = sHeight * scale;
        translateX = width <= getWidth() ? (getWidth() - width) / 2 : Math.max(getWidth() - width, Math.min(0, translateX));
        translateY = height <= getHeight() ? (getHeight() - height) / 2 : Math.max(getHeight() - height, Math.min(0, translateY));
        invalidate();
    }

    private PointF viewToSource(float x, float y) {
        return new PointF((x - translateX) / scale, (y - translateY) / scale);
    }

    public int getSWidth() {
        return sWidth;
    }

    public int getSHeight() {
        return sHeight;
    }

    /** The source point shown at the middle of the view. */
    public PointF getCenter() {
        return viewToSource(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Unlike the library, this applies the scale at once without clamping it to the minimum and
     * maximum scales, and it does not defer the change until the view is ready.
     */
    public void setScaleAndCenter(float scale, PointF sCenter) {
        this.scale = scale;
        translateX = getWidth() / 2f - sCenter.x * scale;
        translateY = getHeight() / 2f - sCenter.y * scale;
        fitToBounds();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinimumScaleType(int type) {
        this.minimumScaleType = type;
    }

    /** Double tap always zooms about the tapped point here. */
    public void setDoubleTapZoomStyle(int style) {
    }

    public void setDoubleTapZoomScaleIn(float scale) {
        this.zoomScaleIn = scale;
    }

    public void setDoubleTapZoomScaleOut(float scale) {
        this.zoomScaleOut = scale;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** recycle: drops the image. */
    public void r0() {
        // Only the reference is dropped here; the bitmap itself is not recycled as it is in the
        // library.
        bitmap = null;
        sWidth = sHeight = 0;
        ready = false;
        invalidate();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (bitmap == null) {
            return false;
        }
        return direction < 0 ? translateX < 0 : translateX + sWidth * scale > getWidth();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (bitmap == null) {
            return false;
        }
        return direction < 0 ? translateY < 0 : translateY + sHeight * scale > getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !ready) {
            return;
        }
        RectF dest = new RectF(translateX, translateY, translateX + sWidth * scale, translateY + sHeight * scale);
        canvas.drawBitmap(bitmap, null, dest, paint);
    }
}
