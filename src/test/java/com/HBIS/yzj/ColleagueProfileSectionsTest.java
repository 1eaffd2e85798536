/*
 * Seeds p2 with a wbUserId, three medals and a desktop login, opens Wang Fang's profile from the
 * contacts tab, and polls until three things show: the department row with Acme, the medals row
 * with 2, and the visible pc-online icon. It then clicks the organisation item of the Acme row and
 * checks that the started screen gets Acme's org id.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A colleague's profile from the server: the department (the company shows its organisation; a tap opens
 * it), the person's medals and their desktop status.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueProfileSectionsTest {

    @Test
    public void profileShowsDepartmentMedalsAndDesktopStatus() throws Exception {
        // Medals are matched on userId against wb-wang, so two of the three count and the expected
        // number is 2. The desktop login uses p2, the personId. The replace also adds wbUserId to
        // p2's status entry.
        String seed = ContactsStart.SEED.substring(0, ContactsStart.SEED.length() - 1).replace("\"personId\":\"p2\",", "\"personId\":\"p2\",\"wbUserId\":\"wb-wang\",")
                + ",\"medals\":[{\"userId\":\"wb-wang\",\"name\":\"Mentor\",\"time\":1},{\"userId\":\"wb-wang\",\"name\":\"Helper\",\"time\":2},"
                + "{\"userId\":\"p3\",\"name\":\"Closer\",\"time\":3}],\"desktopLogins\":[{\"userId\":\"p2\"}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        Intent opened = ContactsStart.openProfile(home, "Wang Fang");
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, opened).setup().get();
        RecyclerView rows = profile.findViewById(R.id.user_info_listview);
        // Both labels come from the app's string resources, so the checks follow whatever text the
        // resources hold.
        String department = profile.getString(R.string.contact_department);
        String medals = profile.getString(R.string.contact_userinfo_medals);
        String[] shown = {""};
        boolean ok = AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            shown[0] = AppStart.texts(rows);
            // The icon is looked up again on each pass because it is null until a laid-out row
            // holds it.
            View online = rows.findViewById(R.id.iv_pc_online);
            return shown[0].contains(department + "\nAcme") && shown[0].contains(medals + "\n2")
                    && online != null && online.getVisibility() == View.VISIBLE;
        });
        // It is looked up once more after the wait, so a failure message can add its visibility.
        // The message stays empty if the icon never appeared.
        View online = rows.findViewById(R.id.iv_pc_online);
        assertTrue(shown[0] + (online == null ? "" : online.getVisibility()), ok);

        // rowWith lays the list out first and throws if no row shows Acme.
        ContactsStart.rowWith(rows, "Acme").findViewById(R.id.rl_orginfo_item_root).performClick();
        Intent org = AppStart.nextStarted(profile, null);
        // o1 is Acme's id in SEED. The started screen's class name is the message if the extra
        // differs.
        assertEquals(org.getComponent().getClassName(), "o1", org.getStringExtra("orgId"));
    }
}
