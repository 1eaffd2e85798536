package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.frequent.FrequentContactsActivity;
import com.galvonex.framework.router.Router2;
import com.galvonex.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import approuter.AppRouterTable;

/**
 * Frequent contacts: the contacts tab's route gardavex://contact/frequentContacts opens the screen,
 * which lists the user's own contact groups from the server and, on a tap, the persons of a group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until YzjApplication is in the build
public class FrequentContactsTest {

    private static final String SEED = "{\"persons\":["
            + "{\"personId\":\"p2\",\"name\":\"Wang Fang\",\"oid\":\"o2\",\"jobTitle\":\"Engineer\"},"
            + "{\"personId\":\"p3\",\"name\":\"Li Lei\",\"oid\":\"o3\",\"jobTitle\":\"Designer\"}],"
            + "\"frequentGroups\":[{\"id\":\"g1\",\"owner\":\"p1\",\"groupName\":\"Project team\",\"sort\":0},"
            + "{\"id\":\"g9\",\"owner\":\"p9\",\"groupName\":\"Someone else's\",\"sort\":0}],"
            + "\"frequentMembers\":[{\"groupId\":\"g1\",\"personId\":\"p2\"},{\"groupId\":\"g1\",\"personId\":\"p3\"}]}";

    @Test
    public void frequentContactsShowsTheUsersGroupsAndTheirPersons() throws Exception {
        AppCenterStart.start(SEED);
        Me me = new Me();
        me.id = "p1";
        Me.put(me);
        Me.get().id = "p1"; // Me.get() keeps the id an earlier test's screens read; put does not refresh it
        Router2.register(new AppRouterTable()); // AppStartupUtil.initMenuModules

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Router.build("gardavex://contact/frequentContacts").withBoolean("is_edit_mode", true).navigate(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(FrequentContactsActivity.class.getName(), opened.getComponent().getClassName());

        FrequentContactsActivity activity = Robolectric.buildActivity(FrequentContactsActivity.class, opened)
                .setup().get();
        String shown = waitFor(activity, "Project team");
        assertTrue(shown, shown.contains("Project team") && !shown.contains("Someone else's"));

        RecyclerView list = activity.findViewById(R.id.rv_frequent_contacts);
        list.getChildAt(0).performClick();
        shown = waitFor(activity, "Li Lei");
        assertTrue(shown, shown.contains("Wang Fang") && shown.contains("Li Lei"));
    }

    private static String waitFor(FrequentContactsActivity activity, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains(text); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            View list = activity.findViewById(R.id.rv_frequent_contacts);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            shown = AppCenterStart.texts(activity.getWindow().getDecorView());
        }
        return shown;
    }
}
