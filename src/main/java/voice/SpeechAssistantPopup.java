/*
 * Shows a bottom popup and registers itself with SpeechRecognizeService while the popup is open.
 * Results arrive through the SpeechListener callbacks. A final result or an error reports once,
 * then dismisses the popup. The dismiss listener detaches from the service, cancels recognition,
 * and reports a failure only if nothing was reported before.
 */
package voice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.SpeechListener;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.SpeechRecognizeService;

import org.json.JSONObject;

/**
 * Bottom popup of the speech assistant: while shown it listens through SpeechRecognizeService and
 * reports the whole recognised text once the recogniser marks the last result, or a failure on an
 * error or when the popup is closed without text.
 */
public class SpeechAssistantPopup implements SpeechListener {

    private final Activity activity;
    private final PopupWindow window;
    private VoiceResultListener listener;
    private String sourceId;
    /**
     * Makes reporting one-shot: onResult and onError report and then dismiss, and dismissing calls
     * report(null) again, which this flag turns into a no-op. show resets it.
     */
    private boolean reported;

    public SpeechAssistantPopup(Activity activity, View content) {
        this.activity = activity;
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, whether from a result, an error or the user
                // closing the popup.
                SpeechRecognizeService.getInstance().removeListener(SpeechAssistantPopup.this);
                SpeechRecognizeService.getInstance().cancel();
                report(null);
            }
        });
    }

    public void setListener(VoiceResultListener listener) {
        this.listener = listener;
    }

    public void show(JSONObject options) {
        // The id is read again on each show; without options, or without the key, it is null.
        sourceId = options == null ? null : options.optString("sourceId", null);
        reported = false;
        // Calling show while the popup is open keeps the window and starts listening again.
        if (!window.isShowing()) {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        SpeechRecognizeService service = SpeechRecognizeService.getInstance();
        service.addListener(this);
        service.startListening();
    }

    private void report(String text) {
        // Without a listener, nothing is reported and the flag stays false.
        if (reported || listener == null) {
            return;
        }
        reported = true;
        if (text == null) {
            listener.onFailure();
        } else {
            listener.onSuccess(text, sourceId);
        }
    }

    @Override
    public void onResult(String what, boolean end, String allWhat) {
        if (end) {
            // A final result with null full text is still a success, reported as "".
            report(allWhat == null ? "" : allWhat);
            window.dismiss();
        }
    }

    @Override
    public void onError(String errorCode, String error) {
        report(null);
        window.dismiss();
    }

    /**
     * Speech start, end and volume events are not used by this popup.
     */
    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onVolumeChanged(float percent) {
    }
}
