/*
 * Checks app management for an admin. The seed holds two apps in one category and one group, plus
 * an appAuth entry that is true. After sign-in the test waits for TeamConfig to report the user as
 * an app manager. It then opens management, waits until both app names are shown and types "Trav"
 * into the search header. Finally it waits until only the matching app is left.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.galvonex.ui.titlebar.CommonSearchLayout;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.TeamConfig;

/**
 * Job 5, manage apps: an app admin (as the server tells the main screen) opens app management from the
 * Apps tab's menu, sees the apps the server lets them manage and narrows the list by a search.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAppsTest {

    /**
     * Both apps sit in group g1, so both are listed before the search; "isAppAuth":true is the
     * flag the manager check waits on.
     */
    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"501\",\"appName\":\"Travel\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1},"
            + "{\"appId\":\"502\",\"appName\":\"Expenses\",\"appType\":2,\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":2}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"501\",\"502\"]}],"
            + "\"appAuth\":[{\"isAppAuth\":true}]}";

    @Test
    public void adminListsAndSearchesTheManagedApps() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
        // The result is not asserted here; the wait only gives the manager flag time to be set
        // before management is opened.
        AppStart.waitFor(TeamConfig::isAppManager);

        AppManageActivity manage = AppCenterStart.manageApps(home);
        AppCenterStart.waitForText(manage.getWindow().getDecorView(), "Expenses");
        String shown = AppStart.texts(manage.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Travel") && shown.contains("Expenses"));

        ((CommonSearchLayout) manage.findViewById(R.id.search_header)).setText("Trav");
        // The wait's result is ignored, so the assertions below read the screen again and report
        // its text if the filter never narrowed it.
        AppStart.waitFor(() -> {
            String now = AppStart.texts(manage.getWindow().getDecorView());
            return now.contains("Travel") && !now.contains("Expenses");
        });
        shown = AppStart.texts(manage.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Travel"));
        // "Trav" is a prefix of Travel and does not appear in Expenses, so only the first app may
        // remain.
        assertFalse(shown, shown.contains("Expenses"));
    }
}
