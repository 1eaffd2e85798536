/*
 * Holds the one speech recognizer shared by all bridge operations and fans its events out to
 * registered SpeechListener objects. Recognizer callbacks become UpdateType notifications through
 * notifyListeners, and dispatchToListener turns each back into the matching listener call,
 * unpacking any payload from extra[0]. The recognizer is built in the constructor, destroyed after
 * end of speech, and rebuilt lazily by getRecognizer on the next use, so callers go through
 * getRecognizer rather than the field.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

import android.os.Message;

import com.melvenix.android.bizservice.AbsBizService;

import app.util.ResourceUtils;

import speechengine.RecognizerListener;
import speechengine.SpeechRecognizer;
import speechengine.SpeechRecognizerFactory;

public class SpeechRecognizeService extends AbsBizService<SpeechListener, SpeechRecognizeService.UpdateType> {
    public enum UpdateType {
        START,
        VOLUME,
        RESULT,
        ERROR,
        END
    }

    /**
     * volatile together with the double check in getInstance, so only one instance is built even
     * when threads race on first use.
     */
    private static volatile SpeechRecognizeService instance;

    public static SpeechRecognizeService getInstance() {
        if (instance == null) {
            synchronized (SpeechRecognizeService.class) {
                if (instance == null) {
                    instance = new SpeechRecognizeService();
                }
            }
        }

        return instance;
    }

    private SpeechRecognizer recognizer;

    /**
     * Rebuilds the recognizer after onEndOfSpeech has destroyed it and cleared the field.
     */
    private SpeechRecognizer getRecognizer() {
        if (recognizer == null) {
            initRecognizer();
        }
        return recognizer;
    }

    private SpeechRecognizeService() {
        initRecognizer();
    }

    private void initRecognizer() {
        recognizer = SpeechRecognizerFactory.create(ResourceUtils.getAppContext(), new RecognizerListener() {
            @Override
            public void onError(String errorCode, String error) {
                // The payload objects carry the callback arguments, so dispatchToListener can
                // unpack them from extra[0].
                notifyListeners(UpdateType.ERROR, new RecognizeError(errorCode, error));
            }

            @Override
            public void onResult(String what, boolean end, String allWhat) {
                notifyListeners(UpdateType.RESULT, new RecognizeResult(what, end, allWhat));
            }

            @Override
            public void onEndOfSpeech() {
                // Listeners are notified of END before the recognizer is destroyed; the next
                // startListening or isListening2 call creates a new one.
                notifyListeners(UpdateType.END);
                if(recognizer != null){
                    recognizer.destroy();
                    recognizer = null;
                }
            }

            @Override
            public void onBeginOfSpeech() {
                notifyListeners(UpdateType.START);
            }

            @Override
            public void onVolumeChanged(float percent) {
                notifyListeners(UpdateType.VOLUME, percent);
            }
        });
        // Applied to every newly built recognizer, including ones rebuilt after end of speech.
        recognizer.configure(false);
    }

    public void startListening() {
        getRecognizer().startListening();
    }

    public void cancel() {
        // Checks the field instead of calling getRecognizer, so cancelling with no recognizer does
        // nothing rather than building one.
        if(recognizer != null) {
            getRecognizer().cancel();
        }
    }

    public boolean isListening2() {
        // Goes through getRecognizer, so after end of speech this check builds a new recognizer
        // before asking.
        return getRecognizer().isListening();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void dispatchToListener(SpeechListener speechListener, UpdateType updateType, Object... extra) {
        switch (updateType) {
            case START:
                speechListener.onBeginOfSpeech();
                break;
            case VOLUME:
                // VOLUME carries a boxed Float in extra[0]; RESULT and ERROR carry a
                // RecognizeResult and a RecognizeError.
                speechListener.onVolumeChanged(((float)extra[0]));
                break;
            case RESULT:
                RecognizeResult result = (RecognizeResult) extra[0];
                speechListener.onResult(result.result, result.isLast, result.allResult);
                break;
            case END:
                speechListener.onEndOfSpeech();
                break;
            case ERROR:
                RecognizeError error = (RecognizeError)extra[0];
                speechListener.onError(error.errorCode, error.errorMessage);
                break;
                default:

        }
    }
}
