/*
 * Displays one media item, which is a picture, a GIF or a video, using a zoomable
 * SubsamplingScaleImageView for still images, a plain ImageView for GIFs and video thumbnails, a
 * circular progress overlay and a play button. The four-argument constructor resolves the item's
 * paths and URLs and then inflates a layout chosen by MIME type. load() must be called after that:
 * it re-resolves the URLs, applies any edited-path mapping, shows a cached copy first and then
 * starts the real load. Touches on the zoomable view schedule a one-second long-press message,
 * which is cancelled by release or by moving past twice the touch slop. Scroll queries are
 * forwarded to whichever image view is visible, so an enclosing view can tell whether the image
 * itself can still scroll.
 */
package com.galvonex.mediapicker.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvenix.android.integration.ImageRequestWrapper;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.PictureFile;
import com.galvonex.mediapicker.bean.VideoFile;
import com.galvonex.utils.ImageUriUtils;
import com.galvonex.utils.SplitScreenUtils;
import com.galvonex.utils.dialog.DialogUtils;

import common.DensityUtils;
import app.util.StringUtils3;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import log.Logger;

import listener.OnMediaItemClickListener;

import ru.truba.touchgallery.TouchView.CircleProgressView;

import request.LoadListener;

import animation.LoadAnimation;

import target.BaseLoadTarget;
import target.LoadTarget;

import utils.BitmapFileUtils;
import common.ScreenUtils;

import com.HBIS.yzj.R;

import cache.ImageCacheUtil;

import drawable.AnimatableDrawable;

import headers.HeaderUrl;
import headers.RequestHeaders;

import thumb.VideoThumbUtils;

public class MPTouchImageView extends RelativeLayout implements View.OnLongClickListener, View.OnClickListener {
    private static final String TAG = MPTouchImageView.class.getSimpleName();
    protected Context context;
    protected LayoutInflater inflater;
    public ImageView imageView;
    public SubsamplingScaleImageView largeImageView;
    private LinearLayout progressLayout;
    private CircleProgressView progressView;
    /**
     * Source item for every URL and path below; it is re-read on each load().
     */
    private BMediaFile mediaFile;
    protected ViewGroup parent;
    private ImageView playVideoView;
    /**
     * Copied from the media file in the constructor; initViews() compares it with "image/gif" to
     * set isGif.
     */
    private String mime;

    private OnMediaItemClickListener itemClickListener;

    /**
     * Set once in initViews(). It picks the inflated layout, the loadImage() branch and the view
     * that getImageBitmap() copies.
     */
    private boolean isGif = false;

    private String imagePath;
    private String thumbUrl;
    private String bigMidUrl;
    /**
     * Sent as the "openToken" request header, but only for remote loads.
     */
    private String headers;

    final float minZoom = 1.f;
    final float maxZoom = 2.f;
    private int position;

    //for image edit
    protected Map<String, String> imageEditMap = new HashMap<>();

    /**
     * Neither this constructor nor the next sets context, mediaFile or the views; only the
     * four-argument constructor prepares the instance for load().
     */
    public MPTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPTouchImageView(Context context) {
        super(context);
    }

    /**
     * The order matters: context must be set before resolveMediaUrls(), which checks it and uses
     * it for the video thumbnail lookup, and mime must be set before initViews(), which derives
     * isGif from it. mediaFile must be non-null, because getMime() is called before any null
     * check.
     */
    public MPTouchImageView(Context context, BMediaFile mediaFile, ViewGroup parent, int pos) {
        super(context);
        this.context = context;
        position = pos;
        this.parent = parent;
        inflater = LayoutInflater.from(context);
        this.mediaFile = mediaFile;
        mime = mediaFile.getMime();
        resolveMediaUrls(mediaFile);
        initViews();
    }

    /**
     * Picks URLs by runtime type. A video uses its thumbnail path as both imagePath and thumbUrl.
     * A PictureFile also supplies a big-mid URL and headers. Any other type uses its path twice.
     * When the context is unusable, the fields keep their earlier values.
     */
    private void resolveMediaUrls(BMediaFile mediaFile) {
        if (mediaFile == null) {
            return;
        }
        if (DialogUtils.isContextUnusable(context)){
            return;
        }

        if (mediaFile instanceof VideoFile) {
            VideoFile videoFile = (VideoFile) mediaFile;

            imagePath = VideoThumbUtils.getThumbPath(context, videoFile.getVideoThumbId());
            thumbUrl = imagePath;
        } else {
            if (mediaFile instanceof PictureFile) {
                PictureFile pictureFile = (PictureFile) mediaFile;
                imagePath = pictureFile.getPath();
                thumbUrl = pictureFile.getImgThumbUrl();
                bigMidUrl = pictureFile.getImgBigMidUrl();
                headers = pictureFile.getHeaders();
            } else {
                imagePath = mediaFile.getPath();
                thumbUrl = mediaFile.getPath();
            }
        }
        if (!StringUtils3.isEmpty(thumbUrl) && thumbUrl.startsWith("http://")) {
            thumbUrl = thumbUrl.replace("http://", "https://");
        }
        if (!StringUtils3.isEmpty(bigMidUrl) && bigMidUrl.startsWith("http://")) {
            bigMidUrl = bigMidUrl.replace("http://", "https://");
        }
    }

    /**
     * Returns true only when a cached file exists for the URL; in that case the file is shown in
     * the zoomable view right away.
     */
    private boolean loadLocalImage(String url) {
        File file = ImageCacheUtil.getCachedFile(context.getApplicationContext(), url);
        if (file != null && file.exists()) {
            setLargeImageViewSourceFilePath(file);
            return true;
        }
        return false;
    }

    /**
     * Both layouts must contain every id looked up here; otherwise findViewById returns null and
     * the next call throws.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        if (null != mime)
            isGif = mime.equals("image/gif");

        int resource = R.layout.choose_touch_image;
        if (isGif) {
            resource = R.layout.choose_image;
        }

        View rootView = LayoutInflater.from(getContext()).inflate(resource, this);

        largeImageView = rootView.findViewById(R.id.large_image);
        largeImageView.setMinimumScaleType(1);
        largeImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        largeImageView.setOnTouchListener(touchListener);
        largeImageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        // Once the image is ready, derives the double-tap scales from view width over source
        // width. A 1080 px view and a 2160 px image give an out-scale of 0.5 and an in-scale of
        // 1.0.
        largeImageView.setOnImageEventListener(new SubsamplingScaleImageView.f_2() {
            @Override
            public void onReady() {
                int iwidth = largeImageView.getSWidth();

                int vwidth = largeImageView.getWidth();

                largeImageView.setDoubleTapZoomScaleOut(vwidth * 1.0f / iwidth);

                largeImageView.setDoubleTapZoomScaleIn(2.0f * vwidth / iwidth);
            }
        });
        largeImageView.setMaxScale(10.0f);
        largeImageView.setMinScale(0.1f);

        imageView = rootView.findViewById(R.id.image);

        // Only imageView gets the system long-click listener. Long presses on the zoomable view
        // come from touchListener and longPressHandler instead.
        imageView.setOnLongClickListener(this);
        imageView.setOnClickListener(this);
        largeImageView.setOnClickListener(this);

        progressLayout = rootView.findViewById(R.id.ll_progress);
        // A transparent background keeps the image visible behind the progress circle.
        progressLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView = progressLayout.findViewById(R.id.downloadCricle);
        progressView.setVisibility(View.VISIBLE);
        playVideoView = rootView.findViewById(R.id.play_video);
        playVideoView.setBackgroundResource(R.drawable.messgae_video_play);
        playVideoView.setOnClickListener(view -> playVideo(view));
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (largeImageView != null && largeImageView.getVisibility() == View.VISIBLE) {
            return largeImageView.canScrollHorizontally(direction);
        } else if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            return imageView.canScrollHorizontally(direction);
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (largeImageView != null && largeImageView.getVisibility() == View.VISIBLE) {
            return largeImageView.canScrollVertically(direction);
        } else if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            return imageView.canScrollVertically(direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    /**
     * Copies the drawing cache of the view in use: imageView for GIFs and largeImageView
     * otherwise. createBitmap makes a separate bitmap that survives disabling the cache. The
     * result is null when the view or its cache is missing.
     */
    public Bitmap getImageBitmap() {
        Bitmap bitmap = null;
        if (isGif) {
            if (imageView != null) {
                imageView.setDrawingCacheEnabled(true);
                imageView.buildDrawingCache();
                Bitmap drawingCache = imageView.getDrawingCache();
                if (drawingCache != null) {
                    bitmap = Bitmap.createBitmap(drawingCache);
                }
                imageView.setDrawingCacheEnabled(false);
            }
        } else {
            if (largeImageView != null) {
                largeImageView.setDrawingCacheEnabled(true);
                largeImageView.buildDrawingCache();
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(TAG, "getImageBitmap: start");
                Bitmap drawingCache = largeImageView.getDrawingCache();
                if (drawingCache != null) {
                    Logger.info(TAG, "getImageBitmap: create start");
                    bitmap = Bitmap.createBitmap(drawingCache);
                    Logger.info(TAG, "getImageBitmap: create end");
                }
                // Logs how many milliseconds the cache copy took.
                Logger.info(TAG, "getImageBitmap: end = " + (System.currentTimeMillis() - currentTimeMillis));

                largeImageView.setDrawingCacheEnabled(false);
            }
        }
        return bitmap;
    }

    /**
     * Runs only for a VideoFile whose file exists on disk. The read-URI grant lets the receiving
     * app open the file. Any exception, such as no app handling the intent, is printed and
     * swallowed.
     */
    private void playVideo(View v) {
        if (mediaFile != null && mediaFile instanceof VideoFile) {
            try {
                File file = new File(mediaFile.getPath());
                if (file.exists()) {
                    String mime = mediaFile.getMime();
                    if (TextUtils.isEmpty(mime)) {
                        // Falls back to a generic video type so that an installed video player can
                        // still match the intent.
                        mime = "video/*";
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(ImageUriUtils.getImageUri(context, file), mime);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message code that both sets and cancels the pending long press.
     */
    private final int longPressMessageId = 1;
    // Fires the long-press callback when a touch is held without moving
    private final Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Always reports index 0. The Runnable that load() posts on this handler has a
            // different what value, so removeMessages for this id never cancels it.
            if (msg.what == longPressMessageId) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(0);
                }
            }
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    private final OnTouchListener touchListener = new OnTouchListener() {
        private float downX = 0;
        private float downY = 0;
        // Doubling the system slop widens the allowed jitter. With a slop of 8 px, a press
        // survives movement up to 16 px.
        private final float touchSlop = ViewConfiguration
                .get(getContext()).getScaledTouchSlop() * 2;
        float lastX = 0;
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling before one second removes the pending message, so a
                    // short tap never counts as a long press.
                    longPressHandler.removeMessages(longPressMessageId);
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    lastX = event.getX();
                    lastY = event.getY();
                    // The long press fires if the finger stays down for 1000 ms without moving too
                    // far.
                    longPressHandler.sendEmptyMessageDelayed(longPressMessageId, 1000);
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Compares squared distances to avoid a square root. A move of (10, 10) gives
                    // 200, which is below 16 × 16 = 256, so the long press stays pending.
                    if ((lastX - downX) * (lastX - downX) + (lastY - downY)
                            * (lastY - downY) > touchSlop * touchSlop) {
                        longPressHandler.removeMessages(longPressMessageId);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    public void load() {
        resolveMediaUrls(mediaFile);
        // The map is keyed by the original path and yields the edited file's path.
        if (imageEditMap.containsKey(imagePath)) {
            imagePath = imageEditMap.get(imagePath);
        }
        if (imagePath != null && imagePath.startsWith("/")) {
            imagePath = String.format("file://%s", imagePath);
        }

        // Shows a cached big-mid image if there is one, or else a cached thumbnail, while the full
        // image loads.
        if (!loadLocalImage(bigMidUrl)){
            loadLocalImage(thumbUrl);
        }
        progressLayout.setVisibility(View.VISIBLE);
        // loadImage() runs 50 ms later on the main looper, after this call returns.
        longPressHandler.postDelayed(() -> loadImage(), 50);

    }

    /**
     * Progress sink for GIF requests. It discards every value, so the GIF overlay is hidden only
     * by the load and failure callbacks.
     */
    private static void ignoreProgress(float p) {
    }

    /**
     * Turns a 0–1 fraction into a percentage, so 0.456 shows as 45. The overlay hides at 100 or
     * above and reappears if a later update is lower.
     */
    private void updateProgress(float progress) {
        int progressNum = (int) (progress * 100);
        if (progressNum >= 100) {
            progressLayout.setVisibility(View.GONE);
        } else {
            if (progressLayout.getVisibility() == View.GONE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            progressView.setProgress(progressNum);
        }
    }

    private void loadImage() {
        // The call is deferred, so the screen may have closed before it runs. Loading stops here
        // if the Activity is finishing or destroyed.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        // GIFs are shown in the plain ImageView, because the target starts the drawable's
        // animation.
        if (isGif) {
            largeImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ImageRequestWrapper<AnimatableDrawable> finalImageRequest = new ImageRequestWrapper<>(
                    new BaseLoadTarget<AnimatableDrawable>() {
                        @Override
                        public void onLoaded(
                                AnimatableDrawable resource,
                                LoadAnimation<? super AnimatableDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            resource.start();
                            // Hides the spinner once the animated drawable is shown, because
                            // ignoreProgress never updates it.
                            progressLayout.setVisibility(GONE);
                        }
                    }, MPTouchImageView::ignoreProgress);
            finalImageRequest.setUrl(imagePath);
            i_2.y(context)
                    .y(imagePath)
                    .e0()
                    .j(DiskCacheStrategy.SOURCE)
                    .M()
                    .N(new LoadListener<String, AnimatableDrawable>() {
                        @Override
                        public boolean onFailed(Exception e, String s, LoadTarget<AnimatableDrawable> target, boolean b) {
                            // The overlay is cleared on both failure and success, so the spinner
                            // never stays up.
                            progressLayout.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean onReady(AnimatableDrawable resource, String model, LoadTarget<AnimatableDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressLayout.setVisibility(GONE);
                            return false;
                        }
                    })
                    .L(R.drawable.no_photo)
                    .q(finalImageRequest);
        } else {
            // For videos, the file's thumbnail goes into the plain ImageView behind the play
            // button. The progress overlay is hidden at once, since this load has no progress
            // callback.
            if (mediaFile instanceof VideoFile) {
                playVideoView.setVisibility(VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                progressLayout.setVisibility(GONE);
                largeImageView.setVisibility(View.GONE);
                i_2.y(context)
                        .u(ImageUriUtils.getFileUri(new File(mediaFile.getPath())))
                        .d0()
                        .v(R.drawable.message_video_placeholder)
                        .L(R.drawable.dm_img_forpic_normal)
                        .p(imageView);
            } else {
                // Still images arrive as a File and go through setLargeImageViewSourceFilePath(),
                // which applies the fit scale and EXIF rotation.
                largeImageView.setVisibility(View.VISIBLE);
                ImageRequestWrapper finalImageRequest = new ImageRequestWrapper<>(
                        new BaseLoadTarget<File>() {
                            @Override
                            public void onLoaded(File resource, LoadAnimation<? super File> glideAnimation) {
                                if (resource != null)
                                    setLargeImageViewSourceFilePath(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                progressLayout.setVisibility(View.GONE);
                                int screenWidth = DensityUtils.px2dip(context, DensityUtils.getScreenWidth(context));
                                float scale = screenWidth * 1.0f/ 175;
                                com.davemorrissey.labs.subscaleview.a_2 imageSource = com.davemorrissey.labs.subscaleview.a_2.k(R.drawable.no_photo);
                                imageSource.l(false);
                                largeImageView.setImage(imageSource, new ImageViewState(scale, new PointF(0f, 0f),0));
                            }

                        }, progress -> updateProgress(progress));
                finalImageRequest.setUrl(imagePath);
                Object urlObj = null;
                if (!TextUtils.isEmpty(headers) && !TextUtils.isEmpty(imagePath) && !imagePath.startsWith("file://")) {
                    RequestHeaders.Builder builder = new RequestHeaders.Builder();
                    builder.addHeader("openToken", headers);
                    RequestHeaders auth = builder.build();
                    urlObj = new HeaderUrl(imagePath, auth);
                }

                i_2.y(context).x(urlObj != null ? urlObj : imagePath).h0(finalImageRequest);
            }
        }
    }

    public void recycle() {
        // Does nothing if the views were never inflated.
        if (largeImageView != null) {
            largeImageView.r0();
        }
    }

    /**
     * Without a listener, a click finishes the hosting Activity and a long click is not consumed.
     */
    public void setItemClickListener(OnMediaItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener == null)
            return false;
        else if (largeImageView != v && imageView != v)
            return false;
        itemClickListener.onItemLongClick(0);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == imageView || v == largeImageView) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(0);
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Replaces the whole mapping; a null argument keeps the old one. Changes take effect on the
     * next load().
     */
    public void setImageEditMap(Map<String, String> editMap) {
        if (editMap != null) {
            imageEditMap.clear();
            imageEditMap.putAll(editMap);
        }
    }

    /**
     * Shows the given file in the zoomable view. It returns without change if the view was never
     * inflated or the file is null or missing.
     */
    public void setOriginalPath(File file) {
        if (largeImageView == null || file == null || !file.exists()) {
            return;
        }
        setLargeImageViewSourceFilePath(file);
    }

    private void setLargeImageViewSourceFilePath(File file) {
        // Builds the tile source from the file's absolute path before the scale is worked out.
        com.davemorrissey.labs.subscaleview.a_2 imageSource = com.davemorrissey.labs.subscaleview.a_2.n(file.getAbsolutePath());
        imageSource.l(true);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header for width and height, so the full bitmap is never decoded here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int iwidth = options.outWidth;
        int iHeight = options.outHeight;
        int vwidth = ScreenUtils.getScreenWidth();
        int vHeight = ScreenUtils.getScreenHeight();
        int degree = BitmapFileUtils.getRotationDegree(file.getAbsolutePath());
        float minScale;
        // With a 90 or 270 degree rotation, the image's height lies across the screen. A 4000×3000
        // image on a 1080 px wide screen then gets 1080 / 3000 = 0.36.
        if (degree == 90 || degree == 270) {
            minScale = vwidth * 1.0f / iHeight;
            float oppositeMinScale = vHeight * 1.0f / iwidth;
            if (SplitScreenUtils.isSplitMode(context)) {
                minScale = Math.min(minScale, oppositeMinScale);
            }
        } else {
            // Without rotation the image fits the screen width. A 4320 px wide image on a 1080 px
            // screen gets 0.25.
            minScale = vwidth * 1.0f / iwidth;
            float oppositeMinScale = vHeight * 1.0f / iHeight;
            // In split mode, the smaller of the width fit and the height fit is used, so the whole
            // image fits. On a 1080×1200 screen, a 1000×2000 image gets min(1.08, 0.6) = 0.6.
            if (SplitScreenUtils.isSplitMode(context)) {
                minScale = Math.min(minScale, oppositeMinScale);
            }
        }
        // Starts at the fit scale with the centre at (0, 0) and passes the EXIF degree as the
        // orientation.
        largeImageView.setImage(imageSource, new ImageViewState(minScale, new PointF(0, 0),
                degree));
    }

}
