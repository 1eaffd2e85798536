/*
 * Two tests sign in through the local signIn, which seeds the server only when group g1 is absent.
 * One opens FrequentContactsActivity from the contacts tab's entry and the other opens it directly
 * with a plain intent. The local waitFor polls the screen, running the main looper and laying the
 * list out at a fixed size on each round, and returns the decor view's text. The picker test
 * clears GroupSelectCache first and reads the checked persons from it afterwards.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.frequent.FrequentContactsActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.GroupSelectCache;
import appserver.AppServer;

/**
 * Frequent contacts: the contacts tab's entry opens gardavex://contact/frequentContacts, the screen
 * which lists the user's own contact groups from the server and, on a tap, the persons of a group;
 * opened by a picker (no edit mode) it hands the checked persons back.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequentContactsTest {

    /**
     * g1 belongs to u1 and holds p2 then p3; g9 belongs to p9, so it must not show for u1.
     */
    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"persons\":["
            + "{\"personId\":\"p2\",\"name\":\"Wang Fang\",\"oid\":\"o2\",\"jobTitle\":\"Engineer\"},"
            + "{\"personId\":\"p3\",\"name\":\"Li Lei\",\"oid\":\"o3\",\"jobTitle\":\"Designer\"}],"
            + "\"frequentGroups\":[{\"id\":\"g1\",\"owner\":\"u1\",\"groupName\":\"Project team\",\"sort\":0},"
            + "{\"id\":\"g9\",\"owner\":\"p9\",\"groupName\":\"Someone else's\",\"sort\":0}],"
            + "\"frequentMembers\":[{\"groupId\":\"g1\",\"personId\":\"p2\"},{\"groupId\":\"g1\",\"personId\":\"p3\"}]}";

    @Test
    public void frequentContactsShowsTheUsersGroupsAndTheirPersons() throws Exception {
        HomeMainFragmentActivity home = signIn();
        ContactsStart.tapTab(home, home.getString(R.string.shell_tab_contacts));
        // The tab's fragment and its view are both required before the entry can be clicked.
        assertTrue(AppStart.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("contacts") != null
                && home.getSupportFragmentManager().findFragmentByTag("contacts").getView() != null));
        home.getSupportFragmentManager().findFragmentByTag("contacts").getView()
                .findViewById(R.id.ll_frequent_root).performClick();
        Intent opened = AppStart.nextStarted(home, FrequentContactsActivity.class);

        FrequentContactsActivity activity = Robolectric.buildActivity(FrequentContactsActivity.class, opened)
                .setup().get();
        String shown = waitFor(activity, "Project team");
        // Only groups owned by the signed-in user are listed.
        assertTrue(shown, shown.contains("Project team") && !shown.contains("Someone else's"));

        RecyclerView list = activity.findViewById(R.id.rv_frequent_contacts);
        // Row 0 is the user's only group, and tapping it switches the list to that group's
        // persons.
        list.getChildAt(0).performClick();
        shown = waitFor(activity, "Li Lei");
        assertTrue(shown, shown.contains("Wang Fang") && shown.contains("Li Lei"));
    }

    @Test
    public void pickingFromAGroupHandsTheCheckedPersonBack() throws Exception {
        signIn();
        GroupSelectCache.getInstance().clear(); // nothing chosen before

        // Opened with a plain intent with no extras, unlike the tab's entry.
        FrequentContactsActivity activity = Robolectric.buildActivity(FrequentContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrequentContactsActivity.class)).setup().get();
        waitFor(activity, "Project team");
        RecyclerView list = activity.findViewById(R.id.rv_frequent_contacts);
        list.getChildAt(0).performClick();
        waitFor(activity, "Li Lei");
        // the group's own row first, then its persons in the server's order
        list.getChildAt(2).performClick();
        ((TitleBar) activity.findViewById(R.id.titlebar)).getTopRightBtn().performClick();

        // The title bar's right button ends the pick with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<PersonDetail> picked = GroupSelectCache.getInstance().getSelectedList();
        assertEquals(1, picked.size());
        // Only p3 was checked, so the cache holds that one person.
        assertEquals("p3", picked.get(0).id);
    }

    /** Signed in as u1; the server, kept between tests, gets the seed once. */
    private static HomeMainFragmentActivity signIn() throws Exception {
        // The server outlives a single test, so the seed is sent only on the first sign-in and
        // later ones pass "{}".
        boolean seeded = AppServer.start(null).store().find("frequentGroups", "id", "g1") != null;
        return AppStart.signIn(seeded ? "{}" : SEED, "13800000001", "secret-1");
    }

    private static String waitFor(FrequentContactsActivity activity, String text) throws InterruptedException {
        String shown = "";
        // At most 200 rounds of 25 ms, about five seconds, stopping as soon as the text appears.
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            Thread.sleep(25);
            // Runs the tasks posted to the main thread, such as list updates that follow server
            // answers.
            shadowOf(Looper.getMainLooper()).idle();
            View list = activity.findViewById(R.id.rv_frequent_contacts);
            // An exact 1080×1920 measure and layout makes the RecyclerView create and bind rows,
            // so the text and the getChildAt clicks can see them.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            shown = AppStart.texts(activity.getWindow().getDecorView());
        }
        // Returns the last text even when the target never appeared, leaving the check to the
        // caller's assertion.
        return shown;
    }
}
