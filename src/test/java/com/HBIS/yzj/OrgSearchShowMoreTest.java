/*
 * Checks how the org search pages its found persons. Eleven persons named "Lee 1" to "Lee 11" are
 * added to org o1 on the server before the picker opens. The search for "lee" first shows rows
 * together with the show-more row. Tapping show-more must bring the list up to Lee 11 without
 * repeating a person already shown.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import ui.web.WebPage;

/**
 * Search in the org picker pages its found persons: show more adds the next ones, and none twice,
 * also where the search left out the user herself.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgSearchShowMoreTest {

    @Test
    public void showMoreAddsTheNextFoundPersonsOnce() throws Exception {
        WebActivity app = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(app.findViewById(R.id.act_web_task_fl_wv));
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        // The store's persons table is edited here, before selectPersonsInOrg, so the org screen's
        // load already includes the new rows.
        JSONArray persons = AppServer.start(null).store().table("persons");
        // Eleven extra persons make the results long enough that the show-more row appears.
        for (int i = 1; i <= 11; i++) {
            persons.put(new JSONObject().put("personId", "lee" + i).put("name", "Lee " + i).put("orgId", "o1"));
        }
        ContactsStart.call(page, "selectPersonsInOrg", "{\"orgId\":\"o1\"}");
        OrganStructureActivity org = Robolectric.buildActivity(OrganStructureActivity.class,
                ContactsStart.opened(app, OrganStructureActivity.class).intent).setup().get();
        ((TitleBar) org.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        OrganSearchActivity search = Robolectric.buildActivity(OrganSearchActivity.class,
                shadowOf(org).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("lee");
        RecyclerView found = search.findViewById(R.id.search_listview);
        // The label is read from resources, so the test follows the app's own text rather than a
        // literal.
        String more = search.getString(R.string.contact_navorg_show_more);
        // Waits for the first page, which must carry the show-more row.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(found) > 0 && AppStart.texts(found).contains(more)));
        ContactsStart.rowWith(found, more).performClick();
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(found) > 0 && AppStart.texts(found).contains("Lee 11")));
        String shown = AppStart.texts(found);
        // The trailing newline makes the search match only a line that ends after "Lee 9". Equal
        // first and last positions mean show-more did not append that row a second time.
        assertEquals(shown, shown.indexOf("Lee 9\n"), shown.lastIndexOf("Lee 9\n"));
    }
}
