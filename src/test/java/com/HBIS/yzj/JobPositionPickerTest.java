/*
 * Opens a web page through ContactsStart, calls its selectPosition bridge for a single pick, and
 * captures the picker started for a result. The test drives the picker's job list and then its org
 * list, and confirms. It hands the picker's result back to the web activity with receiveResult,
 * after which ContactsStart.answer reads the JSON the page received.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.jobposition.JobPositionSelectActivity;
import com.galvonex.web.ui.WebActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ui.web.WebPage;

/**
 * Person pickers, job positions: a light app's page asks for a position (JS selectPosition); the
 * picker lists the company's jobs from the server stand-in, Engineer opens the orgs that hold it,
 * Acme is picked, and confirming answers the page with the job and its org.
 */
@RunWith(RobolectricTestRunner.class)
public class JobPositionPickerTest {

    @Test
    public void pageGetsThePositionChosenInThePicker() throws Exception {
        WebActivity app = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(app.findViewById(R.id.act_web_task_fl_wv));
        // isMulti false asks the picker for a single choice.
        ContactsStart.call(page, "selectPosition", "{\"isMulti\":false}");

        ShadowActivity.IntentForResult opened = ContactsStart.opened(app, JobPositionSelectActivity.class);
        JobPositionSelectActivity picker = Robolectric.buildActivity(JobPositionSelectActivity.class, opened.intent)
                .setup().get();
        RecyclerView jobs = picker.findViewById(R.id.rv_jobs);
        // The jobs load from the server, so the test waits for all four rows.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(jobs) == 4));
        String shown = AppStart.texts(jobs);
        assertTrue(shown, shown.indexOf("Designer") < shown.indexOf("Engineer") && shown.contains("Manager"));

        // The click goes to the title view inside the Engineer row, which opens the list of orgs
        // holding that job.
        ContactsStart.rowWith(jobs, "Engineer").findViewById(R.id.tv_job_position).performClick();
        // Running the main looper lets the switch to the org list finish before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orgs = picker.findViewById(R.id.recycler_view);
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(orgs) == 1 && AppStart.texts(orgs).contains("Acme")));
        orgs.getChildAt(0).performClick();
        // The bottom bar's count reads 1 after one org is picked.
        assertEquals("1", AppStart.texts(picker.findViewById(R.id.contact_bottom_selected_tv_count)).trim());

        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result itself, so it is passed by hand for the web
        // activity to answer the page.
        shadowOf(app).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONArray selected = ContactsStart.answer(page).getJSONArray("selected");
        assertEquals(1, selected.length());
        assertEquals("j-engineer", selected.getJSONObject(0).getString("jobId"));
        // orgIds holds the picked org's id, o1, as a one-element array.
        assertEquals("[\"o1\"]", selected.getJSONObject(0).getJSONArray("orgIds").toString());
    }
}
