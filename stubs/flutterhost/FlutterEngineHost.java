/*
 * Stand-in for the Flutter engine (a host program that is not rebuilt here): the native side of the
 * Flutter pages' bridge channel. A page's call arrives as a method name and its argument; the host
 * asks the app's IFlutterBridgeService, found as the engine's plug-in finds it (the app's @Service
 * table, Router2.getService), and hands back its answer.
 */
package flutterhost;

import com.galvonex.framework.router.Router2;
import com.galvonex.service.IFlutterBridgeService;
import com.melvenix.android.domain.KdFileInfo;

public final class FlutterEngineHost {

    private FlutterEngineHost() {
    }

    public static Object call(String method, Object argument) {
        IFlutterBridgeService bridge = Router2.getService(IFlutterBridgeService.class);
        if (bridge == null) {
            throw new IllegalStateException("no IFlutterBridgeService registered");
        }
        switch (method) {
            case "fetchFiles":
                return bridge.fetchFiles((String) argument);
            case "file":
                return bridge.file((String) argument);
            case "image":
                return bridge.image((String) argument);
            case "getVersionName":
                return bridge.getVersionName();
            case "buildConfig":
                return bridge.buildConfig((String) argument);
            case "runtimeConfig":
                return bridge.runtimeConfig((String) argument);
            case "getDownloadFileSavePath":
                return bridge.getDownloadFileSavePath((KdFileInfo) argument);
            case "getHeaderAppKeyValue":
                return bridge.getHeaderAppKeyValue();
            case "hasAccountAuthed":
                return bridge.hasAccountAuthed();
            default:
                throw new IllegalArgumentException("not implemented: " + method);
        }
    }
}
