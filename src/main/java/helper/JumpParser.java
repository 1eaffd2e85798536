/*
 * Rebuilds an AssistantJump from the intent's four string extras. A jump needs at least a
 * light-app id or a url.
 */
package helper;

import android.content.Intent;
import android.text.TextUtils;

import com.galvonex.assistant.net.model.AssistantJump;

/**
 * The jump that AssistantActivity.startWithJump put into the intent, or null.
 */
public final class JumpParser {
    private JumpParser() {
    }

    public static AssistantJump parse(Intent intent) {
        // && binds tighter than ||, so null comes back for a null intent, or when lightAppId and
        // url are both empty.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("lightAppId"))
                && TextUtils.isEmpty(intent.getStringExtra("url"))) {
            return null;
        }
        return new AssistantJump(intent.getStringExtra("lightAppId"), intent.getStringExtra("title"),
                intent.getStringExtra("image"), intent.getStringExtra("url"));
    }
}
