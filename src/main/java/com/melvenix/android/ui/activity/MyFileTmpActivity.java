/*
 * Shows a centred text on the shell page; tapping it opens MyFileActivity with the My files title
 * and a "fromApplication" flag, then closes this page.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The first open of the user's files: a plain guide page; a tap goes on to My files, opened as its
 * later opens are.
 */
@Router(uri = "gardavex://fileold/myfileguide")
public class MyFileTmpActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
        // The guide text is built in code and added to the shell's content container to fill it.
        TextView guide = new TextView(this);
        guide.setText(R.string.myfile);
        guide.setGravity(Gravity.CENTER);
        ((ViewGroup) findViewById(R.id.shell_page_content)).addView(guide,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        guide.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyFileActivity.class);
            intent.putExtra("titleName", getString(R.string.myfile));
            intent.putExtra("fromApplication", true);
            startActivity(intent);
            // Finishing after the launch takes this page off the back stack, so going back from My
            // files does not return here.
            finish();
        });
    }
}
