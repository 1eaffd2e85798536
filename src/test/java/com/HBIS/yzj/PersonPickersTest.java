package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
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
 * Person pickers: a picker's "selected" button hands its selection to gardavex://person/select/selected
 * (as JobTitleSelectionActivity does); PersonSelectedActivity lists the persons, a person is taken
 * out there, and the picker gets the shorter selection back through its route callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonPickersTest {

    @Test
    public void selectedPersonsScreenReturnsTheSelectionWithoutTheRemovedPerson() throws Exception {
        ContactsStart.signIn();
        FragmentActivity picker = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        List<PersonDetail> selection = new ArrayList<>();
        selection.add(person("p2", "Wang Fang"));
        selection.add(person("p3", "Li Lei"));
        GroupSelectCache.getInstance().setSelectedList(selection);
        final List<PersonDetail> returned = new ArrayList<>();
        final int[] resultCode = {0};
        Router2.open(picker, "gardavex://person/select/selected", Bundle.EMPTY, new Router2.ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onActivityResult(int code, Intent data) {
                resultCode[0] = code;
                returned.addAll((List<PersonDetail>) GroupSelectCache.getInstance().getSelectedList());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PersonSelectedActivity.class.getName(), started.intent.getComponent().getClassName());

        PersonSelectedActivity selected = Robolectric.buildActivity(PersonSelectedActivity.class, started.intent)
                .setup().get();
        RecyclerView list = selected.findViewById(R.id.act_person_selected_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String shown = AppStart.texts(list);
        assertTrue(shown, shown.contains("Wang Fang") && shown.contains("Li Lei"));

        CommonListItem first = list.getChildAt(0).findViewById(R.id.item_person_selected_cli);
        first.getContactInfoHolder().getActionView().performClick();
        // Back closes the page (finish); here it is its task's root, where back would only move the task away.
        selected.finish();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(selected);
        assertTrue(selected.isFinishing());
        shadowOf(picker).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, resultCode[0]);
        assertEquals(1, returned.size());
        assertEquals("p3", returned.get(0).id);
    }

    private static PersonDetail person(String id, String name) {
        PersonDetail person = new PersonDetail();
        person.id = id;
        person.name = name;
        return person;
    }
}
