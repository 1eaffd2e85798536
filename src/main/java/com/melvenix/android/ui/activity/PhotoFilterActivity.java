package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;

/**
 * Shows the picked photo ("sl", a list of StatusAttachment) before it is used; "done" hands the
 * list back as the result under the same key.
 */
public class PhotoFilterActivity extends SwipeBackActivity {

    private ArrayList<StatusAttachment> photos;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_photo_filter);
        photos = (ArrayList<StatusAttachment>) getIntent().getSerializableExtra("sl");
        if (photos != null && !photos.isEmpty()) {
            ((ImageView) findViewById(R.id.files_photo))
                    .setImageBitmap(BitmapFactory.decodeFile(photos.get(0).getThumbUrl()));
        }
        findViewById(R.id.files_photo_done).setOnClickListener(v -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("sl", photos));
            finish();
        });
    }
}
