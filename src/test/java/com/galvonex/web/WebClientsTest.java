/*
 * Drives the web container's clients directly instead of through page script. Each test opens an
 * app through WebPageTest.openApp, takes its WebView and calls the chrome or web view client
 * method the page would trigger. Each answer is checked where it lands: a dialog button sets the
 * JsResult, an activity-result round trip fills the file chooser callback, the clipboard holds the
 * copied link, and an intercepted request returns a WebResourceResponse or null. Absolute page
 * URLs come from the local AppServer.
 */
package com.galvonex.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.HBIS.yzj.AppStart;
import com.galvonex.newappcenter.dao.AppCenterDaoHelper;
import com.galvonex.utils.AppDirs;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import appcenter.AppCenterLauncher;
import appserver.AppServer;

/**
 * Job 6: what a page asks of the web container's helpers. Robolectric's web view runs no script, so
 * each test plays the page: it makes the call the page's web view would make on the app's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {

    /**
     * Seed data: one account, app 5004 whose webUrl opens page "forms", and a second page "news"
     * that the long-press test links to.
     */
    private static final String SEED = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
            + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Forms\",\"appType\":2,\"categoryId\":1,"
            + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=forms\"}],"
            + "\"webPages\":[{\"id\":\"forms\",\"title\":\"Forms\",\"html\":\"<html><body>Forms</body></html>\"},"
            + "{\"id\":\"news\",\"title\":\"News\",\"html\":\"<html><body>News</body></html>\"}]}";

    /** DialogHelper: the page's alert, confirm and prompt show as dialogs and their answers go back to the page. */
    @Test
    public void alertConfirmAndPromptAnswerThePage() throws Exception {
        WebActivity page = WebPageTest.openApp(SEED, "5004");
        WebView web = WebPageTest.webView(page);
        // The chrome client is read from the shadow, so the calls below reach the app's own
        // handlers with the real WebView and its current URL.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // The receiver does nothing; getResult is read afterward and reflects whether the dialog
        // confirmed or cancelled.
        JsResult alert = new JsResult(r -> { });
        // A true return means the client shows its own dialog and owns the result; the message
        // must appear among the dialog's texts.
        assertTrue(chrome.onJsAlert(web, web.getUrl(), "Saved", alert));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(shown.getWindow().getDecorView()).contains("Saved"));
        // button1 is the positive button, so the alert resolves as confirmed.
        shown.findViewById(android.R.id.button1).performClick();
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(r -> { });
        assertTrue(chrome.onJsConfirm(web, web.getUrl(), "Delete the draft?", confirm));
        // button2 is the negative button, so the page's confirm gets false.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertFalse(confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        // The default value "Ann" must be prefilled in the prompt's edit field.
        assertTrue(chrome.onJsPrompt(web, web.getUrl(), "Your name?", "Ann", prompt));
        // The cast expects an AndroidX AlertDialog, which gives access to getButton below.
        androidx.appcompat.app.AlertDialog asked = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = find(asked.getWindow().getDecorView(), EditText.class);
        assertEquals("Ann", name.getText().toString());
        name.setText("Ann Lee");
        // Pressing the positive button after editing must send the edited text, not the default.
        asked.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is polled because it may arrive after the click returns; null means not
        // answered yet.
        assertTrue(AppStart.waitFor(() -> prompt.getStringResult() != null));
        assertEquals("Ann Lee", prompt.getStringResult());
    }

    /** FileChooser: a file input of the page offers the sources; the file picked in the system picker goes to the page. */
    @Test
    public void fileInputGetsTheFilePickedInTheSystemPicker() throws Exception {
        WebActivity page = WebPageTest.openApp(SEED, "5004");
        WebView web = WebPageTest.webView(page);
        // One-slot holder so the lambda can store the Uris the chooser hands back.
        Uri[][] picked = {null};
        // The accept type application/pdf must reach the picker intent's MIME types.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, new FileInput("application/pdf")));
        // the chooser asks the page for the input's yzj-input-type; the page has none
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        // The sources dialog appears only after the script's "null" answer is handled, hence the
        // wait.
        AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 3 is the source that opens the system picker, which the next assertions check is
        // ACTION_GET_CONTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertArrayEquals(new String[]{"application/pdf"}, request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri file = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // RESULT_OK with the content Uri completes the round trip; the callback must receive
        // exactly that one Uri.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    /** ImageLongPressMenu: a long press on a link of the page offers to copy it, and copies it. */
    @Test
    public void longPressOnALinkCopiesTheLink() throws Exception {
        WebActivity page = WebPageTest.openApp(SEED, "5004");
        WebView web = WebPageTest.webView(page);
        // The link is the "news" page's absolute URL on the local test server.
        String link = AppServer.start(null).url() + "/web/page?id=news";
        // SRC_ANCHOR_TYPE marks a plain link rather than an image.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        // Robolectric's web view has no engine to hand the long press on to the view's long-click listener: the test does
        Object listeners = ReflectionHelpers.getField(web, "mListenerInfo");
        ((View.OnLongClickListener) ReflectionHelpers.getField(listeners, "mOnLongClickListener")).onLongClick(web);
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Exactly one menu entry for a link: copying it.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        // Clicking position 0 runs the copy; the clipboard's first item must hold the link text
        // unchanged.
        menu.getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** LocalResourceCache: a page's local image (yzjlocalresource://img?id=...) is served from the app's image cache. */
    @Test
    public void localImageOfThePageIsServedFromTheAppsImageCache() throws Exception {
        WebActivity page = WebPageTest.openApp(SEED, "5004");
        WebView web = WebPageTest.webView(page);
        // The file goes into app 5004's web image folder, where the local-resource scheme is read
        // from.
        File image = new File(AppDirs.getUserImageWebViewPath("5004"), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The bytes are not a real image; the test checks the served MIME type and that the
            // bytes pass through unchanged.
            out.write("png".getBytes(StandardCharsets.UTF_8));
        }
        WebResourceResponse served = shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, "yzjlocalresource://img?id=receipt.png");
        assertNotNull(served);
        assertEquals("image/png", served.getMimeType());
        assertEquals("png", new String(served.getData().readAllBytes(), StandardCharsets.UTF_8));
        // An id that climbs out of the folder with ../ gets null, so no response is served for it.
        assertEquals(null, shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, "yzjlocalresource://img?id=../../receipt.png"));
    }

    /** HybridInterceptor: once a hybrid app's offline package has come from the server, the page's requests for it are served from the package. */
    @Test
    public void hybridAppRequestsAreServedFromItsOfflinePackage() throws Exception {
        // isEnableHybrid with hybridInfo ver 3 marks app 5007 as hybrid; the miniApps entry
        // supplies its package, pid "3", holding index.html.
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5007\",\"appName\":\"Offline\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"isEnableHybrid\":true,\"hybridInfo\":{\"ver\":3}}],"
                + "\"miniApps\":[{\"appId\":\"5007\",\"pid\":\"3\",\"files\":{\"index.html\":\"<html>Offline</html>\"}}]}";
        WebActivity page = WebPageTest.openApp(seed, "5007");
        WebView web = WebPageTest.webView(page);
        WebResourceResponse[] served = {null};
        // The package arrives after the page opens, so the request is retried until a response
        // comes back; the array keeps that response for the asserts.
        assertTrue(AppStart.waitFor(() -> (served[0] = shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, "miniapp://5007/index.html")) != null));
        assertEquals("text/html", served[0].getMimeType());
        assertEquals("<html>Offline</html>", new String(served[0].getData().readAllBytes(), StandardCharsets.UTF_8));
        // A file the package lacks gets null.
        assertEquals(null, shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "miniapp://5007/missing.html"));
    }

    /** LightAppLauncher: an app-center entry that is a lightapp link opens the page the link names. */
    @Test
    public void lightAppLinkInTheAppCenterOpensItsPage() throws Exception {
        // A lightapp link with appid 5005 and, as urlparam, the encoded URL of the "news" page on
        // the local server.
        String link = "gardavex://lightapp?appid=5005&urlparam=" + Uri.encode(AppServer.start(null).url() + "/web/page?id=news");
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5005\",\"appName\":\"News\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"appAddress\":\"" + link + "\"}],"
                + "\"webPages\":[{\"id\":\"news\",\"title\":\"News\",\"html\":\"<html><body>News</body></html>\"}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        // The app center record appears asynchronously, so the launch waits until app 5005 can be
        // read.
        AppStart.waitFor(() -> AppCenterDaoHelper.getAppById("5005") != null);
        AppCenterLauncher.INSTANCE.openApp(home, AppCenterDaoHelper.getAppById("5005"));
        // The WebActivity is built from the intent the home screen started, so it gets exactly
        // what the launcher sent.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, AppStart.nextStarted(home, WebActivity.class)).setup().get();
        // The message shows the URL actually loaded if the wait runs out.
        assertTrue(String.valueOf(WebPageTest.lastUrl(page)), AppStart.waitFor(() ->
                String.valueOf(WebPageTest.lastUrl(page)).endsWith("/web/page?id=news")));
    }

    /** The parameters of a file input that accepts the given types. */
    private static final class FileInput extends WebChromeClient.FileChooserParams {
        private final String[] types;

        FileInput(String... types) {
            this.types = types;
        }

        @Override
        public int getMode() {
            // MODE_OPEN: one existing file.
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return types;
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }

    /**
     * Depth-first search of a view tree: returns the view itself if it has the type, else the
     * first match among children in order, or null when none matches. Used to reach the prompt's
     * EditText inside the dialog's decor view.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
