/*
 * Tests the org-tile person picker. The page's JS call selectPersonsByOrgs with orgs o1 and o2
 * starts OrgDispatchActivity for a result. The test builds it, waits for two org rows and checks
 * the Design row. It waits until the bottom bar shows "(1)" and then clicks confirm by its
 * position in the layout. After confirming, the picker must be finishing, and its result is fed
 * back to the page's activity. The page's answer must then hold exactly one person.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.navorg.dispatchOrgs.OrgDispatchActivity;
import com.galvonex.web.ui.WebActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ui.web.WebPage;

/**
 * Person pickers, org tiles: a light app's page asks for persons of its orgs (JS
 * selectPersonsByOrgs with Acme and Design); OrgDispatchActivity shows the two orgs from the server
 * stand-in, checking Design picks its person (Li Lei), and confirming answers the page with him.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgDispatchTest {

    @Test
    public void pageGetsThePersonsOfTheCheckedOrg() throws Exception {
        WebActivity app = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(app.findViewById(R.id.act_web_task_fl_wv));
        ContactsStart.call(page, "selectPersonsByOrgs", "{\"orgs\":[\"o1\",\"o2\"]}");

        // Keeps the request so the picker's result can be delivered back to the page's activity
        // under it.
        ShadowActivity.IntentForResult opened = ContactsStart.opened(app, OrgDispatchActivity.class);
        OrgDispatchActivity picker = Robolectric.buildActivity(OrgDispatchActivity.class, opened.intent).setup().get();
        RecyclerView orgs = picker.findViewById(R.id.organListview);
        // One row per requested org, so exactly two are expected.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(orgs) == 2));
        String shown = AppStart.texts(orgs);
        assertTrue(shown, shown.startsWith("Acme") && shown.contains("Design"));

        ContactsStart.rowWith(orgs, "Design").findViewById(R.id.left_check_icon).performClick();
        ViewGroup bottom = picker.findViewById(R.id.layout_detail_bottom);
        // "(1)" in the bottom bar shows that checking the org selected its single person.
        assertTrue(AppStart.waitFor(() -> AppStart.texts(bottom).contains("(1)")));

        ((ViewGroup) bottom.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // Delivering the result code and intent to the page's activity is what produces the page's
        // answer read below.
        shadowOf(app).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JSONArray persons = ContactsStart.answer(page).getJSONArray("persons");
        assertEquals(1, persons.length());
        // p3 is the only person in Design, so the answer must hold that id and its name.
        assertEquals("p3", persons.getJSONObject(0).getString("personId"));
        assertEquals("Li Lei", persons.getJSONObject(0).getString("personName"));
    }
}
