/*
 * Answers a bridge request with the web page's current address, read on the main thread and sent
 * back as {"location": url}.
 */
package pagelocation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.WebPage;

/** getCurrentPageLocation: the address of the page shown in the web view. */
public class GetCurrentPageLocationOperation extends BaseOperation {

    public GetCurrentPageLocationOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        final WebPage page = getWebPage();
        if (page == null) {
            response.fail("no page");
            return;
        }
        // Marked async before posting, so the reply comes later from the main-thread task's
        // success or fail.
        response.setAsync(true);
        runOnMainThread(() -> {
            try {
                response.success(new JSONObject().put("location", page.getUrl()));
            } catch (Exception e) {
                // A failure building the JSON or reading the URL is sent back as fail with its
                // message.
                response.fail(e.getMessage());
            }
        });
    }
}
