package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvonex.web.miniapp.data.MiniAppPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Job 8, mini-app preload: once the main screen opens after login, its preload
 * (HomeMainFragmentActivity.preloadMiniApps) checks the common mini app's package with the server,
 * downloads and installs it, so the next start of the mini app finds it installed.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPreloadTest {

    private static final String SEED = "{\"miniApps\":["
            + "{\"appId\":\"common\",\"pid\":\"7\",\"files\":{\"index.html\":\"<html>common</html>\"}}]}";

    @Test
    public void mainScreenPreloadInstallsThePackageFromTheServer() throws Exception {
        AppCenterStart.signIn(SEED);

        MiniAppPackage installed = new MiniAppPackage();
        installed.initialize("common", null, "miniapp://common");
        AppStart.waitFor(() -> {
            installed.prepareSourceFile();
            return installed.hasSourceFile();
        });
        File source = installed.getSourceFile();
        assertTrue(source.getName().endsWith("_7"));
        try (ZipFile zip = new ZipFile(source)) {
            assertEquals(1, zip.size());
            assertTrue(zip.getEntry("index.html") != null);
        }
    }
}
