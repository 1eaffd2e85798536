/*
 * Displays a list of images one at a time in a frame built in code, with a position counter at the
 * bottom. The launch helpers put the list and the start index into the intent. onCreate reads them
 * and clamps the index, and show() loads the image at a position and updates the counter. When a
 * "pictures" list is present, it replaces the ImageInfo list for counting and display, and each
 * image is fetched by its original_pic address.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import ru.truba.touchgallery.bean.ImageInfo;
import ru.truba.touchgallery.bean.Picture;

/**
 * Shows pictures one at a time, from the one at index; a tap goes to the next. The pictures are
 * files on the server (by idOnServer, or fileId), or a link's pictures by their address
 * ("pictures", from "click_positon"), shown through the image loader.
 */
public class MultiImagesFrameActivity extends AppCompatActivity {
    private ArrayList<ImageInfo> images;
    /**
     * When non-null, this list decides both count() and what show() loads, and images is then
     * ignored.
     */
    private ArrayList<Picture> pictures;
    /**
     * Position of the image on screen; show() keeps it current so the tap handler can step on from
     * it.
     */
    private int index;
    private ImageView imageView;
    private TextView counter;

    public static void launch(Context context, String title, List<ImageInfo> images, int index, boolean canSave,
                              String groupId) {
        launch(context, title, images, index, canSave, groupId, false);
    }

    public static void launch(Context context, String title, List<ImageInfo> images, int index, boolean canSave,
                              String groupId, boolean fromChat) {
        Intent intent = new Intent(context, MultiImagesFrameActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("images", new ArrayList<>(images));
        intent.putExtra("index", index);
        intent.putExtra("canSave", canSave);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fromChat", fromChat);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showImages(Activity activity, String title, List<ImageInfo> images, int index, boolean canSave,
                                  String groupId, boolean fromChat) {
        launch(activity, title, images, index, canSave, groupId, fromChat);
    }

    public static void startPreview(Activity activity, String title, List<ImageInfo> images, int index, boolean canSave,
                                    boolean fromChat) {
        launch(activity, title, images, index, canSave, null, fromChat);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("images");
        // A missing list becomes empty so that count() and get() work on a list instead of null.
        if (images == null) {
            images = new ArrayList<>();
        }
        pictures = (ArrayList<Picture>) getIntent().getSerializableExtra("pictures");
        // The "index" extra is preferred, then "click_positon", then 0, and the result is clamped
        // to 0..count()-1. For example, index 7 with 3 images gives 2, and with no images min(7,
        // -1) is -1, which is raised to 0.
        index = Math.max(0, Math.min(getIntent().getIntExtra("index", getIntent().getIntExtra("click_positon", 0)),
                count() - 1));
        FrameLayout root = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        counter = new TextView(this);
        root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Each tap moves to the next image and wraps around: with 3 images, index 2 goes to
        // (2+1)%3 = 0. The count()==0 check keeps the modulo from dividing by zero.
        imageView.setOnClickListener(v -> show(count() == 0 ? 0 : (index + 1) % count()));
        show(index);
    }

    private void show(int position) {
        index = position;
        // With no images, index is still stored, but nothing is loaded and the counter stays
        // empty.
        if (count() == 0) {
            return;
        }
        if (pictures != null) {
            ImageLoader.displayImage(this, pictures.get(position).original_pic, imageView, 0);
        } else {
            ImageInfo info = images.get(position);
            String id = info.idOnServer != null ? info.idOnServer : info.fileId;
            ImageLoader.displayImage(this, YzjRemoteUrlAssembler.buildDownloadUrl(id,
                    YzjRemoteUrlAssembler.DownloadType.NONE, "xuntong"), imageView, 0);
        }
        // The counter is 1-based, so position 0 of 3 shows "1/3".
        counter.setText((position + 1) + "/" + count());
    }

    private int count() {
        return pictures != null ? pictures.size() : images.size();
    }
}
