package assistant;

import android.net.Uri;
import android.text.TextUtils;

import com.galvonex.assistant.net.model.AssistantJump;

/**
 * Reads an assistant link (gardavex://xiaoyun?lightAppId=..&title=..&image=..&url=..); null when
 * it names neither an app nor a recommendation address.
 */
public final class AssistantJumpParser {

    private AssistantJumpParser() {
    }

    public static AssistantJump parse(Uri uri) {
        if (uri == null) {
            return null;
        }
        String appId = uri.getQueryParameter("lightAppId");
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(url)) {
            return null;
        }
        return new AssistantJump(appId, uri.getQueryParameter("title"), uri.getQueryParameter("image"), url);
    }
}
