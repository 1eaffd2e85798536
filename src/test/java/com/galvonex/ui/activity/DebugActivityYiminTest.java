/*
 * Checks the yimin debug list after sign-in. Its rows are bound one by one through the adapter to
 * find rows by title. The test then checks the row count and header, that an Action row writes its
 * file without starting anything, and that a screen row starts that screen.
 */
package com.galvonex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.utils.MediaFileUtils;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The yimin debug list, which nothing in the app opens: started as the manifest declares it after
 * sign-in, it lists its rows; a row of an Action runs it in place, a row of a screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityYiminTest {

    /**
     * Binds each position into a fresh holder, since the list is never laid out here, and returns
     * the first row whose title matches; a missing title fails the test with an AssertionError.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, String title) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString().equals(title)) {
                return holder;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void debugListRunsItsActionsAndOpensItsScreens() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(DebugScreensTest.SEED, "13800000001", "secret-1");
        DebugActivity_yimin debug = DebugScreensTest.open(home, DebugActivity_yimin.class);
        RecyclerView list = debug.findViewById(R.id.recycler_view);
        assertEquals(23, list.getAdapter().getItemCount());
        // The header line above the list must begin with its manu= prefix.
        assertTrue(((TextView) debug.findViewById(R.id.tv)).getText().toString().startsWith("manu="));
        assertEquals("清空recent emojis",
                ((TextView) row(list, "ClearEmojisItem").itemView.findViewById(android.R.id.text2)).getText().toString());

        // This Action writes hello, world! into a deviceId file in the app's folder under public
        // Downloads.
        row(list, "WriteAction").itemView.performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                MediaFileUtils.getAppFolderName());
        assertEquals("hello, world!", FileUtils.readFileToString(new File(dir, "deviceId")));
        // A null next start proves the Action ran in place instead of opening a screen.
        assertEquals(null, shadowOf(debug).getNextStartedActivity());

        row(list, "DesktopLoginStatusActivity").itemView.performClick();
        Intent started = shadowOf(debug).getNextStartedActivity();
        assertEquals(DesktopLoginStatusActivity.class.getName(), started.getComponent().getClassName());
    }
}
