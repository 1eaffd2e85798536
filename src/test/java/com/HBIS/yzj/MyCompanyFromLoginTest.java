package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.ui.activity.MyCompanyActivity;
import com.melvenix.android.ui.activity.SwitchCompanyActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Store;
import settings.AppSettings;

/**
 * My companies from the sign-in: the company Ann signed in to lets her go and the server ends her session;
 * back on the login form, her sign-in answers that her account opens no company (10004), so the app lists
 * the companies she is still in (MyCompanyActivity) and the one she picks signs her in there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCompanyFromLoginTest {

    @Test
    public void aSignInThatOpensNoCompanyListsHerCompaniesAndSignsIntoThePickedOne() throws Exception {
        Store store = AppServer.start(CompanySwitchTest.COMPANIES).store();
        HomeMainFragmentActivity first = ContactsStart.signIn();
        synchronized (store) {
            store.find("accounts", "userId", "u1").put("eid", "").put("companyName", "");
            JSONArray sessions = store.table("sessions");
            while (sessions.length() > 0) {
                sessions.remove(0);
            }
        }
        LoginActivity login = AppStart.kickedOutToLogin(first);
        View form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        ((EditText) form.findViewById(R.id.password)).setText("secret-1");
        form.findViewById(R.id.btn_login).performClick();

        MyCompanyActivity page = Robolectric.buildActivity(MyCompanyActivity.class,
                AppStart.nextStarted(login, MyCompanyActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.my_company_list);
        assertTrue(ShadowToast.getTextOfLatestToast(), AppStart.waitFor(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Beta Works", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        SwitchCompanyActivity switching = Robolectric.buildActivity(SwitchCompanyActivity.class,
                AppStart.nextStarted(page, SwitchCompanyActivity.class)).setup().get();
        AppStart.nextStarted(switching, HomeMainFragmentActivity.class);
        assertEquals("200", AppSettings.getInstance().getEid());
    }
}
