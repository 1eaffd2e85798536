/*
 * Shows a recording dialog that streams microphone audio to a cloud speech recognizer, animates a
 * volume line, and gathers the recognized text. onCreate starts recognition immediately. The
 * listener appends each partial result to resultText. On the last result it either hands the text
 * to the VoiceResultListener, or, when saveAudio is set, first converts the saved PCM recording to
 * WAV, uploads it, and passes the returned file id along with the text. Cancel, abort and errors
 * set flags so that later callbacks only close the dialog.
 */
package voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.HBIS.yzj.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.melvenix.android.dailog.KdBaseDialog;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.ui.iflytek.VoiceLineView;
import com.galvonex.utils.AppDirs;

import app.util.FileHelper;
import app.hybrid.FileUrlBuilder;
import log.Logger;
import wav.PcmToWavConverter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceInputDialog extends KdBaseDialog {

    private VoiceLineView vl;
    private int volume = 0;
    private TextView cancelView = null;
    private SpeechRecognizer mIat = null;
    private VoiceResultListener callback = null;
    private String resultText = "";
    private boolean cancelled = false;
    private boolean dismissed = false;
    private boolean finishClicked = false;
    private boolean finished;
    private boolean hasShownError;
    private String bizType;
    private String fileId;

    /**
     * The message carries no data, so handleMessage reads the shared volume field and draws the
     * latest stored level, doubled for the view; for example, 15 is drawn as 30. The no-argument
     * Handler runs on the looper of the thread that built the dialog.
     */
    private Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (vl != null) {
                vl.setVolume(volume * 2);
            }
        }
    };

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public VoiceInputDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * At most one error toast appears per dialog because hasShownError is never reset, so onError
     * and onEndOfSpeech failing in the same session show a single message.
     */
    private void showToast(@StringRes int resId) {
        if (hasShownError) {
            return;
        }
        Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT).show();
        hasShownError = true;
    }

    /**
     * Set by startRecognition only when saveAudio is true; onResult joins it with audioDir to
     * locate the raw recording.
     */
    private String audioFileName;
    private boolean saveAudio;
    /**
     * Read when the dialog object is constructed, before any recording starts.
     */
    private String audioDir = AppDirs.getPrivateAudioLocalPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_voice_line_dlg);
        vl = (VoiceLineView) findViewById(R.id.voiceLine2);

        cancelView = (TextView) findViewById(R.id.voicecancel);
        // Setting cancelled before stopping makes any result or error that still arrives only
        // close the dialog, without reaching the callback.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelled = true;
                stopRecognizer();
                dismiss();
            }
        });

        TextView finishView = (TextView) findViewById(R.id.finish);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing stops listening but leaves the cancelled and dismissed flags clear, so
                // a final onResult that still arrives delivers the accumulated text.
                finishClicked = true;
                stopRecognizer();
                if (TextUtils.isEmpty(resultText)) {
                }
            }
        });
        startRecognition();
    }

    /** As the cancel button: the recording stops, its result is dropped and the dialog closes. */
    public void cancelRecord() {
        cancelled = true;
        stopRecognizer();
        dismiss();
    }

    /**
     * Clearing mIat makes a second call a no-op, for example finish followed by cancel.
     */
    private void stopRecognizer() {
        if (mIat != null) {
            mIat.stopListening();
            mIat = null;
        }
    }

    /**
     * The finished flag lets onFinish fire at most once, even when onEndOfSpeech and onError both
     * report a failure in the same session.
     */
    private void finishCallback() {
        if (finished) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFinish();
        }
        finished = true;
    }

    public void startRecognition() {
        // Every call creates a fresh recognizer and overwrites mIat; all parameters must be set
        // before startListening.
        mIat = SpeechRecognizer.createRecognizer(mContext, null);
        mIat.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        mIat.setParameter(SpeechConstant.SUBJECT, null);
        /**
         * 设置前端点静音时长，单位ms
         */
        mIat.setParameter(SpeechConstant.VAD_BOS, "9000");
        /**
         * 设置语音后静音时长，单位ms，当后端点检测到后面接静音的时长大于该值时停止录音，并将录音截止到后端点。
         */
        mIat.setParameter(SpeechConstant.VAD_EOS, "1500");

        mIat.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
        // 设置语音输入语言，zh_cn为简体中文
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

        // 设置音频采样率
        mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");

        //如果需要分享录音文件
        if (saveAudio) {
            // The millisecond timestamp gives each saved recording its own name inside audioDir.
            this.audioFileName = "voice_recognize_audio_" + System.currentTimeMillis();
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, audioDir + this.audioFileName);
        } else {
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "iat");
        }
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);// 使用云端引擎
        mIat.setParameter("engine_mode", null);
        mIat.startListening(new RecognizerListener() {
            // 回调结果：返回语音的结果，转换为text
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // After cancel or abort, results are dropped completely, so neither resultText nor
                // the callback changes.
                if (cancelled || dismissed) {
                    return;
                }

                // Pieces are concatenated in arrival order; isLast marks the final piece, and only
                // then is anything reported.
                String part = parseResult(results.getResultString());
                resultText += part;

                if (isLast) {
                    //是否保存有音频
                    if (saveAudio) {
                        String audioPath = audioDir + audioFileName;
                        // The WAV file sits next to the raw file with a suffix appended, for
                        // example audioDir + name + "_wav.wav".
                        String wavPath = audioPath + "_wav.wav";
                        //将语音文件pcm文件转为wav
                        boolean isSucc = PcmToWavConverter.convert(audioPath, wavPath);
                        Logger.info(String.format(Locale.US, "pcm2Wav done, isSucc: %s", isSucc));
                        // The upload happens only if the converter reported success and the WAV
                        // file exists; otherwise the text is delivered with a null file id.
                        if (isSucc && FileHelper.fileExists(wavPath)) {
                            String url = FileUrlBuilder.buildUploadUrl(bizType);
                            // Either upload outcome reports the text and closes the dialog; only
                            // the success path supplies a file id.
                            SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
                                @Override
                                protected void onFailure(NetworkException exception) {
                                    if (callback != null) {
                                        callback.onResult(resultText, null);
                                    }
                                    dismiss();
                                }

                                @Override
                                protected void onSuccess(List<KdFileInfo> response) {
                                    try {
                                        // Takes the id of the first uploaded file; if this throws,
                                        // for example on an empty list, fileId keeps its previous
                                        // value.
                                        fileId = response.get(0).getFileId();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (callback != null) {
                                        callback.onResult(resultText, fileId);
                                    }
                                    dismiss();
                                }
                            }, url);
                            request.setFilePaths(Collections.singletonList(wavPath));
                            request.setBizType(bizType);
                            NetManager.getInstance().sendRequest(request);
                        } else {
                            if (callback != null) {
                                callback.onResult(resultText, null);
                            }
                            dismiss();
                        }

                    } else {
                        if (callback != null) {
                            callback.onResult(resultText, null);
                        }
                        dismiss();
                    }
                }
            }

            @Override
            public void onVolumeChanged(int v, byte[] data) {
                // Only the stored level matters to the redraw, because handleMessage ignores the
                // message and reads the volume field.
                volumeHandler.sendEmptyMessage(0);
                volume = v;
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            @Override
            public void onError(SpeechError error) {
                // finishCallback runs before the flag check, so onFinish fires for cancelled or
                // aborted sessions too.
                finishCallback();
                int code = error.getErrorCode();
                if (cancelled || dismissed) {
                    dismiss();
                    return;
                }

                // A no-data error gets its own message; every other error code shows the generic
                // text.
                int errorTxt = R.string.voiceline_txt6;
                if (code == ErrorCode.MSP_ERROR_NO_DATA) {
                    errorTxt = R.string.voiceline_txt5;
                }
                showToast(errorTxt);
                dismiss();
            }

            @Override
            public void onEndOfSpeech() {
                // Only an empty transcript counts as failure here; if text is present, the dialog
                // stays open so the final onResult can deliver it and close.
                if (cancelled || dismissed) {
                    dismiss();
                    return;
                }
                // With no listener to receive the text, the dialog simply closes.
                if (callback == null) {
                    dismiss();
                    return;
                }

                if (TextUtils.isEmpty(resultText)) {
                    showToast(R.string.voiceline_txt6);
                    finishCallback();
                    dismiss();
                }

            }

            @Override
            public void onBeginOfSpeech() {
            }
        });
    }

    /**
     * Sets dismissed instead of cancelled, which the listener treats the same way, so later
     * results are dropped and errors only close the dialog.
     */
    public void abort() {
        this.dismissed = true;
        stopRecognizer();
        dismiss();
    }

    /**
     * Joins the first candidate "w" of each "ws" entry; for example, entries whose first
     * candidates are "a" and "b" give "ab". If parsing fails partway, the words gathered so far
     * are returned, so malformed JSON gives an empty string.
     */
    public String parseResult(String json) {
        StringBuffer ret = new StringBuffer();

        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 获取转写结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCallback(VoiceResultListener callback) {
        this.callback = callback;
    }

    /**
     * startRecognition reads this flag from onCreate, so it takes effect only if set before the
     * dialog is first shown.
     */
    public void setSaveAudio(boolean saveAudio) {
        this.saveAudio = saveAudio;
    }
}
