package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.jobtitle.JobTitleSearchPersonsActivity;
import com.galvonex.contact.jobtitle.entity.JobTitleEntity;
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
 * Person pickers: the job-title picker opens gardavex://person/select/jobtitle/searchPerson with its
 * selection so far (Li Lei) in the shared cache; the search finds the job's persons by name from the
 * server stand-in, a found person is picked, the "selected" button lists both on
 * gardavex://person/select/selected, where Li Lei is taken out; confirming hands the picker the
 * selection through its route callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonPickersTest {

    @Test
    public void jobTitlePersonSearchReturnsThePickedPersonsToThePicker() throws Exception {
        ContactsStart.signIn();
        FragmentActivity picker = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        List<PersonDetail> selection = new ArrayList<>();
        selection.add(person("p3", "Li Lei"));
        GroupSelectCache.getInstance().setSelectedList(selection);
        Bundle extras = new Bundle();
        extras.putSerializable("extra_protocol", new JobTitleEntity("j-engineer", "Engineer"));
        final List<PersonDetail> returned = new ArrayList<>();
        final int[] resultCode = {0};
        Router2.open(picker, "gardavex://person/select/jobtitle/searchPerson", extras, new Router2.ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActivityResult(int code, Intent data) {
                resultCode[0] = code;
                returned.addAll((List<PersonDetail>) GroupSelectCache.getInstance().getSelectedList());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(JobTitleSearchPersonsActivity.class.getName(), started.intent.getComponent().getClassName());
        JobTitleSearchPersonsActivity search = Robolectric.buildActivity(JobTitleSearchPersonsActivity.class,
                started.intent).setup().get();

        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Wang");
        RecyclerView found = search.findViewById(R.id.recycler_view);
        assertTrue(AppStart.waitFor(() -> {
            ContactsStart.layout(found);
            return found.getChildCount() == 1;
        }));
        assertTrue(AppStart.texts(found), AppStart.texts(found).contains("Wang Fang"));
        found.getChildAt(0).performClick();

        search.findViewById(R.id.ll_count_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult listed = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(PersonSelectedActivity.class.getName(), listed.intent.getComponent().getClassName());
        PersonSelectedActivity selected = Robolectric.buildActivity(PersonSelectedActivity.class, listed.intent)
                .setup().get();
        RecyclerView list = selected.findViewById(R.id.act_person_selected_rv);
        ContactsStart.layout(list);
        String shown = AppStart.texts(list);
        assertTrue(shown, shown.contains("Wang Fang") && shown.contains("Li Lei"));
        CommonListItem first = list.getChildAt(0).findViewById(R.id.item_person_selected_cli);
        first.getContactInfoHolder().getActionView().performClick();
        // Back closes the page (finish); here it is its task's root, where back would only move the task away.
        selected.finish();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(selected);
        shadowOf(search).receiveResult(listed.intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        search.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        shadowOf(picker).receiveResult(started.intent, shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, resultCode[0]);
        assertEquals(1, returned.size());
        assertEquals("p2", returned.get(0).id);
    }

    private static PersonDetail person(String id, String name) {
        PersonDetail person = new PersonDetail();
        person.id = id;
        person.name = name;
        return person;
    }
}
