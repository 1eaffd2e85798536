package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ui.web.WebPage;

/**
 * A page's selectPersons {"extra":"only"} picks among the user's outside friends: a friend kept
 * among the external persons (extstatus 1) is listed in OutSideFriendsActivity, ticked and
 * confirmed, and the page gets them.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideFriendsPickerTest {

    /** Ola Berg (e7_ext), an outside friend kept among the external persons, as the app keeps those it fetched. */
    static void keepOutsideFriend() {
        PersonDetail friend = new PersonDetail();
        friend.id = "e7_ext";
        friend.name = "Ola Berg";
        friend.oid = "o-ola";
        friend.extstatus = 1;
        PersonCacheDao.getInstance().saveListDefault(Collections.singletonList(friend), true);
    }

    @Test
    public void outsideFriendPickedIsHandedToThePage() throws Exception {
        WebActivity activity = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(activity.findViewById(R.id.act_web_task_fl_wv));
        keepOutsideFriend();

        ContactsStart.call(page, "selectPersons", "{\"extra\":\"only\",\"isMulti\":true}");
        ShadowActivity.IntentForResult opened = ContactsStart.opened(activity, OutSideFriendsActivity.class);
        OutSideFriendsActivity friends = Robolectric.buildActivity(OutSideFriendsActivity.class, opened.intent).setup().get();
        RecyclerView list = friends.findViewById(R.id.rv_contact_list);
        ContactsStart.layout(list);
        assertEquals("Ola Berg", AppStart.texts(list.getChildAt(0)).split("\n")[0]);
        list.getChildAt(0).performClick();
        friends.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(friends.isFinishing());
        shadowOf(activity).receiveResult(opened.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        JSONObject picked = ContactsStart.answer(page).getJSONArray("persons").getJSONObject(0);
        assertEquals("o-ola", picked.getString("openId"));
        assertEquals("Ola Berg", picked.getString("name"));
    }
}
