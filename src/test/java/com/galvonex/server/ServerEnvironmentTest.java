package com.galvonex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import config.AppConstants;
import pelrania.PelraNiaManager;
import settings.AppSettings;

/**
 * The server environment page: a long press on the login form's brand opens it; the OEM value typed
 * fetches that OEM's properties from the config host (here a folder the test fills, the only host the
 * JVM reaches over https), shows them, and Save stores the environment that the app then uses; an OEM
 * the host doesn't know is told as a failure and leaves nothing to save.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerEnvironmentTest {

    @Test
    public void environmentPageStoresTheEnvironmentTheAppUses() throws Exception {
        File host = Files.createTempDirectory("config-host").toFile();
        File properties = new File(host, "data/project/acme/android.properties");
        properties.getParentFile().mkdirs();
        String server = AppStart.server(null).url();
        Files.write(properties.toPath(), ("oem=acme\napp_symbol_zh=Acme\nopen_endpoint=" + server.replace(":", "\\:")
                + "/acme\nappClientId=acme-client\n").getBytes(StandardCharsets.UTF_8));
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!"config.example".equals(url.getHost())) {
                    throw new UnknownHostException(url.getHost());
                }
                return new File(host, url.getPath()).toURI().toURL().openConnection();
            }
        });

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppStart.firstLaunch()).setup().get();
        guide.findViewById(R.id.guide_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppStart.nextStarted(guide, LoginActivity.class))
                .setup().get();
        View form = login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container).getView();
        assertTrue(form.findViewById(R.id.tv_galvonex).performLongClick());
        ServerPelraNiaActivity page = Robolectric.buildActivity(ServerPelraNiaActivity.class,
                AppStart.nextStarted(login, ServerPelraNiaActivity.class)).setup().get();

        // an OEM the config host doesn't know: told so, and Save stores nothing
        ((EditText) page.findViewById(R.id.act_server_config_input)).setText("nobody");
        page.findViewById(R.id.act_server_config_fetch).performClick();
        assertTrue(AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取失败")));
        page.findViewById(R.id.act_server_config_save).performClick();
        assertEquals(server, AppSettings.getInstance().getDefaultServerUrl());

        ((EditText) page.findViewById(R.id.act_server_config_input)).setText("acme");
        page.findViewById(R.id.act_server_config_fetch).performClick();
        TextView shown = page.findViewById(R.id.act_server_config_tv_properties);
        assertTrue(AppStart.waitFor(() -> shown.getText().toString().contains("appClientId=acme-client")));
        page.findViewById(R.id.act_server_config_save).performClick();

        assertEquals(server + "/acme", AppSettings.getInstance().getDefaultServerUrl());
        assertEquals("acme-client", AppConstants.APP_CLIENT_ID);
        assertEquals("acme", PelraNiaManager.loadOemProperties().getOem());
    }
}
