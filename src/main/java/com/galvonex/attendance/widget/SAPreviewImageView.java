/*
 * Previews one attendance photo, taking it from an existing local file first, then from the image
 * cache, and otherwise downloading it behind a circular progress overlay. Only the four-argument
 * constructor inflates the layout, so the other constructors leave the child views null. Scroll
 * queries are answered by the zoomable image while it is visible, and taps on it pass the photo
 * and its position to the item listener.
 */
package com.galvonex.attendance.widget;

import app.res.AttendLayouts;
import app.res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.i_2;
import com.melvenix.android.integration.ImageRequestWrapper;
import com.galvonex.attendance.data.external.PhotoUrl;

import attendance.PhotoClickListener;

import java.io.File;

import cache.ImageCacheUtil;

import me.panpf.sketch.SketchImageView;

import ru.truba.touchgallery.TouchView.CircleProgressView;

import config.AppContextHolder;

public class SAPreviewImageView extends RelativeLayout implements View.OnClickListener {
    public SketchImageView sketchView;
    private PhotoUrl photo;
    private PhotoClickListener itemListener;
    private CircleProgressView progressBar;
    private View progressLayer;
    /**
     * Set only by the four-argument constructor and used to start the network request.
     */
    private Context context;
    /**
     * Index of this photo, handed back unchanged in tap callbacks.
     */
    private int position;

    public SAPreviewImageView(Context context) {
        super(context);
    }

    public SAPreviewImageView(Context context, PhotoUrl photo, ViewGroup group, int position) {
        // The only constructor that stores the photo and builds the child views, both of which
        // loadImage relies on.
        super(context);
        this.position = position;
        this.photo = photo;
        this.context = context;
        initViews();
    }

    public SAPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateProgress(float progress) {
        // Progress arrives as a fraction. Example: 0.457 becomes 45 and is drawn, while 1.0
        // becomes 100 and hides the overlay instead.
        int intProgress = (int) (progress * 100);
        if (intProgress >= 100) {
            progressLayer.setVisibility(GONE);
            return;
        }

        if (progressLayer.getVisibility() == GONE) {
            progressLayer.setVisibility(VISIBLE);
        }

        progressBar.setProgress(intProgress);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // The visible image decides, so a scrolling parent does not take gestures the image can
        // still scroll itself.
        if (sketchView != null && sketchView.getVisibility() == VISIBLE) {
            return sketchView.canScrollHorizontally(direction);
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (sketchView != null && sketchView.getVisibility() == VISIBLE) {
            return sketchView.canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }

    protected void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(AttendLayouts.item_attend_image_preview, this);
        sketchView = view.findViewById(IdRes2.imageView);
        sketchView.setZoomEnabled(true);
        sketchView.getOptions().E(false);
        sketchView.setOnClickListener(this);
        progressLayer = findViewById(IdRes2.rl_progress);
        progressLayer.setBackgroundColor(getResources().getColor(ColorRes2.transparent));
        progressBar = findViewById(IdRes2.downloadCircle);
        progressLayer.setVisibility(GONE);
    }

    public void loadImage(PhotoUrl photo) {
        String uri = photo.getLocalPath();
        // A local path is used only if the file still exists; a stale path falls through to the
        // URL.
        if (!TextUtils.isEmpty(uri)) {
            File f = new File(uri);
            if (f.exists()) {
                showImage(Uri.fromFile(f).toString());
                return;
            }
        }

        final String url = photo.getOriginUrl();
        if (TextUtils.isEmpty(url)) {
            // With no URL either, the no_photo drawable is handed to the image view.
            sketchView.k(DrawableRes2.no_photo);
        } else {
            // A cache hit is used only when its file is present; otherwise the image is downloaded
            // again.
            if (ImageCacheUtil.isCached(AppContextHolder.getContext(), url)) {
                File f = ImageCacheUtil.getCacheFile(AppContextHolder.getContext(), url);
                if (f != null && f.exists()) {
                    showImage(Uri.fromFile(f).toString());
                    return;
                }
            }

            // The overlay is shown before the request, so progress is visible from the first
            // update.
            progressLayer.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);

            ImageRequestWrapper wrapper = new ImageRequestWrapper<>(new x0.h_2<File>() {

                @Override
                public void h(Exception e, Drawable errorDrawable) {
                    // Hides the overlay and falls back to the no_photo drawable.
                    super.h(e, errorDrawable);
                    progressLayer.setVisibility(View.GONE);
                    sketchView.k(DrawableRes2.no_photo);
                }

                @Override
                public void i(File resource, w0.c<? super File> glideAnimation) {
                    // A null or missing file also falls back to no_photo; the overlay here is left
                    // to updateProgress.
                    if (resource != null && resource.exists()) {
                        showImage(Uri.fromFile(resource).toString());
                    } else {
                        sketchView.k(DrawableRes2.no_photo);
                    }
                }
            }, progress -> updateProgress(progress));
            // The wrapper gets the URL as well as the progress callback that feeds updateProgress.
            wrapper.setUrl(url);
            i_2.y(context).y(url).h0(wrapper);
        }
    }

    private void showImage(String url) {
        sketchView.j(url);
    }

    public void setItemClickListener(PhotoClickListener photoClickListener) {
        itemListener = photoClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image reach the listener, which gets this view as its third argument.
        if (v == sketchView) {
            if (itemListener != null) {
                itemListener.onPhotoAction(photo, position, this);
            }
        }
    }
}
