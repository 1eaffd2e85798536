package com.HBIS.yzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;
import com.galvonex.im.MultiSelectForwardTest;
import com.galvonex.privacy.StartPrivacyActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.IntentLauncher;
import appserver.AppServer;
import pelrania.PelraNiaManager;
import permission.PermissionConstants;

/**
 * The app's own start for the job tests. Robolectric has created YzjApplication and run its start-up
 * chain; the server stand-in gets the test's seed and the app is pointed at it through its own server
 * setting (the custom environment, as the environment selector stores it); then a person goes through the
 * first launch, the guide and the phone-login form, and the main screen opens with the intent that login started.
 */
public final class AppStart {

    private AppStart() {
    }

    /** The server stand-in holding the seed, and the app's server setting pointing at it. */
    public static AppServer server(String seed) throws Exception {
        AppServer server = AppServer.start(seed);
        PelraNiaManager.INSTANCE.savePelraNia(RuntimeEnvironment.getApplication(),
                "{\"open_endpoint\":\"" + server.url() + "\"}");
        return server;
    }

    /**
     * A first launch as a person makes it: the launcher opens StartActivity, the privacy page asks for
     * consent and gets it, the storage permission is granted, and the start goes on past the splash to
     * the screen it opens next (the guide, on a fresh install), which is returned as its intent.
     */
    public static Intent firstLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstants.PERMISSIONS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent privacy = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).getNextStartedActivity(); // the same start, also listed among the plain ones
        StartPrivacyActivity consent = Robolectric.buildActivity(StartPrivacyActivity.class, privacy).setup().get();
        ((CheckBox) consent.findViewById(R.id.ck_privacy)).setChecked(true);
        consent.findViewById(R.id.start_privacy_agree).performClick();
        shadowOf(start).receiveResult(privacy, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        return nextStarted(start, null);
    }

    /** Signs in as the seed's account (userName, password) from a first launch; returns the main screen that login opens. */
    public static HomeMainFragmentActivity signIn(String seed, String userName, String password) throws Exception {
        server(seed);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(guide, null)).setup().get();
        View form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        ((EditText) form.findViewById(R.id.et_number)).setText(userName);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.btn_login_next).performClick();
        Intent home = nextStarted(login, HomeMainFragmentActivity.class);
        return Robolectric.buildActivity(HomeMainFragmentActivity.class, home).setup().get();
    }

    /** Kicked out (a bad token) from the main screen that signIn opened: that screen takes the user to the saved-account login form. */
    public static LoginActivity kickedOutToLogin(HomeMainFragmentActivity signedIn) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentLauncher.kickOutToHome(app, null, false);
        ActivityController<HomeMainFragmentActivity> home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                signedIn.getIntent()).setup();
        home.newIntent(shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(home.get(), LoginActivity.class)).setup().get();
    }

    /** The next activity that the screen starts (of the class, when one is given), waiting up to about 20 s. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> cls) throws Exception {
        Intent[] next = {null};
        waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && (cls == null || started.getComponent() != null
                    && cls.getName().equals(started.getComponent().getClassName()))) {
                next[0] = started;
            }
            return next[0] != null;
        });
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no " + (cls == null ? "screen" : cls.getSimpleName()));
        }
        return next[0];
    }

    /** Runs the main looper, its clock and the app's threads until the condition holds (or about 20 s pass: a slow machine under load needs it). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }

    /** A finger's tap where the view showing the text lies on its window as laid out, once it shows there with a size. */
    public static void tapWhereShown(View root, String text) throws InterruptedException {
        View[] shown = {null};
        if (!waitFor(() -> onWindow(shown[0] = AppCenterStart.find(root, text)))) {
            throw new AssertionError(text + " is not shown with a size on the window: " + texts(root));
        }
        MultiSelectForwardTest.fingerTap(shown[0]);
    }

    /** A finger's tap on the view, once it shows with a size on its window as laid out. */
    public static void tapWhereShown(View view) throws InterruptedException {
        if (!waitFor(() -> onWindow(view))) {
            throw new AssertionError(view + " is not shown with a size on the window");
        }
        MultiSelectForwardTest.fingerTap(view);
    }

    /** Whether the view is shown with a size and its middle lies on its window. */
    private static boolean onWindow(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return at[0] + view.getWidth() / 2 < window.getWidth() && at[1] + view.getHeight() / 2 < window.getHeight();
    }

    /** The texts that the view and its shown children show, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
