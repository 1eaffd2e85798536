/*
 * Collects picker options in fields. On start, it builds a system ACTION_GET_CONTENT intent from
 * those fields and wraps it in an intent for MediaPickerActivity, which is started for the
 * activity's result. Many of the setters are aliases that forward to maxCount, single, mediaType
 * or setPreview, and only those fields reach the built intents.
 */
package picker;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.mediapicker.MediaPickerActivity;

/**
 * Opens the media picker page for images and videos and delivers the choice to the activity's onActivityResult,
 * as a list of BMediaFile under "EXTRA_MEDIA_PICK_DATA". The page opens the system picker built here.
 * Media types: 0 images, 2 videos, anything else both.
 */
public class PickerBuilder {
    private final Activity activity;
    /**
     * Only decides whether several files may be chosen: a value of 1 turns multi-select off. No
     * count is passed on, so 9 is not a limit.
     */
    private int maxCount = 9;
    private boolean single;
    /**
     * -1, the default, means images and videos.
     */
    private int mediaType = -1;
    private boolean preview;

    private PickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PickerBuilder with(Activity activity) {
        return new PickerBuilder(activity);
    }

    public static PickerBuilder from(Activity activity) {
        return with(activity);
    }

    public PickerBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PickerBuilder setMaxCount(int maxCount) {
        return maxCount(maxCount);
    }

    public PickerBuilder single(boolean single) {
        this.single = single;
        return this;
    }

    public PickerBuilder setSingleChoice(boolean single) {
        return single(single);
    }

    /**
     * Inverse of single: setMultiSelect(true) stores single = false.
     */
    public PickerBuilder setMultiSelect(boolean multi) {
        return single(!multi);
    }

    public PickerBuilder mediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PickerBuilder setMediaType(int mediaType) {
        return mediaType(mediaType);
    }

    public PickerBuilder selectType(int mediaType) {
        return mediaType(mediaType);
    }

    /**
     * onlyImage(false) leaves the type as it was rather than setting it back to both.
     */
    public PickerBuilder onlyImage(boolean onlyImage) {
        return onlyImage ? mediaType(0) : this;
    }

    public PickerBuilder imageOnly(boolean onlyImage) {
        return onlyImage(onlyImage);
    }

    /**
     * true goes back to both types (-1), and false limits the choice to images (0).
     */
    public PickerBuilder setShowVideo(boolean showVideo) {
        return showVideo ? mediaType(-1) : mediaType(0);
    }

    /** Options of the app's own picker screen (editing filter, original size, camera, GIFs). */
    public PickerBuilder filter(boolean filter) {
        return this;
    }

    public PickerBuilder showOrigin(boolean showOrigin) {
        return this;
    }

    public PickerBuilder showOriginal(boolean showOriginal) {
        return this;
    }

    /** The picked files are shown one page each, to be confirmed before they go back. */
    public PickerBuilder setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public PickerBuilder setPreviewEnabled(boolean preview) {
        return setPreview(preview);
    }

    public PickerBuilder setShowCamera(boolean showCamera) {
        return this;
    }

    public PickerBuilder setShowGif(boolean showGif) {
        return this;
    }

    /**
     * Built from the fields at call time, so setters called afterwards do not change an intent
     * that was already built.
     */
    public Intent buildIntent() {
        return new Intent(activity, MediaPickerActivity.class).putExtra(Intent.EXTRA_INTENT, systemIntent())
                .putExtra(MediaPickerActivity.EXTRA_PREVIEW, preview);
    }

    private Intent systemIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only files that can be opened as a stream are offered.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mediaType == 0) {
            intent.setType("image/*");
        } else if (mediaType == 2) {
            intent.setType("video/*");
        } else {
            // Covers -1 and any other value: the wildcard type together with EXTRA_MIME_TYPES
            // narrows the offer to images and videos.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // With the defaults (single false, maxCount 9), multiple selection is allowed; maxCount(1)
        // or single(true) turns it off.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single && maxCount != 1);
        return intent;
    }

    public void startForResult(int requestCode) {
        activity.startActivityForResult(buildIntent(), requestCode);
    }

    public void start(int requestCode) {
        startForResult(requestCode);
    }
}
