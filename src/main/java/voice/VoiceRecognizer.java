/*
 * Turns a stored voice message, identified by file name, into text by streaming its PCM audio to a
 * cloud speech recognizer. recognizeAudio takes the shortest path: an existing PCM file is read
 * directly, a cached file is decoded to PCM first, and otherwise the file is downloaded and then
 * decoded. The PCM is written in chunks on a worker thread, and each result sends the text so far
 * to the VoiceInputCallback. Failure paths report empty text and dismiss progress. One
 * SpeechRecognizer is created in the constructor and reused until release.
 */
package voice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.HBIS.yzj.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.dornemex.eas.eclite.message.VoiceFileCache;
import com.galvonex.euterpelib.VoiceManager;
import com.galvonex.startup.YzjApplication;

import voice.audio.AmrFileDetector;
import app.util.ResourceUtils;
import listener.AudioConvertListener;
import storage.AudioDirs;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceRecognizer {

    public interface PcmListener {
        void onSuccess(String fileName);

        void onFailure();
    }

    public interface VoiceFileListener {
        void onSuccess(String name);

        void onFailure();
    }

    private VoiceInputCallback controller = null;
    private SpeechRecognizer recognizer = null;
    /**
     * Accumulates across results and is never cleared, so a second recognizeAudio call on the same
     * instance appends to the earlier text.
     */
    private String resultText = "";
    /**
     * Set by recognizeFromPcm just before feeding; 1 selects an 8000 Hz sample rate, and any other
     * value selects 16000.
     */
    private int sampleRateType = 0;

    /**
     * Follows decoding: on success, recognition starts from the new PCM file.
     */
    private PcmListener pcmListener = new PcmListener() {
        @Override
        public void onSuccess(String fileName) {
            recognizeFromPcm(fileName);
        }

        @Override
        public void onFailure() {
            controller.showText("");
            controller.dismissProgress();
        }
    };

    /**
     * Follows downloading: on success, the downloaded file is decoded to PCM.
     */
    VoiceFileListener fileListener = new VoiceFileListener() {
        @Override
        public void onSuccess(String name) {
            convertAudio(name);
        }

        @Override
        public void onFailure() {
            controller.showText("");
            controller.dismissProgress();
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        // Sends the whole accumulated text each time rather than only the new piece, so the view
        // can replace what it shows.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            String part = parseResult(recognizerResult.getResultString());
            resultText += part;
            controller.showText(resultText);
            if (isLast) {
                controller.dismissProgress();
                //强制释放资源不需要等待服务端的反馈结果
                recognizer.cancel();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {


        }

        @Override
        public void onError(SpeechError speechError) {
            controller.showText("");
            controller.dismissProgress();
        }
    };

    public VoiceRecognizer(VoiceInputCallback controller) {
        this.controller = controller;
        recognizer = SpeechRecognizer.createRecognizer(YzjApplication.getAppContextStatic(), null);
    }

    /**
     * Only checks whether the cached file exists; its size and content are not examined.
     */
    private boolean isCached(String fileName) {
        String path = VoiceFileCache.getVoicePath(fileName);
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The download runs on a background thread, and onPostExecute reports on the main thread,
     * where a failure shows a toast and reports empty text.
     */
    private void prepareAudio(final String fileName) {
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    VoiceFileCache.download("", fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (!aBoolean) {
                    ResourceUtils.showToast(ResourceUtils.getString(R.string.ext_456));
                    fileListener.onFailure();
                } else {
                    fileListener.onSuccess(fileName);
                }
            }

        }.execute("");
    }

    /**
     * Returns the first candidate "w" of each "ws" entry joined in order, so two entries with
     * first candidates "x" and "y" give "xy"; a parse error returns whatever was gathered before
     * it.
     */
    private String parseResult(String json) {
        StringBuffer ret = new StringBuffer();
        StringBuffer hanlded = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));

                int len = items.length();
                switch (len) {
                    case 1:
                        hanlded.append(items.getJSONObject(0).getString("w"));
                        break;
                    case 2:
                        hanlded.append(items.getJSONObject(1).getString("w"));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Cuts the first sourceLen bytes into maxSize chunks plus a shorter tail; for example, 3000
     * bytes with maxSize 1280 give chunks of 1280, 1280 and 440. Non-positive sizes, a null
     * source, or a source shorter than sourceLen give an empty list, never null.
     */
    private ArrayList<byte[]> splitAudio(byte[] source, int sourceLen, int maxSize) {
        // 根据最大值进行音频分割
        ArrayList<byte[]> list = new ArrayList<>();
        if (maxSize <= 0 || sourceLen <= 0 || source == null || source.length < sourceLen) {
            return list;
        }

        int offset = 0; //偏移量

        /**分配空间接收byte[]**/
        while (offset < sourceLen) {
            // Because the test is a strict less-than, a remainder exactly equal to maxSize goes
            // through the tail branch and still becomes one full chunk.
            if (maxSize < sourceLen - offset) {
                byte[] buffer = new byte[maxSize];
                System.arraycopy(source, offset, buffer, 0, maxSize);
                list.add(buffer);
                offset = offset + maxSize;
            } else {
                byte[] buffer = new byte[sourceLen - offset];
                System.arraycopy(source, offset, buffer, 0, sourceLen - offset);
                list.add(buffer);
                offset = offset + (sourceLen - offset);
            }
        }
        return list;
    }

    /**
     * 将pcm 音频文件写入
     *
     * @param fileName
     */
    private void recognizeFromPcm(String fileName) {
        // 读取采样率
        sampleRateType = AmrFileDetector.detectAmrType(AudioDirs.getDir() + "/" + fileName + ".xt");

        // 读取音频文件
        byte[] audio = null;
        FileInputStream fis = null;
        try {
            // The whole file is read at once into a buffer sized by available(); if this fails,
            // audio stays null and the empty-text path below handles it.
            fis = new FileInputStream(AudioDirs.getDir() + "/" + fileName + ".pcm");
            audio = new byte[fis.available()];
            fis.read(audio);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 写入音频
        if (audio == null || audio.length <= 0) {
            // An unreadable or empty PCM file ends the session with empty text.
            controller.showText("");
            controller.dismissProgress();
            return;
        }
        final ArrayList<byte[]> list = splitAudio(audio, audio.length, 1280);
        if (list == null) {
            controller.showText("");
            controller.dismissProgress();
            return;
        }
        // A separate thread is used because feedAudio sleeps between writes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                feedAudio(list);
            }
        }).start();
    }

    /**
     * Runs on the worker thread, so a failed start posts its empty-text report to the main looper.
     * The sample rate follows sampleRateType and must be set before startListening.
     */
    private void feedAudio(ArrayList<byte[]> list) {
        //音频流识别
        recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
        if (sampleRateType == 1) {
            recognizer.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
        } else {
            recognizer.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
        }

        if (recognizer.startListening(recognizerListener) != ErrorCode.SUCCESS) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    controller.showText("");
                    controller.dismissProgress();
                }
            });
            return;
        }
        //如何判断一次听写结束：OnResult isLast=true 或者 onError
        for (int i = 0; i < list.size(); i++) {
            try {
                recognizer.writeAudio(list.get(i), 0, list.get(i).length);
                // The 40 ms pause paces the writes; an interrupt only skips the pause for that
                // chunk.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Stopping after the last chunk ends the input; the session then finishes with an isLast
        // result or with onError.
        recognizer.stopListening();
    }

    /**
     * Checks in order: PCM already present, source file cached, otherwise download. The later
     * paths reach recognizeFromPcm through fileListener and pcmListener.
     */
    public void recognizeAudio(String fileName) {
        String pcmPath = VoiceFileCache.getPcmPath(fileName);
        File pcmFile = new File(pcmPath);
        if (pcmFile.exists()) {
            recognizeFromPcm(fileName);
            return;
        }

        boolean isCached = isCached(fileName);
        if (isCached) {
            convertAudio(fileName);
        } else {
            prepareAudio(fileName);
            return;
        }
    }

    /**
     * Cancels any running session, then destroys the single recognizer created in the constructor;
     * no new one is made afterwards.
     */
    public void release() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
    }

    /**
     * Decodes fileName.xt in the audio directory into fileName.pcm, and routes the outcome through
     * pcmListener, so success continues with recognizeFromPcm.
     */
    public void convertAudio(final String fileName) {
        VoiceManager.decodeToPcm(AudioDirs.getDir(), fileName + ".xt", fileName + ".pcm", new AudioConvertListener() {
            @Override
            public void onConvert(boolean isSuc, String path, String savedPath) {
                if (isSuc) {
                    pcmListener.onSuccess(fileName);
                } else {
                    pcmListener.onFailure();
                }
            }
        });
    }
}
