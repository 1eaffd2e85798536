// Stand-in for the AMap (Gaode) 3D map SDK MapView (com.amap.api:3dmap is not served): there are no map tiles, so it draws a
// plain ground with the circles and markers of its AMap around the camera target (Web Mercator
// scale at the camera's zoom); dragging moves the camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Draws the circles and markers in its AMap's lists and turns one-finger drags into camera moves.
 * Unlike the SDK's MapView, it has no pinch zoom or rotation. Its lifecycle methods do nothing
 * except onCreate, which posts the map-loaded callback.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        post(() -> {
            if (map.loadedListener != null) {
                map.loadedListener.onMapLoaded();
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** metres per pixel at the camera */
    private double metresPerPixel() {
        return 156543.03392 * Math.cos(Math.toRadians(map.camera.target.latitude)) / Math.pow(2, map.camera.zoom)
                / getResources().getDisplayMetrics().density;
    }

    private float x(LatLng p) {
        double dx = Math.toRadians(p.longitude - map.camera.target.longitude) * 6378137
                * Math.cos(Math.toRadians(map.camera.target.latitude));
        return (float) (getWidth() / 2.0 + dx / metresPerPixel());
    }

    private float y(LatLng p) {
        double dy = Math.toRadians(p.latitude - map.camera.target.latitude) * 6378137;
        return (float) (getHeight() / 2.0 - dy / metresPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Circle circle : map.circles) {
            if (circle.isRemoved() || circle.getCenter() == null) {
                continue;
            }
            float r = (float) (circle.getRadius() / metresPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), r, paint);
        }
        for (Marker marker : map.markers) {
            // A marker with no icon resource is skipped here, whereas the SDK draws its default
            // pin for it.
            if (marker.isRemoved() || marker.getPosition() == null || marker.getIconResId() == 0) {
                continue;
            }
            Drawable icon = getContext().getDrawable(marker.getIconResId());
            if (icon != null) {
                int w = Math.max(1, icon.getIntrinsicWidth()), h = Math.max(1, icon.getIntrinsicHeight());
                int left = Math.round(x(marker.getPosition()) - w / 2f), top = Math.round(y(marker.getPosition()) - h);
                icon.setBounds(left, top, left + w, top + h);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                double mpp = metresPerPixel();
                LatLng t = map.camera.target;
                double lat = t.latitude + Math.toDegrees((event.getY() - lastY) * mpp / 6378137);
                double lng = t.longitude - Math.toDegrees((event.getX() - lastX) * mpp / 6378137
                        / Math.cos(Math.toRadians(t.latitude)));
                lastX = event.getX();
                lastY = event.getY();
                map.cameraDragged(new CameraPosition(new LatLng(lat, lng), map.camera.zoom, map.camera.tilt,
                        map.camera.bearing), event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
