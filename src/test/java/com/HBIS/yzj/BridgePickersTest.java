/*
 * Each test sends one named bridge call from the light app's page, works the picker that the call
 * opens as a user would, and hands the picker's result back to the web activity. It then checks
 * the JSON answer the page gets. The setup seeds the server with roles and groups, opens the page,
 * and waits for the contact sync. Pickers opened for a result are taken from the recorded intent
 * and built by hand. The handBack helper closes the loop in the order the activity expects: idle,
 * then deliver the result, then idle again.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.dornemex.eas.eclite.ui.widget.BottomSelectedLayout;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.galvonex.contact.navorg.OrganSearchActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.group.select.SelectGroupPersonActivity;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.view.TitleBar;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;
import ui.web.WebPage;

/**
 * The pickers that a light app's page calls by name through the app's bridge (selectRoles,
 * selectPersonsInRole, selectGroups, selectPersonsInOrg, selectConcernPersons, selectBusinessUnits, selectOrgs,
 * selectPersonsInGroup; personInfo and extPersonInfo by openId), on the page of an
 * app opened from the app center after sign-in. Besides the company, the server stand-in holds its
 * roles and a group chat of Ann's.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgePickersTest {
    /**
     * Role r1 holds u1, p2 and p3, and role r2 holds only p3. Both groups have participants u1 and
     * p2, but only g1 has a name and groupType 2; the group picker test expects g1 alone to be
     * listed.
     */
    private static final String ROLES_AND_GROUPS = "{\"roles\":[{\"id\":\"r1\",\"rolename\":\"Finance approver\","
            + "\"appId\":\"SYS\",\"belongRoleType\":\"Finance\",\"personIds\":[\"u1\",\"p2\",\"p3\"]},"
            + "{\"id\":\"r2\",\"rolename\":\"HR contact\",\"appId\":\"10104\",\"belongRoleType\":\"HR\",\"personIds\":[\"p3\"]}],"
            + "\"groups\":[{\"groupId\":\"g1\",\"groupName\":\"Project team\",\"groupType\":2,\"status\":3,"
            + "\"participantIds\":[\"u1\",\"p2\"],\"updateTime\":\"2024-05-01 10:00:01.000\"},"
            + "{\"groupId\":\"g2\",\"groupType\":1,\"status\":3,\"participantIds\":[\"u1\",\"p2\"],"
            + "\"updateTime\":\"2024-05-01 11:00:00.000\"}]}";

    /**
     * JUnit creates a new instance for each test, so openPage sets this field and the page below
     * afresh every time.
     */
    private WebActivity activity;
    private WebPage page;

    /**
     * The order matters: the server is seeded before the page opens, and the pickers are only used
     * once the colleague cache holds all three people.
     */
    @Before
    public void openPage() throws Exception {
        AppServer.start(ROLES_AND_GROUPS);
        activity = ContactsStart.openPage();
        page = ContactsStart.webPage(activity.findViewById(R.id.act_web_task_fl_wv));
        // The pickers show the colleagues that the main screen's contact sync stored.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
    }

    /**
     * The profile opened for an openId carries the matching userId: o-li resolves to p3 and o-wang
     * to p2.
     */
    @Test
    public void personInfoAndExtPersonInfoOpenTheProfileOfAnOpenId() throws Exception {
        ContactsStart.call(page, "personInfo", "{\"openId\":\"o-li\"}");
        assertEquals("p3", AppStart.nextStarted(activity, XTUserInfoFragmentNewActivity.class).getStringExtra("userId"));
        ContactsStart.call(page, "extPersonInfo", "{\"openId\":\"o-wang\"}");
        assertEquals("p2", AppStart.nextStarted(activity, XTUserInfoFragmentNewActivity.class).getStringExtra("userId"));
    }

    @Test
    public void rolesPickerReturnsTheChosenRoles() throws Exception {
        // isMulti allows several roles to be picked, although only one is tapped here.
        ContactsStart.call(page, "selectRoles", "{\"isMulti\":true}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, RoleGroupsMainActivity.class);
        RoleGroupsMainActivity roles = Robolectric.buildActivity(RoleGroupsMainActivity.class, opened.intent).setup().get();
        ListView list = roles.findViewById(R.id.listView);
        assertTrue(AppStart.waitFor(() -> texts(list).contains("HR contact")));
        tap(list, "HR contact");
        roles.findViewById(R.id.tv_confirm).performClick();
        handBack(roles, opened);
        // r2 is the id of the HR contact role, the only row tapped.
        assertEquals("[\"r2\"]", ContactsStart.answer(page).getJSONArray("roleIds").toString());
    }

    @Test
    public void personsInRolesAreReturnedFromTheRolesPicked() throws Exception {
        // The page passes o-li as already selected, and the answer must keep it.
        ContactsStart.call(page, "selectPersonsInRole",
                "{\"isMulti\":true,\"selected\":[\"o-li\"]}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, RoleGroupsMainActivity.class);
        RoleGroupsMainActivity roles = Robolectric.buildActivity(RoleGroupsMainActivity.class, opened.intent).setup().get();
        ListView roleList = roles.findViewById(R.id.listView);
        assertTrue(AppStart.waitFor(() -> texts(roleList).contains("Finance approver")));
        tap(roleList, "Finance approver");
        roles.findViewById(R.id.tv_confirm).performClick();

        // Confirming a role does not close the role picker. It starts the person picker for a
        // result, and that request is taken from the role picker itself.
        ShadowActivity.IntentForResult toPersons = shadowOf(roles).getNextStartedActivityForResult();
        PersonContactRolesActivity persons = Robolectric.buildActivity(PersonContactRolesActivity.class,
                toPersons.intent).setup().get();
        ListView list = persons.findViewById(R.id.listView);
        // Ann herself is left out: the page did not ask for isShowMe.
        assertTrue(AppStart.waitFor(() -> texts(list).equals("Wang Fang\nLi Lei\n")));
        // The person picker's title is the role that was picked.
        assertEquals("Finance approver", ((TitleBar) persons.findViewById(R.id.titlebar)).getTopTitle());
        tap(list, "Wang Fang");
        persons.findViewById(R.id.tv_confirm).performClick();
        // Idling lets the person picker finish and set its result before that result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The person picker's result goes first to the role picker, and only then does handBack
        // pass the role picker's result on to the page.
        shadowOf(roles).receiveResult(toPersons.intent, shadowOf(persons).getResultCode(), shadowOf(persons).getResultIntent());
        handBack(roles, opened);
        // The tapped Wang Fang (o-wang) comes first, followed by o-li, which the page gave as
        // selected and which was never tapped.
        assertEquals("o-wang,o-li", openIds(ContactsStart.answer(page).getJSONArray("persons")));
    }

    @Test
    public void groupPickerReturnsTheChosenGroup() throws Exception {
        // The test waits until the group sync has stored g1 locally, so that the picker's list can
        // include it.
        assertTrue(AppStart.waitFor(() -> XTMessageDataHelper.loadGroupById("g1") != null));
        ContactsStart.call(page, "selectGroups", "{\"isMulti\":false}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, GroupSelectListActivity.class);
        GroupSelectListActivity groups = Robolectric.buildActivity(GroupSelectListActivity.class, opened.intent).setup().get();
        ListView list = groups.findViewById(R.id.listView);
        // An exact match: the unnamed group g2 does not appear, and no other row does either.
        assertEquals("Project team\n", texts(list));
        tap(list, "Project team");
        groups.findViewById(R.id.tv_confirm).performClick();
        handBack(groups, opened);
        JSONObject group = ContactsStart.answer(page).getJSONArray("groups").getJSONObject(0);
        assertEquals("g1", group.getString("groupId"));
        assertEquals("Project team", group.getString("groupName"));
    }

    @Test
    public void membersPickedInTheGroupAreReturned() throws Exception {
        assertTrue(AppStart.waitFor(() -> XTMessageDataHelper.loadGroupById("g1") != null));
        // limitCount 1 lets a single member be picked.
        ContactsStart.call(page, "selectPersonsInGroup", "{\"groupId\":\"g1\",\"limitCount\":1}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, SelectGroupPersonActivity.class);
        SelectGroupPersonActivity members = Robolectric.buildActivity(SelectGroupPersonActivity.class, opened.intent).setup().get();
        ListView list = members.findViewById(R.id.lv_group_members);
        assertTrue(AppStart.waitFor(() -> texts(list).contains("Wang Fang")));
        tap(list, "Wang Fang");
        ((BottomSelectedLayout) members.findViewById(R.id.bottom_selected_layout)).getButton().performClick();
        handBack(members, opened);
        JSONObject picked = ContactsStart.answer(page).getJSONArray("persons").getJSONObject(0);
        assertEquals("o-wang", picked.getString("openId"));
        assertEquals("Wang Fang", picked.getString("name"));
        // she has no photo: her avatar is the server's placeholder image
        URLConnection avatar = new URL(picked.getString("avatarUrl")).openConnection();
        assertEquals("image/png", avatar.getContentType());
        // ISO_8859_1 turns each byte into one char, so the first four bytes of the avatar are
        // compared against the start of the PNG signature.
        assertEquals("\u0089PNG", new String(avatar.getInputStream().readNBytes(4), StandardCharsets.ISO_8859_1));

        // members the page gives as picked count, and a finger on Confirm hands them back as they are
        ContactsStart.call(page, "selectPersonsInGroup", "{\"groupId\":\"g1\",\"selected\":[\"o-wang\"]}");
        opened = ContactsStart.opened(activity, SelectGroupPersonActivity.class);
        SelectGroupPersonActivity again = Robolectric.buildActivity(SelectGroupPersonActivity.class, opened.intent).setup().get();
        ListView given = again.findViewById(R.id.lv_group_members);
        assertTrue(AppStart.waitFor(() -> texts(given).contains("Wang Fang")));
        // The confirm button's text carries the picked count. Here it is formatted with 1, so the
        // tap finds it only if the page's preselected member is counted.
        AppStart.tapWhereShown(again.getWindow().getDecorView(), again.getString(R.string.group_member_confirm_select_format, 1));
        handBack(again, opened);
        assertEquals("o-wang", openIds(ContactsStart.answer(page).getJSONArray("persons")));
    }

    @Test
    public void personsInOrgAreReturnedWithThePreselectedOnes() throws Exception {
        // The page passes Li Lei (o-li) as preselected, hides sub-departments and hides the parent
        // path.
        ContactsStart.call(page, "selectPersonsInOrg",
                "{\"selectedPerson\":[\"o-li\"],\"isOrgHideChildren\":true,\"isOrgHideParentList\":true}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, OrganStructureActivity.class);
        OrganStructureActivity org = Robolectric.buildActivity(OrganStructureActivity.class, opened.intent).setup().get();
        RecyclerView rows = org.findViewById(R.id.rv_organ_structure);
        // The test waits for both a non-empty list and a loaded row, because the adapter can fill
        // in before its rows exist.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(rows) > 0 && AppStart.texts(rows).contains("Wang Fang")));
        // the page's scope: the department's own persons, no sub-department to go into, no parent path
        assertFalse(AppStart.texts(rows), AppStart.texts(rows).contains("Design"));
        assertFalse(org.findViewById(R.id.tv_organ_path).isShown());
        ContactsStart.rowWith(rows, "Wang Fang").performClick();
        // nor in the title bar's search: a namesake of the department shows, not Li Lei of its sub-department
        JSONArray people = AppServer.start(null).store().table("persons");
        people.put(new JSONObject().put("personId", "p4").put("name", "Li Na").put("orgId", "o1"));
        OrganSearchActivity search = search(org, "Li", "Li Na");
        people.remove(people.length() - 1); // the server's persons stay the next test's
        assertFalse(AppStart.texts(search.findViewById(R.id.search_listview)).contains("Li Lei"));
        // The search is closed without a result, so the org picker keeps the pick it already had.
        search.finish();
        org.findViewById(R.id.tv_organ_confirm).performClick();
        handBack(org, opened);
        JSONArray persons = ContactsStart.answer(page).getJSONArray("persons");
        // Here the preselected o-li comes first and the tapped o-wang second, the reverse of the
        // role picker's order.
        assertEquals("o-li,o-wang", openIds(persons));
        // The second entry is Wang Fang's full record, carrying her job title, status and
        // department name.
        assertEquals("Engineer", persons.getJSONObject(1).getString("jobTitle"));
        assertEquals(1, persons.getJSONObject(1).getInt("status"));
        assertEquals("Acme", persons.getJSONObject(1).getString("department"));
    }

    @Test
    public void concernPersonsLeaveOutThoseThePageExcludes() throws Exception {
        // ignore lists o-wang, so Wang Fang is still shown but must not end up in the answer.
        ContactsStart.call(page, "selectConcernPersons", "{\"isMulti\":true,\"ignore\":[\"o-wang\"]}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, OrganStructureActivity.class);
        OrganStructureActivity org = Robolectric.buildActivity(OrganStructureActivity.class, opened.intent).setup().get();
        RecyclerView rows = org.findViewById(R.id.rv_organ_structure);
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(rows) > 0 && AppStart.texts(rows).contains("Wang Fang")));
        // Both rows are tapped, but only Ann Lee's tap counts.
        ContactsStart.rowWith(rows, "Wang Fang").performClick();
        ContactsStart.rowWith(rows, "Ann Lee").performClick();
        // nor in the title bar's search
        OrganSearchActivity search = search(org, "Wang", "Wang Fang");
        AppStart.tapWhereShown(search.getWindow().getDecorView(), "Wang Fang");
        // Picking Wang Fang in the search and confirming still closes the search with a result.
        // That result is then handed back to the org picker.
        AppStart.tapWhereShown(search.findViewById(R.id.confirm_btn));
        assertTrue(search.isFinishing());
        shadowOf(org).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        org.findViewById(R.id.tv_organ_confirm).performClick();
        handBack(org, opened);
        // Only Ann is returned: the excluded o-wang was dropped both from the list tap and from
        // the search pick.
        assertEquals("o-ann", openIds(ContactsStart.answer(page).getJSONArray("persons")));
    }

    @Test
    public void businessUnitPickOffersUnitsAndAnEmptyPickWaitsWhereThePageForbidsIt() throws Exception {
        // This adds o3 as a business unit under the company, next to the seed's departments.
        AppServer.start(null).store().table("orgs").put(new JSONObject()
                .put("id", "o3").put("name", "Sales unit").put("parentId", "o1").put("businessUnit", "1"));
        ContactsStart.call(page, "selectBusinessUnits", "{\"isMulti\":true}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, DepartmentSelectActivity.class);
        DepartmentSelectActivity units = Robolectric.buildActivity(DepartmentSelectActivity.class, opened.intent).setup().get();
        // Design is tapped even though it is a department and not a unit; the answer must not
        // include it.
        AppStart.tapWhereShown(units.getWindow().getDecorView(), "Design"); // a department, not a unit
        AppStart.tapWhereShown(units.getWindow().getDecorView(), "Sales unit");
        AppStart.tapWhereShown(units.getWindow().getDecorView(), units.getString(R.string.confirm));
        handBack(units, opened);
        JSONArray orgs = ContactsStart.answer(page).getJSONArray("orgs");
        // Exactly one org comes back, so the tap on Design selected nothing.
        assertEquals(1, orgs.length());
        assertEquals("o3", orgs.getJSONObject(0).getString("orgId"));

        // isAllowEmpty false means confirming with no pick must not close the picker.
        ContactsStart.call(page, "selectOrgs", "{\"isAllowEmpty\":false}");
        DepartmentSelectActivity none = Robolectric.buildActivity(DepartmentSelectActivity.class,
                ContactsStart.opened(activity, DepartmentSelectActivity.class).intent).setup().get();
        AppStart.tapWhereShown(none.getWindow().getDecorView(), none.getString(R.string.confirm));
        assertFalse(none.isFinishing());
    }

    /** The org structure's title bar search, with the word typed, once it shows the name. */
    private static OrganSearchActivity search(OrganStructureActivity org, String word, String name) throws Exception {
        // The search opens from the title bar's top-right button, which is tapped only once it is
        // laid out with a size.
        AppStart.tapWhereShown(((TitleBar) org.findViewById(R.id.titlebar)).getTopRightBtn());
        OrganSearchActivity search = Robolectric.buildActivity(OrganSearchActivity.class,
                AppStart.nextStarted(org, OrganSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText(word);
        RecyclerView found = search.findViewById(R.id.search_listview);
        // The helper waits until the results hold rows and show the given name. The search
        // activity is left open, so the caller decides how it ends.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(found) > 0 && AppStart.texts(found).contains(name)));
        return search;
    }

    /** The picker's result reaches the page's activity, which hands it to the waiting operation. */
    private void handBack(Activity picker, ShadowActivity.IntentForResult opened) {
        // The first idle lets the picker run its confirm, set its result and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        // The result is delivered for the original request intent, so the activity can match it to
        // the waiting operation.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The second idle lets the answer reach the page before ContactsStart.answer reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(ListView list) {
        // A ListView has child rows only after layout, so the list is laid out before its texts
        // are read.
        ContactsStart.layout(list);
        return AppStart.texts(list);
    }

    /** A tap on the row: on its own click area where the row has one, else on the list item. */
    private static void tap(ListView list, String text) {
        // Only the first row whose texts contain the given text is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppStart.texts(row).contains(text)) {
                View area = row.findViewById(R.id.ll_search_clicked_root);
                if (area != null) {
                    area.performClick();
                } else {
                    // The child index i is passed as the position, together with an id of 0.
                    list.performItemClick(row, i, 0);
                }
                return;
            }
        }
        // The error message lists the rows' texts, so a failure shows what the list held.
        throw new AssertionError("no row " + text + " in " + AppStart.texts(list));
    }

    private static String openIds(JSONArray persons) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < persons.length(); i++) {
            // Each openId is joined with a comma, in array order. Two entries give "o-li,o-wang",
            // and an empty array gives an empty string.
            ids.append(i == 0 ? "" : ",").append(persons.getJSONObject(i).getString("openId"));
        }
        return ids.toString();
    }
}
