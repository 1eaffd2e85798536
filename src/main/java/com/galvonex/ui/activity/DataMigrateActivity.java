package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galvonex.utils.DbMigrationChecker;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.activity.StartActivity;

import config.AppContextHolder;
import thread.ThreadPool;

/**
 * Moves the user's local data to the current database layout (DbMigrationChecker) behind a
 * progress screen, then starts the app again with the intent it was launched with.
 */
public class DataMigrateActivity extends KDBaseFragmentActivity {

    public static void start(Intent next) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, DataMigrateActivity.class);
        intent.putExtra("nextIntent", next);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        final Intent next = getIntent().getParcelableExtra("nextIntent");
        ThreadPool.getDefault().execute(() -> {
            DbMigrationChecker.resetCachesAndIndexes();
            runOnUiThread(() -> {
                StartActivity.launchWithIntent(next);
                finish();
            });
        });
    }
}
