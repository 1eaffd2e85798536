package voicechanger;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * voidceChanger: changes the voice of a recording with the speech engine's effects. The speech
 * engine here (speechengine stand-in) has no voice effects, so the call is answered as not
 * supported.
 */
public class VoiceChangerOperation extends BaseOperation {

    public VoiceChangerOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        response.setErrorCode(1);
        response.fail("voice changer not supported");
    }
}
