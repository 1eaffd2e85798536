/*
 * Emulates view properties such as alpha, rotation, scale, pivot and translation through an
 * Animation. Each instance attaches itself to one view with zero duration and fill-after, so
 * applyTransformation keeps applying the stored values as alpha and a matrix whenever the view
 * draws. getInstance hands out one instance per view from a weak map. Setters that change geometry
 * record the old bounds, update the field and then invalidate the parent over the union of old and
 * new bounds; the scroll and X/Y accessors work through the view's own scroll and left/top.
 */
package widget.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
    /**
     * Build.VERSION.SDK is the API level as a string; levels below 11 count as pre-Honeycomb.
     */
    public static final boolean PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
    private boolean pivotSet;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float translationX;
    private float translationY;
    /**
     * Keys are weak and each value reaches its view only through viewRef, so entries here do not
     * keep views alive.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> sAnimators = new WeakHashMap<>();
    private final Camera camera = new Camera();
    private final RectF dirtyRect = new RectF();
    private final RectF invalidateRect = new RectF();
    private final Matrix matrix = new Matrix();
    private float alpha = 1.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private final WeakReference<View> viewRef;

    public static ViewTransformAnimation getInstance(View v) {
        ViewTransformAnimation animator = sAnimators.get(v);
        // A cached instance is replaced when the view's current animation is something else, so
        // the returned instance is the one attached to the view.
        if (animator == null || animator != v.getAnimation()) {
            animator = new ViewTransformAnimation(v);
            sAnimators.put(v, animator);
        }
        return animator;
    }

    private ViewTransformAnimation(View v) {
        // Zero duration with fill-after keeps the transformation applied after the animation ends.
        setDuration(0L);
        setFillAfter(true);
        v.setAnimation(this);
        this.viewRef = new WeakReference<>(v);
    }

    /**
     * Runs right after a field change that updateDirtyRect preceded. dirtyRect holds the old
     * bounds, the new bounds are computed here, and the parent redraws their union rounded
     * outward, so both areas are repainted.
     */
    private void invalidateParent() {
        View v = this.viewRef.get();
        if (v != null && v.getParent() != null) {
            RectF r = this.invalidateRect;
            calculateBounds(r, v);
            r.union(this.dirtyRect);
            ((View) v.getParent()).invalidate((int) Math.floor(r.left), (int) Math.floor(r.top), (int) Math.ceil(r.right), (int) Math.ceil(r.bottom));
        }
    }

    private void updateDirtyRect() {
        View v = this.viewRef.get();
        if (v != null) {
            RectF r = this.dirtyRect;
            calculateBounds(r, v);
        }
    }

    /**
     * Maps the view's local rectangle through the current transform, then offsets it into parent
     * coordinates. Example: a 100×50 view at left 10 with scaleX 2 and a centered pivot maps x
     * 0..100 to -50..150, giving left -40 and right 160. Flips such as a negative scale swap the
     * edges, so they are put back in order here.
     */
    private void calculateBounds(RectF r, View v) {
        r.set(0.0f, 0.0f, v.getWidth(), v.getHeight());
        Matrix m = this.matrix;
        m.reset();
        applyMatrix(m, v);
        m.mapRect(r);
        r.offset(v.getLeft(), v.getTop());
        if (r.right < r.left) {
            float f = r.left;
            r.left = r.right;
            r.right = f;
        }
        if (r.bottom < r.top) {
            float f2 = r.top;
            r.top = r.bottom;
            r.bottom = f2;
        }
    }

    /**
     * Builds the transform as rotation about the pivot, then scaling about the pivot, then
     * translation. Until setPivotX or setPivotY is called the pivot is the center; after either
     * call both stored pivots are used, so an axis never set counts as 0.
     */
    private void applyMatrix(Matrix m, View v) {
        float pX;
        float pY;
        float w = v.getWidth();
        float h = v.getHeight();
        boolean hasPivot = this.pivotSet;
        if (hasPivot) {
            pX = this.pivotX;
        } else {
            pX = w / 2.0f;
        }
        if (hasPivot) {
            pY = this.pivotY;
        } else {
            pY = h / 2.0f;
        }
        float rX = this.rotationX;
        float rY = this.rotationY;
        float rZ = this.rotationZ;
        if (rX != 0.0f || rY != 0.0f || rZ != 0.0f) {
            // The camera rotates about the origin, so the translations before and after move the
            // rotation center to the pivot.
            Camera c = this.camera;
            c.save();
            c.rotateX(rX);
            c.rotateY(rY);
            c.rotateZ(-rZ);
            c.getMatrix(m);
            c.restore();
            m.preTranslate(-pX, -pY);
            m.postTranslate(pX, pY);
        }
        float sX = this.scaleX;
        float sY = this.scaleY;
        if (sX != 1.0f || sY != 1.0f) {
            m.postScale(sX, sY);
            // Shifts the scaled rectangle so the pivot stays put: with w 100, sX 2 and pX 25 the
            // shift is -(200-100)*0.25 = -25, and point 25, scaled to 50, returns to 25.
            m.postTranslate(-((sX * w) - w) * (pX / w), -((sY * h) - h) * (pY / h));
        }
        m.postTranslate(this.translationX, this.translationY);
    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public float getRotation() {
        return this.rotationZ;
    }

    public float getRotationX() {
        return this.rotationX;
    }

    public float getRotationY() {
        return this.rotationY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    /**
     * The scroll and X/Y getters return 0 once the view has been garbage collected.
     */
    public int getScrollX() {
        View v = this.viewRef.get();
        if (v == null) {
            return 0;
        }
        return v.getScrollX();
    }

    public int getScrollY() {
        View v = this.viewRef.get();
        if (v == null) {
            return 0;
        }
        return v.getScrollY();
    }

    public float getTranslationX() {
        return this.translationX;
    }

    public float getTranslationY() {
        return this.translationY;
    }

    /**
     * X and Y are the layout position plus the stored translation; scale and rotation are not
     * included.
     */
    public float getX() {
        View v = this.viewRef.get();
        if (v == null) {
            return 0.0f;
        }
        return v.getLeft() + this.translationX;
    }

    public float getY() {
        View v = this.viewRef.get();
        if (v == null) {
            return 0.0f;
        }
        return v.getTop() + this.translationY;
    }

    /**
     * Alpha does not change bounds, so only the view itself is invalidated.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View v = this.viewRef.get();
            if (v != null) {
                v.invalidate();
            }
        }
    }

    /**
     * Setting either pivot turns off the centered default for both axes.
     */
    public void setPivotX(float pX) {
        if (!this.pivotSet || this.pivotX != pX) {
            updateDirtyRect();
            this.pivotSet = true;
            this.pivotX = pX;
            invalidateParent();
        }
    }

    public void setPivotY(float pY) {
        if (!this.pivotSet || this.pivotY != pY) {
            updateDirtyRect();
            this.pivotSet = true;
            this.pivotY = pY;
            invalidateParent();
        }
    }

    public void setRotation(float rotation) {
        if (this.rotationZ != rotation) {
            updateDirtyRect();
            this.rotationZ = rotation;
            invalidateParent();
        }
    }

    public void setRotationX(float rX) {
        if (this.rotationX != rX) {
            updateDirtyRect();
            this.rotationX = rX;
            invalidateParent();
        }
    }

    public void setRotationY(float rY) {
        if (this.rotationY != rY) {
            updateDirtyRect();
            this.rotationY = rY;
            invalidateParent();
        }
    }

    public void setScaleX(float sX) {
        if (this.scaleX != sX) {
            updateDirtyRect();
            this.scaleX = sX;
            invalidateParent();
        }
    }

    public void setScaleY(float sY) {
        if (this.scaleY != sY) {
            updateDirtyRect();
            this.scaleY = sY;
            invalidateParent();
        }
    }

    /**
     * Scrolling goes straight to the view and leaves this transform unchanged.
     */
    public void setScrollX(int x) {
        View v = this.viewRef.get();
        if (v != null) {
            v.scrollTo(x, v.getScrollY());
        }
    }

    public void setScrollY(int y) {
        View v = this.viewRef.get();
        if (v != null) {
            v.scrollTo(v.getScrollX(), y);
        }
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            updateDirtyRect();
            this.translationX = translationX;
            invalidateParent();
        }
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            updateDirtyRect();
            this.translationY = translationY;
            invalidateParent();
        }
    }

    /**
     * Converted into a translation: setX(50) on a view whose left is 10 sets translationX to 40.
     */
    public void setX(float x) {
        View v = this.viewRef.get();
        if (v != null) {
            setTranslationX(x - v.getLeft());
        }
    }

    public void setY(float y) {
        View v = this.viewRef.get();
        if (v != null) {
            setTranslationY(y - v.getTop());
        }
    }

    /**
     * Called by the framework when drawing. It writes the stored alpha and matrix into the given
     * Transformation, ignores interpolatedTime, and does nothing once the view has been collected.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View v = this.viewRef.get();
        if (v != null) {
            t.setAlpha(this.alpha);
            applyMatrix(t.getMatrix(), v);
        }
    }
}
