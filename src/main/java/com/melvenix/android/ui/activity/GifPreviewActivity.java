/*
 * Opens a full-screen viewer for one server image. showGif packs the ImageInfo into the intent,
 * and onCreate reads it back, builds the download address and hands it to the image loader.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import image.ImageLoader;
import ru.truba.touchgallery.bean.ImageInfo;

/**
 * Shows one animated picture (a gif) of a message, a file on the server (by idOnServer, or fileId),
 * through the image loader.
 */
public class GifPreviewActivity extends AppCompatActivity {

    public static void showGif(Activity activity, ImageInfo info) {
        Intent intent = new Intent(activity, GifPreviewActivity.class);
        intent.putExtra("image", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code rather than from a layout, and is fit-centred so the whole
        // picture shows.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        imageView.setOnClickListener(v -> finish());
        ImageInfo info = (ImageInfo) getIntent().getSerializableExtra("image");
        // Without an ImageInfo the page stays blank but still closes on a tap.
        if (info == null) {
            return;
        }
        // idOnServer is used when set, and fileId only when it is null.
        String id = info.idOnServer != null ? info.idOnServer : info.fileId;
        ImageLoader.displayImage(this, YzjRemoteUrlAssembler.buildDownloadUrl(id,
                YzjRemoteUrlAssembler.DownloadType.NONE, "xuntong"), imageView, 0);
    }
}
