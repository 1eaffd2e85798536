/*
 * Runs one long scenario across two launches: a page is parked as a task by a synthetic swipe, the
 * app is started again through the launcher path (start, data migration, main screen), the task is
 * restored from the float ball, and a logout clears it. State carries from step to step through
 * the web_task table, the snapshot file, the MultiFloatBall singleton and the WebView object kept
 * from the first page. WebPageTest's helpers open the app and find the web view, and swipe feeds
 * the gesture straight into the activity.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.room.webTask.WebTaskEntity;
import com.galvonex.ui.window.MultiFloatBall;
import com.galvonex.ui.activity.DataMigrateActivity;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.util.IntentLauncher;

/**
 * Job 2, web tasks: a page opened from the app center is swiped from the left edge into the float
 * corner and parks as a task (a web_task row with its snapshot); the main screen shows the task ball,
 * whose list opens the page again on the same web view. A logout clears the task.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTaskTest {

    @Test
    public void aPageParkedAsTaskIsRestoredFromTheMainScreenAndClearedOnLogout() throws Exception {
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5003\",\"appName\":\"Travel\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=travel\"}],"
                + "\"webPages\":[{\"id\":\"travel\",\"title\":\"Travel\",\"html\":\"<html><body>Trips</body></html>\"}]}";
        WebActivity page = WebPageTest.openApp(seed, "5003");
        // The page is only parked after its url is loaded, so the task has a page to return to.
        AppStart.waitFor(() -> WebPageTest.lastUrl(page) != null);

        // The reference is kept so the restored page can later be compared by identity.
        WebView webView = WebPageTest.webView(page);
        View decor = page.getWindow().getDecorView();
        // With a decor of width w and height h, the finger goes down at (5, h/2) and ends at (w-1,
        // h-1), the last pixel inside the window, which is the float corner.
        swipe(page, 5, decor.getHeight() / 2f, decor.getWidth() - 1, decor.getHeight() - 1);
        // Parking finishes the page instead of leaving it open, so finishing is the sign that a
        // task was made.
        assertTrue("the page finishes into a task", AppStart.waitFor(page::isFinishing));
        List<WebTaskEntity> tasks = AppCenterDatabase.webTaskDao().getAll();
        assertEquals(1, tasks.size());
        assertEquals("5003", tasks.get(0).getAppId());
        File snapshot = new File(tasks.get(0).getSnapshotPath());
        // The snapshot file must exist on disk, not just as a path in the row; the logout step
        // later checks that it is gone.
        assertTrue(snapshot.exists());

        // the next launch: the main screen shows the task ball; its list opens the page on its kept web view
        Application app = RuntimeEnvironment.getApplication();
        // A later launch is rebuilt step by step, each activity built from the intent the one
        // before it recorded.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        DataMigrateActivity migrate = Robolectric.buildActivity(DataMigrateActivity.class,
                AppStart.nextStarted(start, DataMigrateActivity.class)).setup().get();
        ActivityController<HomeMainFragmentActivity> later = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                AppStart.nextStarted(migrate, HomeMainFragmentActivity.class)).setup();
        TextView ball = later.get().getWindow().getDecorView().findViewById(R.id.web_task_float_ball_count);
        // The count text reads "1" for the single parked task.
        assertEquals("1", ball.getText().toString());
        ((View) ball.getParent()).performClick();
        // Clicking the ball's parent opens the task manager as a dialog, so the list is looked up
        // in the latest dialog shown.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.web_task_manager_list);
        // The list fills asynchronously; without this wait getChildAt(0) could be null.
        AppStart.waitFor(() -> list.getChildCount() > 0);
        assertEquals("Travel", ((TextView) list.getChildAt(0).findViewById(R.id.web_item_task_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.web_item_task_snapshot).performClick();
        WebActivity again = Robolectric.buildActivity(WebActivity.class,
                AppStart.nextStarted(later.get(), WebActivity.class)).setup().get();
        // assertSame checks that the very same WebView object is used again, not an equal copy.
        assertSame(webView, WebPageTest.webView(again));
        assertTrue(WebPageTest.lastUrl(again).endsWith("/web/page?id=travel"));

        // a logout clears the user's tasks
        IntentLauncher.kickOutToHome(app, null, false);
        // The logout only records a start of the main screen, so it is handed to the running main
        // screen as a new intent.
        later.newIntent(shadowOf(app).getNextStartedActivity());
        // Clearing runs off the main thread, so the empty table is waited for before the file and
        // ball checks.
        assertTrue(AppStart.waitFor(() -> AppCenterDatabase.webTaskDao().getAll().isEmpty()));
        assertFalse(snapshot.exists());
        assertFalse(MultiFloatBall.instance().isAttached());
    }

    /** A finger put down at the left edge, moved to (toX, toY) and lifted there. */
    private static void swipe(WebActivity page, float fromX, float fromY, float toX, float toY) {
        // All four events share the down time t and are spaced 100 ms apart.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // The middle move at the midpoint, ((5+w-1)/2, (h/2+h-1)/2), makes the gesture a drag
        // rather than a jump from down to up.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, toX, toY, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
