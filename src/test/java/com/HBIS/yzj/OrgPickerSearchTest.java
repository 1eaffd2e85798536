/*
 * Tests search inside the org picker. The page's selectPersonsInOrg call for o1 opens
 * OrganStructureActivity for a result. The title bar's right button starts OrganSearchActivity,
 * where the lowercase query "wang" must find the person regardless of case. The pick shows in the
 * search screen's bottom bar, and confirming finishes the search. Its result is fed back to the
 * structure screen, whose own confirm finishes it. That result goes back to the page, whose answer
 * must hold only that person's openId. The steps must run in this order, because each result is
 * delivered to the screen that started the next one.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ui.web.WebPage;

/**
 * Person pickers, search in the org picker: a light app's page asks for persons in its org (JS
 * selectPersonsInOrg); the org structure screen's search (OrganSearchActivity) finds Wang Fang on
 * the server stand-in by name, in any case ("wang"), her pick comes back to the structure screen,
 * and its confirm answers the page with her.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgPickerSearchTest {

    @Test
    public void searchReturnsTheChosenPersonToTheCaller() throws Exception {
        WebActivity app = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(app.findViewById(R.id.act_web_task_fl_wv));
        // The pick is started only once the local person cache reports three colleagues.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        ContactsStart.call(page, "selectPersonsInOrg", "{\"orgId\":\"o1\"}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(app, OrganStructureActivity.class);
        OrganStructureActivity org = Robolectric.buildActivity(OrganStructureActivity.class, opened.intent).setup().get();
        RecyclerView rows = org.findViewById(R.id.rv_organ_structure);
        // The structure screen must show at least one row before its search is opened.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(rows) > 0));

        ((TitleBar) org.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        // Read with the for-result API because the search screen returns its pick to the structure
        // screen rather than to the page.
        ShadowActivity.IntentForResult toSearch = shadowOf(org).getNextStartedActivityForResult();
        assertEquals(OrganSearchActivity.class.getName(), toSearch.intent.getComponent().getClassName());
        OrganSearchActivity search = Robolectric.buildActivity(OrganSearchActivity.class, toSearch.intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("wang");
        RecyclerView found = search.findViewById(R.id.search_listview);
        // Exactly two rows are expected, and one of them must show the searched person's name.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(found) == 2
                && AppStart.texts(found).contains("Wang Fang")));
        ContactsStart.rowWith(found, "Wang Fang").findViewById(R.id.common_list_item).performClick();
        View chosen = search.findViewById(R.id.bottom_select_persons);
        // The bottom bar is laid out first so that its text can be read in the next assertion.
        ContactsStart.layout(chosen);
        assertTrue(AppStart.texts(chosen).contains("Wang Fang"));
        search.findViewById(R.id.confirm_btn).performClick();
        assertTrue(search.isFinishing());
        // The search's result code and intent go to the structure screen under the search request,
        // adding the pick to its selection.
        shadowOf(org).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        org.findViewById(R.id.tv_organ_confirm).performClick();
        // Idling the main looper runs work posted by the confirm click before checking that the
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.isFinishing());
        shadowOf(app).receiveResult(opened.intent, shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        JSONArray persons = ContactsStart.answer(page).getJSONArray("persons");
        assertEquals(1, persons.length());
        // The answer identifies the person by openId, here "o-wang".
        assertEquals("o-wang", persons.getJSONObject(0).getString("openId"));
    }
}
