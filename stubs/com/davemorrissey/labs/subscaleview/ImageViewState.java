// Stand-in for subsampling-scale-image-view's ImageViewState (the app uses a fork whose API the
// served 3.10.0 lacks): the scale and centre (source coordinates) an image is shown at.
package com.davemorrissey.labs.subscaleview;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {
    final float scale;
    final float centerX;
    final float centerY;
    final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }
}
