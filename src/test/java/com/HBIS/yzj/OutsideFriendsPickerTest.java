package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;
import ui.web.WebPage;

/**
 * A page's selectPersons {"extra":"only"} picks among the user's outside friends: a friend the
 * contact sync kept among the external persons (extstatus 1) is listed in OutSideFriendsActivity,
 * shown with their company, ticked and confirmed, and the page gets them; dropped on the server, the
 * next start's sync drops them.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideFriendsPickerTest {

    /** Ola Berg (e7_ext), the user's outside friend on the server, which the contact sync of the sign-in brings to the phone. */
    static final String OUTSIDE_FRIEND = "{\"extPersons\":[{\"personId\":\"e7_ext\",\"name\":\"Ola Berg\",\"oid\":\"o-ola\","
            + "\"company\":\"Nordic Ltd\"}],\"extFriends\":[{\"owner\":\"u1\",\"personId\":\"e7_ext\"}]";

    /** Once the sign-in's contact sync has kept the outside friend among the external persons. */
    static void awaitOutsideFriend() throws InterruptedException {
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getExtPersons() != null));
    }

    @Test
    public void outsideFriendPickedIsHandedToThePage() throws Exception {
        AppServer.start(OUTSIDE_FRIEND + "}");
        WebActivity activity = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(activity.findViewById(R.id.act_web_task_fl_wv));
        awaitOutsideFriend();

        ContactsStart.call(page, "selectPersons", "{\"extra\":\"only\",\"isMulti\":true}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, OutSideFriendsActivity.class);
        OutSideFriendsActivity friends = Robolectric.buildActivity(OutSideFriendsActivity.class, opened.intent).setup().get();
        RecyclerView list = friends.findViewById(R.id.rv_contact_list);
        ContactsStart.layout(list);
        assertEquals("Ola Berg", AppStart.texts(list.getChildAt(0)).split("\n")[0]);
        assertTrue(AppStart.texts(list.getChildAt(0)), AppStart.texts(list.getChildAt(0)).contains("Nordic Ltd"));
        list.getChildAt(0).performClick();
        friends.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(friends.isFinishing());
        shadowOf(activity).receiveResult(opened.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        JSONObject picked = ContactsStart.answer(page).getJSONArray("persons").getJSONObject(0);
        assertEquals("o-ola", picked.getString("openId"));
        assertEquals("Ola Berg", picked.getString("name"));

        // the server drops the friend: the sync of the next start drops them on the phone
        AppServer.start(null).store().find("extFriends", "personId", "e7_ext").put("extstatus", 0)
                .put("updateTime", System.currentTimeMillis() + 1);
        Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getExtPersons() == null));
    }
}
