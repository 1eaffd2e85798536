package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.OrganSearchActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.util.GroupSelectCache;

/**
 * Person pickers, search in the org picker: OrganSearchActivity, opened for the company (o1) as an
 * org picker opens it (nothing in the tree starts it yet), finds Wang Fang on the server stand-in
 * by name; she is picked, and the confirm button hands her to the caller through GroupSelectCache.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgPickerSearchTest {

    @Test
    public void searchReturnsTheChosenPersonToTheCaller() throws Exception {
        HomeMainFragmentActivity home = ContactsStart.signIn();
        home.startActivityForResult(new Intent(home, OrganSearchActivity.class).putExtra("orgId", "o1"), 7);
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        OrganSearchActivity search = Robolectric.buildActivity(OrganSearchActivity.class, opened.intent).setup().get();

        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Wang");
        RecyclerView found = search.findViewById(R.id.search_listview);
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(found) == 2
                && AppStart.texts(found).contains("Wang Fang")));
        ContactsStart.rowWith(found, "Wang Fang").findViewById(R.id.common_list_item).performClick();
        View chosen = search.findViewById(R.id.bottom_select_persons);
        ContactsStart.layout(chosen);
        assertTrue(AppStart.texts(chosen).contains("Wang Fang"));

        search.findViewById(R.id.confirm_btn).performClick();
        assertTrue(search.isFinishing());
        @SuppressWarnings("unchecked")
        List<PersonDetail> returned = (List<PersonDetail>) GroupSelectCache.getInstance().getData();
        assertEquals(1, returned.size());
        assertEquals("p2", returned.get(0).id);
    }
}
