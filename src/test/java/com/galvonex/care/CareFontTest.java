package com.galvonex.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.fontscale.FontScaleManager;

/**
 * The care font screen (declared, opened by nothing in the app, so started as declared after sign-in):
 * the grade picked on the slider is kept when Done is confirmed, and the home screen that the app
 * restarts is laid out with that grade's scale.
 */
@RunWith(RobolectricTestRunner.class)
public class CareFontTest {

    @Test
    public void pickedFontGradeIsKeptAndAppliedAfterTheRestart() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(com.galvonex.ui.activity.DebugScreensTest.SEED, "13800000001", "secret-1");
        float base = FontScaleManager.INSTANCE.getBaseDensity();
        home.startActivity(new Intent(home, CareSettingFontActivity.class));
        CareSettingFontActivity font = Robolectric.buildActivity(CareSettingFontActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ((SeekBar) font.findViewById(R.id.font_slider)).setProgress(3);
        ((com.melvenix.android.ui.view.TitleBar) font.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        assertEquals(3, FontScaleManager.INSTANCE.getFontGrade());
        Application app = RuntimeEnvironment.getApplication();
        Intent[] restart = {null};
        assertTrue(AppStart.waitFor(() -> (restart[0] = shadowOf(app).getNextStartedActivity()) != null
                && HomeMainFragmentActivity.class.getName().equals(restart[0].getComponent().getClassName())));
        HomeMainFragmentActivity again = Robolectric.buildActivity(HomeMainFragmentActivity.class, restart[0]).setup().get();
        assertEquals(base * 1.12f, again.getResources().getDisplayMetrics().density, 0.001f);
    }
}
