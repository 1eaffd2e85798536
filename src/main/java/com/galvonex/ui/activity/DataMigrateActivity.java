package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.galvonex.utils.DbMigrationChecker;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import config.AppContextHolder;
import loader.DataLoader;
import thread.ThreadPool;

/**
 * Moves the user's local data to the current database layout (DbMigrationChecker) behind a
 * progress screen, binds the data to the signed-in user again (DataLoader, as the login path does
 * after a migration) and goes on to the main screen with the start intent's extras. It does not pass
 * through the start's check again: the person store fills on demand, so it may still be empty.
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
            DataLoader.getInstance().load(success -> runOnUiThread(() -> {
                Intent home = new Intent(this, HomeMainFragmentActivity.class);
                if (next != null && next.getExtras() != null) {
                    home.putExtras(next.getExtras());
                }
                startActivity(home);
                finish();
            }));
        });
    }
}
