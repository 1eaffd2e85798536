package com.galvonex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.melvenix.android.coloreggs.AppNetworkCheckActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;
import span.LinkSpan;

/**
 * The debug screens, which nothing in the app opens: each is started as the manifest declares it,
 * from the main screen after sign-in, and does what its code does against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * One account with no persons is enough for sign-in on these screens.
     */
    public static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    /**
     * Builds the screen from the next recorded start, so no other start may be pending when this
     * is called.
     */
    static <T extends android.app.Activity> T open(HomeMainFragmentActivity home, Class<T> screen) {
        home.startActivity(new Intent(home, screen));
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Uses the first place the target occurs and the first LinkSpan over it; if the target is
     * absent or has no span, the [0] lookup throws.
     */
    static void tap(TextView view, String target) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(target);
        text.getSpans(at, at + target.length(), LinkSpan.class)[0].onClick(view);
    }

    /**
     * Joins the bound text of each row, one per line, and casts each item view to a TextView; with
     * no adapter it returns an empty string.
     */
    static String lines(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.append(((TextView) holder.itemView).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void networkCheckProbesTheServerAndDiagnosesItsHost() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppNetworkCheckActivity check = open(home, AppNetworkCheckActivity.class);
        TextView list = check.findViewById(R.id.tv_private_check_list);

        tap(list, "biu,biu,biu");
        RecyclerView console = check.findViewById(R.id.rv_json_console);
        // The probe answers in the background, so the console is polled until the success line
        // appears.
        assertTrue(AppStart.waitFor(() -> lines(console).contains("前路畅通")));

        String host = config.AppConstants.host;
        tap(list, host);
        Intent diagnosis = shadowOf(check).getNextStartedActivity();
        // The diagnosis page gets the host under the extra key kickMyAss.
        assertEquals(host, diagnosis.getStringExtra("kickMyAss"));
        NetworkDiagnosisActivity page = Robolectric.buildActivity(NetworkDiagnosisActivity.class, diagnosis).setup().get();
        TextView result = page.findViewById(R.id.tv_diagnosis);
        assertTrue(AppStart.waitFor(() -> result.getText().toString().contains("【完成】")));
        // getPort gives the host's port as written, or -1 when the host names none.
        int port = java.net.URI.create(host).getPort();
        assertTrue(result.getText().toString(), result.getText().toString().contains("【连接】127.0.0.1:" + port + " "));
    }

    @Test
    public void retrofitDebugReportsASmartSign() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        DebugRetrofitActivity debug = open(home, DebugRetrofitActivity.class);
        debug.findViewById(R.id.btn_test5).performClick();
        // The report runs in the background, so the test waits for a toast starting with report
        // success:.
        assertTrue(AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("report success:")));
    }

    @Test
    public void premiumSwitchesAreStored() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ColorEggsPremiumActivity eggs = open(home, ColorEggsPremiumActivity.class);
        ((CheckBox) eggs.findViewById(R.id.cb_egg_enable_msg_dev)).setChecked(true);
        assertTrue(AppPrefs.getInstance().getBool("PremiumColorEgg_MsgDev"));
        ((CheckBox) eggs.findViewById(R.id.cb_egg_im_source)).setChecked(true);
        assertTrue(AppPrefs.isEnableIMViewSource());
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        // A freshly opened screen shows the switch on, so it reads its state from the stored
        // preference.
        assertTrue(((CheckBox) open(home, ColorEggsPremiumActivity.class).findViewById(R.id.cb_egg_im_source)).isChecked());
        // The coroutine debug screen only has to open and be shown.
        assertTrue(open(home, DebugCoroutineActivity.class).getWindow().getDecorView().isShown());
    }
}
