package com.galvonex.search.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The app-wide search, opened with the text to search for ("content").
 */
public class SearchMainActivity extends SwipeBackActivity {

    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, SearchMainActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
