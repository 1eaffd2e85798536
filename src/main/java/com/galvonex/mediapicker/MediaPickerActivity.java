/*
 * The page only relays. onCreate hands the wrapped system intent to the device's picker.
 * onActivityResult gathers the returned URIs and copies each to a local file on the io pool,
 * typing it by MIME. Back on the main thread it either answers the caller at once or builds a
 * pager to preview the picks first. The picked list, captured by the lambdas, is the only state
 * carried between these steps, and no fields hold it.
 */
package com.galvonex.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.HBIS.yzj.R;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.PictureFile;
import com.galvonex.mediapicker.bean.VideoFile;
import com.galvonex.mediapicker.widget.MPTouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filemanager.FileOpenUtils;
import app.web.files.MimeTypes;
import fileutils.ContentUriFiles;
import threadpool.ThreadPools;

/**
 * The media picker page that picker.PickerBuilder starts. The device's picker (the system intent in
 * Intent.EXTRA_INTENT) is the source; its answer (getData() or getClipData()) goes back to the caller as
 * the picker's callers read it: an ArrayList of BMediaFile under "EXTRA_MEDIA_PICK_DATA", a VideoFile for a
 * video, a PictureFile otherwise, each at a local path (a content pick is copied into the app's cache).
 * With EXTRA_PREVIEW the picks are first shown one page each (MPTouchImageView), and go back on confirm.
 */
public class MediaPickerActivity extends Activity {
    public static final String EXTRA_PREVIEW = "EXTRA_MEDIA_PICK_PREVIEW";
    private static final int REQUEST_SYSTEM_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is started only on a fresh start. After the page is recreated, the system
        // picker is already open and its result still arrives here, so starting it again would
        // open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(Intent.EXTRA_INTENT), REQUEST_SYSTEM_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty answer closes the page with RESULT_CANCELED and no data.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-select answer puts every pick in ClipData. getData() is read only when the clip
        // gave none, so a single pick reported both ways is not added twice.
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        // Copies of content picks are written under the app's cache, in a "picked" folder.
        String dir = new File(getCacheDir(), "picked").getAbsolutePath();
        ThreadPools.get().io().execute(() -> {
            ArrayList<BMediaFile> picked = new ArrayList<>();
            for (Uri uri : uris) {
                String path = ContentUriFiles.getPathFromUri(this, uri, dir);
                // A URI that can't be turned into a local path is dropped, so the answer can hold
                // fewer files than were picked, or none.
                if (path == null) {
                    continue;
                }
                String mime = getContentResolver().getType(uri);
                // The resolver's MIME type wins, and the type guessed from the path is the
                // fallback. For example, a content URI typed video/mp4 becomes a VideoFile with
                // thumbnail id 0, while an image/jpeg one becomes a PictureFile.
                mime = mime != null ? mime : MimeTypes.getMimeType(path);
                boolean video = mime.startsWith("video/") || FileOpenUtils.isVideoFile(path);
                picked.add(video ? new VideoFile(path, mime, 0) : new PictureFile(path, mime));
            }
            // Setting the result, finishing and building views happen on the main thread, hence
            // the hop back from the io pool.
            runOnUiThread(() -> {
                if (getIntent().getBooleanExtra(EXTRA_PREVIEW, false)) {
                    preview(picked);
                } else {
                    answer(picked);
                }
            });
        });
    }

    private void answer(ArrayList<BMediaFile> picked) {
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_MEDIA_PICK_DATA", picked));
        finish();
    }

    private void preview(ArrayList<BMediaFile> picked) {
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picked.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MPTouchImageView page = new MPTouchImageView(MediaPickerActivity.this, picked.get(position), container, position);
                container.addView(page);
                page.load();
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((MPTouchImageView) object).recycle();
                // Pages the pager lets go of are recycled and detached, so only pages near the
                // current one keep their images loaded.
                container.removeView((View) object);
            }
        });
        Button confirm = new Button(this);
        confirm.setText(R.string.confirm);
        // Confirm answers with the whole list, not only the page on screen.
        confirm.setOnClickListener(v -> answer(picked));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        // The button sits in the bottom end corner, above the pager.
        root.addView(confirm, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
    }
}
