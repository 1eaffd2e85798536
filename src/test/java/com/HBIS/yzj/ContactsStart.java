package com.HBIS.yzj;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

/**
 * The start of the contacts jobs: signed in as Ann Lee (u1) on a company of two departments, the main
 * screen's contact sync having brought the colleagues into the local store.
 */
final class ContactsStart {

    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"orgs\":[{\"id\":\"o1\",\"name\":\"Acme\"},{\"id\":\"o2\",\"name\":\"Design\",\"parentId\":\"o1\"}],"
            + "\"persons\":[{\"personId\":\"u1\",\"name\":\"Ann Lee\",\"orgId\":\"o1\",\"oid\":\"o-ann\",\"jobTitle\":\"Manager\",\"jobId\":\"j-manager\",\"orgUserType\":1},"
            + "{\"personId\":\"p2\",\"name\":\"Wang Fang\",\"orgId\":\"o1\",\"oid\":\"o-wang\",\"jobTitle\":\"Engineer\",\"jobId\":\"j-engineer\",\"defaultPhone\":\"13800000002\"},"
            + "{\"personId\":\"p3\",\"name\":\"Li Lei\",\"orgId\":\"o2\",\"oid\":\"o-li\",\"jobTitle\":\"Designer\",\"jobId\":\"j-designer\"}],"
            + "\"jobs\":[{\"jobId\":\"j-manager\",\"jobName\":\"Manager\"},{\"jobId\":\"j-engineer\",\"jobName\":\"Engineer\"},"
            + "{\"jobId\":\"j-designer\",\"jobName\":\"Designer\"}],"
            + "\"remarks\":[{\"owner\":\"u1\",\"personId\":\"p3\",\"remark\":\"Lei from design\",\"updateTime\":1}],"
            + "\"statuses\":[{\"personId\":\"p2\",\"status\":\"On leave\",\"type\":\"custom\",\"updateTime\":1}]}";

    private ContactsStart() {
    }

    /** The main screen once the sync has stored the colleagues. */
    static HomeMainFragmentActivity signIn() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3);
        return home;
    }

    /** Taps the main screen's tab with this title. */
    static void tapTab(HomeMainFragmentActivity home, String title) throws Exception {
        RecyclerView tabs = home.findViewById(R.id.footer_grid_menu);
        layout(tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (AppStart.texts(tabs.getChildAt(i)).contains(title)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title + " in " + AppStart.texts(tabs));
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
