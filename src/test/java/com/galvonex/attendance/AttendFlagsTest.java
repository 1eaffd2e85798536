/*
 * Appends two company flags, hideAttRuleBtn and openClockRecordShare, to the seeded data and opens
 * the attendance home. It checks that the rule view goes GONE, then long-presses the one clock row
 * and reads the shared text out of the started intent.
 */
package com.galvonex.attendance;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.attendance.ui.activity.SmartAttendHomeActivity;
import com.HBIS.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company's flags for the attendance home come from the server: the rule button hides, and a long press on a clock shares it. */
@RunWith(RobolectricTestRunner.class)
public class AttendFlagsTest {

    @Test
    public void companysFlagsHideTheRuleAndShareAClock() throws Exception {
        long now = System.currentTimeMillis();
        // A minute ago, but never before today's midnight, so the seeded clock is today's. At
        // 00:00:30, now minus 60 s falls on yesterday, so midnight is used instead.
        long clockedAt = Math.max(now - 60_000L, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        // }$ matches only the final brace, so attendStatistics becomes one more field of the root
        // object.
        String seed = AttendHomeTest.seed(clockedAt).replaceFirst("}$",
                ",\"attendStatistics\":[{\"hideAttRuleBtn\":true,\"openClockRecordShare\":true}]}");
        SmartAttendHomeActivity home = AttendHomeTest.openHome(AttendStart.start(seed, 30.2501, 120.1501));
        View rule = home.findViewById(com.HBIS.yzj.R.id.tvClassInfoRule);
        assertTrue(AppStart.waitFor(() -> rule.getVisibility() == View.GONE));

        RecyclerView records = home.findViewById(com.HBIS.yzj.R.id.listView);
        // The row must be laid out with a height before the long press, or there is nothing drawn
        // to press.
        assertTrue(AppStart.waitFor(() -> records.getChildCount() == 1 && records.getChildAt(0).getHeight() > 0));
        assertTrue(records.getChildAt(0).performLongClick());
        // The started intent is a chooser; the real share intent sits inside it under
        // EXTRA_INTENT.
        Intent shared = AppStart.nextStarted(home, null).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        // sign1 is the id of the seeded clock.
        assertTrue(text, text.contains("clockid=sign1"));
    }
}
