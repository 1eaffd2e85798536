package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.melvenix.android.ui.homemain.CustomLightAppFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5 of the start: after login the main screen shows the bottom tabs of the company's menu config
 * as the server holds it (the native Messages, Workbench and Contacts modules and a light-app tab), and tapping
 * a tab shows its fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"homeMenus\":[{\"type\":\"message\",\"title\":\"Chats\",\"selected\":true},"
            + "{\"type\":\"workbench\",\"title\":\"Desk\"},"
            + "{\"type\":\"custom\",\"title\":\"Reports\",\"appId\":\"101\"},"
            + "{\"type\":\"contacts\",\"title\":\"People\"}]}";

    @Test
    public void mainScreenShowsTheServersTabs() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        RecyclerView tabs = home.findViewById(R.id.footer_grid_menu);
        // the config arrives after the native tabs
        assertTrue(AppStart.waitFor(() -> tabs.getAdapter().getItemCount() == 4 && tabs.getChildCount() == 4));
        assertEquals("Reports", ((TextView) tabs.getChildAt(2).findViewById(R.id.shell_tab_title)).getText().toString());
        assertEquals("People", ((TextView) tabs.getChildAt(3).findViewById(R.id.shell_tab_title)).getText().toString());
        assertEquals("message", home.getCurrentFragment().getTag());

        tabs.getChildAt(1).performClick();
        assertTrue(AppStart.waitFor(() -> shown(home) instanceof WorkBenchFragment));
        tabs.getChildAt(2).performClick();
        assertTrue(AppStart.waitFor(() -> shown(home) instanceof CustomLightAppFragment));
    }

    /** The tab fragment the main screen shows now (null while its transaction is pending). */
    private static Fragment shown(HomeMainFragmentActivity home) {
        Fragment current = home.getCurrentFragment();
        return current != null && current.isVisible() ? current : null;
    }
}
