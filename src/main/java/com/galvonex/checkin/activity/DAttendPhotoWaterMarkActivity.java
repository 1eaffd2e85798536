/*
 * Stamps the current time, and the place name when one is given, onto a captured photo and writes
 * the result back over it. onCreate decodes the file at photo.getOriginalUrl(), draws the
 * watermark on a mutable copy, shows it and wires up confirm. confirm re-encodes the copy as JPEG
 * into a ".tmp" file, lowering the quality until it fits, then renames it over the original and
 * returns the updated ImageUrl. A failed write or rename ends with RESULT_CANCELED.
 */
package com.galvonex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.ui.SwipeBackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A photo just taken for a sign, shown with its watermark (the time and the place's name); on
 * confirm the watermarked picture is saved over the photo, at most maxSizeKb large, and the photo
 * (extra "extra_sign_watermark_photo_source") goes back to the sign screen.
 */
public class DAttendPhotoWaterMarkActivity extends SwipeBackActivity {
    private ImageUrl photo;
    private int maxSizeKb;
    private String featureName;
    private Bitmap marked;

    public static void start(Activity activity, int maxSizeKb, String featureName, ImageUrl photo, int requestCode) {
        Intent intent = new Intent(activity, DAttendPhotoWaterMarkActivity.class);
        intent.putExtra("max_size_kb", maxSizeKb);
        intent.putExtra("feature_name", featureName);
        intent.putExtra("extra_sign_watermark_photo_source", photo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dattend_photo_watermark);
        initActionBar(this);
        photo = (ImageUrl) getIntent().getSerializableExtra("extra_sign_watermark_photo_source");
        // Falls back to 300 KB when the extra is absent.
        maxSizeKb = getIntent().getIntExtra("max_size_kb", 300);
        featureName = getIntent().getStringExtra("feature_name");
        // decodeFile returns null for an unreadable file; drawWatermark then returns null and
        // confirm skips the rewrite, returning the photo as it was.
        marked = drawWatermark(BitmapFactory.decodeFile(photo.getOriginalUrl()));
        ((ImageView) findViewById(R.id.iv_watermark_photo)).setImageBitmap(marked);
        findViewById(R.id.tv_watermark_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private Bitmap drawWatermark(Bitmap source) {
        if (source == null) {
            return null;
        }
        // A Canvas needs a mutable bitmap and the decoded source may be immutable, so it draws on
        // an ARGB_8888 copy.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size scales with the photo's width, with a floor of 12 px; for example, a photo
        // 1080 px wide gets 54 px text.
        paint.setTextSize(Math.max(12, bitmap.getWidth() / 20f));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        // The baseline sits one text height above the bottom edge, and the place name is drawn 1.5
        // text heights higher, so the time is always the bottom line.
        float y = bitmap.getHeight() - paint.getTextSize();
        // The x offset equals the text size, which gives a left margin as wide as the text is
        // tall.
        canvas.drawText(time, paint.getTextSize(), y, paint);
        if (featureName != null && !featureName.isEmpty()) {
            canvas.drawText(featureName, paint.getTextSize(), y - paint.getTextSize() * 1.5f, paint);
        }
        return bitmap;
    }

    private void confirm() {
        File file = new File(photo.getOriginalUrl());
        if (marked != null) {
            // Encoding into a sibling temp file leaves the original untouched until a finished
            // encode replaces it.
            File tmp = new File(file.getPath() + ".tmp");
            // lower the JPEG quality until the picture fits maxSizeKb (or the quality reaches 30)
            for (int quality = 90; quality >= 30; quality -= 10) {
                // Each pass overwrites tmp. Example: with maxSizeKb 300 the limit is 307200 bytes;
                // if quality 90 gives 400 KB and 80 gives 290 KB, the loop stops at 80. If even 30
                // is too large, the quality-30 encode is kept anyway.
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    marked.compress(Bitmap.CompressFormat.JPEG, quality, out);
                } catch (IOException e) {
                    tmp.delete();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                // The 1024L makes the product a long, so a large maxSizeKb cannot overflow int.
                if (tmp.length() <= maxSizeKb * 1024L) {
                    break;
                }
            }
            // renameTo reports failure through its return value rather than an exception, so the
            // result must be checked.
            if (!tmp.renameTo(file)) {
                tmp.delete();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        // The size is read after the rename, so it is the watermarked file's size, or the
        // original's when no watermark was drawn.
        photo.setSize(file.length());
        Intent data = new Intent();
        data.putExtra("extra_sign_watermark_photo_source", photo);
        setResult(RESULT_OK, data);
        finish();
    }
}
