/*
 * Drives the org picker from a web page to its search screen and checks what the search list
 * shows. The page's selectPersonsInOrg call opens the org structure screen for org o1. Its title
 * bar's right button starts the search screen. Typing a word fills the search list, which is
 * polled until its rows hold the expected text.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ui.web.WebPage;

/** The org structure screen's search lists the departments whose names hold the word, beside the persons. */
@RunWith(RobolectricTestRunner.class)
public class OrgSearchDepartmentsTest {

    @Test
    public void aWordFindsTheDepartmentsNamedWithIt() throws Exception {
        WebActivity app = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(app.findViewById(R.id.act_web_task_fl_wv));
        // Waits until the sign-in's contact sync has cached three colleagues, so the org screens
        // have persons to show.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        ContactsStart.call(page, "selectPersonsInOrg", "{\"orgId\":\"o1\"}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(app, OrganStructureActivity.class);
        // Robolectric does not start activities itself, so the intent the page started is built
        // into a real activity and taken through setup.
        OrganStructureActivity org = Robolectric.buildActivity(OrganStructureActivity.class, opened.intent).setup().get();
        RecyclerView rows = org.findViewById(R.id.rv_organ_structure);
        // The org list fills asynchronously; without this wait the search could open before the
        // tree has loaded.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(rows) > 0));

        ((TitleBar) org.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        OrganSearchActivity search = Robolectric.buildActivity(OrganSearchActivity.class,
                shadowOf(org).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("desi");
        RecyclerView found = search.findViewById(R.id.search_listview);
        // A one-element array lets the lambda keep the last text it saw, so a failing assertion
        // reports it.
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> {
            // Laying the list out first makes newly bound rows part of the texts read next.
            ContactsStart.rows(found);
            // The word must be found while the text lacking it must be absent, so the list is
            // filtered by the word rather than showing the whole org.
            return (shown[0] = AppStart.texts(found)).contains("Design") && !shown[0].contains("Acme");
        }));
    }
}
