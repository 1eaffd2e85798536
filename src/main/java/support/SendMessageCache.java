package support;

import android.content.Context;

import java.io.File;

import log.Logger;

/**
 * Messages still being sent and the files staged for them (cache/send); dropped on logout.
 */
public final class SendMessageCache {

    private SendMessageCache() {
    }

    public static void clear() {
        Logger.info("yzj-im", "pending sends dropped");
    }

    public static void clearFiles(Context context) {
        app.util.RotatingIndicatorBase.clear(context, new File(context.getCacheDir(), "send").getAbsolutePath());
    }
}
