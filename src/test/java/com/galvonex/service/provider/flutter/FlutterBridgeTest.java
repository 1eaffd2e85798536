package com.galvonex.service.provider.flutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.HBIS.yzj.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import flutterhost.FlutterEngineHost;

/**
 * The Flutter bridge service, asked by the engine's stand-in after sign-in as a Flutter page asks it:
 * the signed-in state, build settings, a file's bytes and the signed request's app key.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {

    @Test
    public void bridgeServiceAnswersTheEnginesCalls() throws Exception {
        AppStart.signIn(com.galvonex.ui.activity.DebugScreensTest.SEED, "13800000001", "secret-1");
        assertEquals(true, FlutterEngineHost.call("hasAccountAuthed", null));
        assertEquals(true, FlutterEngineHost.call("buildConfig", "feature_yunpan"));
        assertNull(FlutterEngineHost.call("buildConfig", "no_such_key"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), (byte[]) FlutterEngineHost.call("file", file.getAbsolutePath()));
        assertNull(FlutterEngineHost.call("file", new File(file.getParentFile(), "none.txt").getAbsolutePath()));
        assertEquals("eHVudG9uZw", FlutterEngineHost.call("getHeaderAppKeyValue", null));
    }
}
