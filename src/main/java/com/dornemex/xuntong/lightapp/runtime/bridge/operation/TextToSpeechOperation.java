/*
 * Turns text from a web page into an audio file with VoiceManager and replies with the file's
 * path, duration, format and size. handle checks the params, stores the text, the loading flag and
 * the voice in fields, and posts a task. That task shows a loading dialog when asked to and starts
 * synthesis. The synthesis callback sends either a failure or, after a 500 ms delay, the success
 * reply, and dismisses the dialog in each case.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.galvonex.euterpelib.VoiceManager;
import com.galvonex.utils.AppDirs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppContextHolder;
import voice.audio.AudioFileUtils;
import app.util.LoadingDialogs;
import util.FileUtils2;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import voice.SpeechSynth;

public class TextToSpeechOperation extends BaseActivityOperation {

    /**
     * Request values kept as fields for the posted task; each accepted call to handle overwrites
     * them.
     */
    private String text = "";
    private boolean shouldLoading = false;
    private String voiceName = "xiaoyu";


    public TextToSpeechOperation(Activity activity, Object... params) {
        super(activity, params);
    }


    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);
        response.setAsync(true);
        JSONObject params = request.getParams();
        // Missing params and empty text both fail with error code -1 and an empty message, and
        // nothing is synthesised.
        if (params == null) {
            //抛给web参数有误
            response.setSuccess(false);
            response.setError("");
            response.setErrorCode(-1);
            jsResponse.send();
            return;
        }
        String text = params.optString("text","");
        if(TextUtils.isEmpty(text)){
            //抛给web参数有误
            response.setSuccess(false);
            response.setError("");
            response.setErrorCode(-1);
            jsResponse.send();
            return;
        }
        // shouldLoading defaults to false and voiceName to "xiaoyu".
        shouldLoading = params.optBoolean("shouldLoading",false);
        voiceName = params.optString("voiceName","xiaoyu");
        this.text = text;
        post(new Runnable() {
            @Override
            public void run() {
                // saveDir is the user's web-view audio folder for the host, ending with a
                // separator.
                final String saveDir = AppDirs.getUserAudioWebViewPath(getHost()) + File.separator;

                // The dialog is shown only when shouldLoading is set; its dismiss listener does
                // nothing.
                if(shouldLoading) {
                    LoadingDialogs.getInstance().show(activity, "", false, false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                VoiceManager buddyInterface = new VoiceManager(AppContextHolder.getContext());
                // Synthesis writes into saveDir using the stored text and voice, and the callbacks
                // below answer the page.
                buddyInterface.synthesize(TextToSpeechOperation.this.text, saveDir, voiceName, new SpeechSynth.VoiceCallback() {
                    @Override
                    public boolean onError(int statCode) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogs.getInstance().dismiss();
                            }
                        });
                        jsResponse.setSuccess(false);
                        jsResponse.setError("");
                        jsResponse.setErrorCode(-1);
                        jsResponse.send();
                        return false;
                    }

                    @Override
                    public boolean onResult(final String fileName, int statCode) {
                        // A non-zero status code is handled the same way as onError.
                        if (statCode != 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogs.getInstance().dismiss();
                                }
                            });
                            jsResponse.setSuccess(false);
                            jsResponse.setError("");
                            jsResponse.setErrorCode(-1);
                            jsResponse.send();
                            return false;
                        }
                        // Waits 500 ms before reading the file's duration and size. The path is
                        // saveDir, another separator, then fileName, and the format is "amr".
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject res = new JSONObject();
                                try {
                                    res.put("localId", saveDir + File.separator + fileName);
                                    res.put("len", AudioFileUtils.getAudioDuration(saveDir + File.separator + fileName));
                                    res.put("format", "amr");
                                    res.put("size", FileUtils2.getFileSize(saveDir + File.separator + fileName));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsResponse.setSuccess(true);
                                jsResponse.setError("");
                                // errorCode is -1 on the success reply as well.
                                jsResponse.setErrorCode(-1);
                                jsResponse.setData(res);
                                jsResponse.send();
                                LoadingDialogs.getInstance().dismiss();
                            }
                        }, 500);
                        return false;
                    }
                });
            }
        });
    }

}
