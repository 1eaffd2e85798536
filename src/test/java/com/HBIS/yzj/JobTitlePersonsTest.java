/*
 * Runs the job-title person picker end to end under Robolectric. After sign-in, a bare
 * FragmentActivity opens the picker through Router2, passing a JobTitleEntity under
 * "extra_protocol". The test builds the picker from the intent the caller started and waits for
 * the job's row followed by its person. It then clicks the title bar's right button, waits for the
 * count to reach 1 and confirms. The picker's result goes back to the caller, whose callback reads
 * the persons from the shared GroupSelectCache rather than from the result intent.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.jobtitle.JobTitlePersonsActivity;
import com.galvonex.contact.jobtitle.entity.JobTitleEntity;
import com.galvonex.framework.router.Router2;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;

/**
 * The persons of one job title (gardavex://person/select/jobtitle/allPerson, a job handed over as
 * "extra_protocol"): the job's row and its persons from the server stand-in; "select all" in the
 * title bar takes every person of the job, and confirming hands them to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTitlePersonsTest {

    @Test
    public void jobTitlePersonsPickerTakesTheWholeJob() throws Exception {
        ContactsStart.signIn();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putSerializable("extra_protocol", new JobTitleEntity("j-engineer", "Engineer"));
        // Final so the anonymous callback can add to it; it stays empty until the result is handed
        // back.
        final List<PersonDetail> returned = new ArrayList<>();
        Router2.open(caller, "gardavex://person/select/jobtitle/allPerson", extras, new Router2.ResultCallback() {
            @Override
            public void onActivityResult(int code, Intent data) {
                // The result code and intent are ignored, so the list is filled only if the picker
                // left its selection in the cache before finishing.
                returned.addAll(GroupSelectCache.getInstance().getSelectedList());
            }
        });
        // Keeps the for-result request so that handBack can return the picker's result to the
        // caller under that same request.
        ShadowActivity.IntentForResult opened = PersonPickersTest.next(caller, JobTitlePersonsActivity.class);
        JobTitlePersonsActivity picker = Robolectric.buildActivity(JobTitlePersonsActivity.class, opened.intent)
                .setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The boolean from waitFor is asserted so a timeout fails the test; two rows means the
        // job's row plus its one person.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(list) == 2));
        assertTrue(AppStart.texts(list), AppStart.texts(list).startsWith("Engineer\nWang Fang"));

        ((TitleBar) picker.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        TextView count = picker.findViewById(R.id.tv_count);
        // Only one person belongs to the job, so "select all" must bring the count to exactly 1.
        assertTrue(AppStart.waitFor(() -> "1".equals(count.getText().toString())));
        picker.findViewById(R.id.tv_confirm).performClick();
        // Handing the result back is what fires the Router2 callback, so the size check below
        // relies on this call.
        PersonPickersTest.handBack(picker, caller, opened);
        assertEquals(1, returned.size());
        assertEquals("p2", returned.get(0).id);
    }
}
