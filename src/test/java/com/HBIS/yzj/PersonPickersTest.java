package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.jobtitle.JobTitleSearchPersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.personselected.selected.PersonSelectedActivity;
import com.galvonex.framework.router.Router2;
import com.galvonex.ui.common.CommonListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;

/**
 * Person pickers: a caller opens the job-title picker (gardavex://person/select/jobtitle) with its
 * selection so far (Li Lei) in the shared cache. The picker lists the company's job titles from the
 * server stand-in; in the job Engineer its search (gardavex://person/select/jobtitle/searchPerson)
 * finds Wang Fang by name, who is picked; the "selected" button lists both on
 * gardavex://person/select/selected, where Li Lei is taken out; confirming hands the caller the
 * selection through its route callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonPickersTest {

    @Test
    public void jobTitlePickerReturnsTheChosenPersonsToItsCaller() throws Exception {
        ContactsStart.signIn();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<PersonDetail> selection = new ArrayList<>();
        selection.add(person("p3", "Li Lei"));
        GroupSelectCache.getInstance().setSelectedList(selection);
        final List<PersonDetail> returned = new ArrayList<>();
        final int[] resultCode = {0};
        Router2.open(caller, "gardavex://person/select/jobtitle", Bundle.EMPTY, new Router2.ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActivityResult(int code, Intent data) {
                resultCode[0] = code;
                returned.addAll((List<PersonDetail>) GroupSelectCache.getInstance().getSelectedList());
            }
        });
        ShadowActivity.IntentForResult opened = next(caller, JobTitleSelectionActivity.class);
        JobTitleSelectionActivity picker = Robolectric.buildActivity(JobTitleSelectionActivity.class, opened.intent)
                .setup().get();
        RecyclerView jobs = picker.findViewById(R.id.recycler_view);
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(jobs) == 3));
        String shown = AppStart.texts(jobs);
        assertTrue(shown, shown.contains("Manager") && shown.contains("Engineer") && shown.contains("Designer"));
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        ContactsStart.rowWith(jobs, "Engineer").performClick();
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(jobs) == 1 && AppStart.texts(jobs).contains("Wang Fang")));

        picker.findViewById(R.id.search_layout).performClick();
        ShadowActivity.IntentForResult searching = next(picker, JobTitleSearchPersonsActivity.class);
        JobTitleSearchPersonsActivity search = Robolectric.buildActivity(JobTitleSearchPersonsActivity.class,
                searching.intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Wang");
        RecyclerView found = search.findViewById(R.id.recycler_view);
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(found) == 1));
        found.getChildAt(0).performClick();
        search.findViewById(R.id.tv_confirm).performClick();
        handBack(search, picker, searching);
        assertEquals("2", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        picker.findViewById(R.id.ll_count_root).performClick();
        ShadowActivity.IntentForResult listing = next(picker, PersonSelectedActivity.class);
        PersonSelectedActivity selected = Robolectric.buildActivity(PersonSelectedActivity.class, listing.intent)
                .setup().get();
        RecyclerView list = selected.findViewById(R.id.act_person_selected_rv);
        ContactsStart.layout(list);
        shown = AppStart.texts(list);
        assertTrue(shown, shown.startsWith("Li Lei") && shown.contains("Wang Fang"));
        CommonListItem first = list.getChildAt(0).findViewById(R.id.item_person_selected_cli);
        first.getContactInfoHolder().getActionView().performClick();
        // Back closes the page (finish); here it is its task's root, where back would only move the task away.
        selected.finish();
        handBack(selected, picker, listing);
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        picker.findViewById(R.id.tv_confirm).performClick();
        handBack(picker, caller, opened);
        assertEquals(Activity.RESULT_OK, resultCode[0]);
        assertEquals(1, returned.size());
        assertEquals("p2", returned.get(0).id);
    }

    static ShadowActivity.IntentForResult next(Activity from, Class<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The finished screen's result reaches the screen that opened it. */
    static void handBack(Activity finished, Activity opener, ShadowActivity.IntentForResult started) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished.isFinishing());
        shadowOf(opener).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PersonDetail person(String id, String name) {
        PersonDetail person = new PersonDetail();
        person.id = id;
        person.name = name;
        return person;
    }
}
