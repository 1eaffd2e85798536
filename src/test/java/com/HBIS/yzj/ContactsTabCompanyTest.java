/*
 * Signs in with ContactsStart.SEED extended by a company setting and two business organisations,
 * then drives the Contacts tab and the organisation structure screen through their views. The
 * single test first polls until the tab's collected text meets all its conditions. It then taps
 * the organisation card and builds OrganStructureActivity from the intent that tap started.
 * Finally it walks two department levels down, checking the list's rows and the path label.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.navorg.OrganStructureActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Contacts tab follows the company: its setting hides the colleagues' job titles, and the card of the
 * user's business organisation shows; a tap opens that organisation, with its departments, each with its
 * path from the organisation.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabCompanyTest {

    @Test
    public void jobTitlesFollowTheSettingAndTheBusinessOrgOpens() throws Exception {
        // The seed's last character is cut off so two more top-level keys can be appended, which
        // requires SEED to be a JSON object ending in a single "}". b1 lists u1 as a member and b2
        // lists p2, and the assertions below expect only b1's card to show.
        String seed = ContactsStart.SEED.substring(0, ContactsStart.SEED.length() - 1)
                + ",\"networkSettings\":[{\"eid\":\"100\",\"showOrgJobInfo\":false}],"
                + "\"busOrgs\":[{\"id\":\"b1\",\"name\":\"Supply chain\",\"memberIds\":[\"u1\"]},{\"id\":\"b2\",\"name\":\"Dealers\",\"memberIds\":[\"p2\"]}]}";
        // Prepends a chain of two departments to the existing orgs array: b1-d1 under b1, and
        // b1-d2 under b1-d1. This only works if SEED contains the exact text "orgs":[ and
        // otherwise the department checks fail.
        seed = seed.replace("\"orgs\":[", "\"orgs\":[{\"id\":\"b1-d1\",\"name\":\"Suppliers\",\"parentId\":\"b1\"},"
                + "{\"id\":\"b1-d2\",\"name\":\"Wholesale\",\"parentId\":\"b1-d1\"},");
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        // Waits until the sign-in sync has cached three colleagues, so the tab renders a filled
        // list.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        ContactsStart.tapTab(home, home.getString(R.string.shell_tab_contacts));
        // One-element arrays let the polling lambda hand values out, since captured locals must be
        // effectively final.
        String[] shown = {""};
        View[] view = {null};
        // Each poll needs the colleague name, the b1 card and no job title, which showOrgJobInfo
        // false should hide.
        boolean ok = AppStart.waitFor(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("contacts");
            // The assignment inside the condition keeps the view for the card click further down.
            if (tab == null || (view[0] = tab.getView()) == null) {
                return false;
            }
            ContactsStart.layout(view[0]);
            shown[0] = AppStart.texts(view[0]);
            return shown[0].contains("Wang Fang") && shown[0].contains("Supply chain") && !shown[0].contains("Engineer");
        });
        // Passing the text as the message makes a failure print everything that was shown; b2's
        // card must stay hidden.
        assertTrue(shown[0], ok && !shown[0].contains("Dealers"));

        view[0].findViewById(R.id.ll_bo).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds it
        // from the captured intent.
        Intent org = AppStart.nextStarted(home, OrganStructureActivity.class);
        assertEquals("b1", org.getStringExtra("boid"));
        // the organisation's own departments show, not the company's
        OrganStructureActivity structure = Robolectric.buildActivity(OrganStructureActivity.class, org).setup().get();
        RecyclerView rows = structure.findViewById(R.id.rv_organ_structure);
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(rows) > 0 && AppStart.texts(rows).contains("Suppliers")));
        assertFalse(AppStart.texts(rows), AppStart.texts(rows).contains("Design"));
        // a department's path names every level above it, the organisation first
        ContactsStart.rowWith(rows, "Suppliers").performClick();
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(rows) > 0 && AppStart.texts(rows).contains("Wholesale")));
        ContactsStart.rowWith(rows, "Wholesale").performClick();
        TextView path = structure.findViewById(R.id.tv_organ_path);
        // The path label updates after the tap, so the test waits for it to end with the deepest
        // department and prints the current path on timeout.
        assertTrue(path.getText().toString(), AppStart.waitFor(() -> path.getText().toString().endsWith("Wholesale")));
        // The path follows the parentId chain b1-d2 → b1-d1 → b1, shown from the top down and
        // joined with " > ".
        assertEquals("Supply chain > Suppliers > Wholesale", path.getText().toString());
    }
}
