/*
 * Records start and end timestamps for three phases (recording, conversion, translation) via the
 * mark methods. Each log method takes end minus start and reports it through the VoiceManager
 * logger. Both marks of a phase must be set before its log method, since unset fields stay 0.
 */
package voice.audio;

import com.galvonex.euterpelib.VoiceManager;

import java.util.Date;

/**
 * Timing logs for voice recording, conversion and translation.
 */

public class VoiceTimeLog {

    /**
     * Until set to true, log does nothing, though the duration methods still compute their values.
     */
    public static boolean logEnabled = false;

    private static long recordStart;
    private static long recordEnd;

    private static long convertStart;
    private static long convertEnd;

    private static long translateStart;
    private static long translateEnd;

    public static void log(String str) {
        // Both the flag and a non-null logger are required; either one missing drops the message.
        if (logEnabled && VoiceManager.getLogger() != null) {
            VoiceManager.getLogger().log("voice", "euterpe log: " + str);
        }
    }

    public static void logRecordDuration() {
        Date sDate=new Date(recordStart);
        Date eDate=new Date(recordEnd);
        float ms = (eDate.getTime() - sDate.getTime()) / 1000;
        log("录音总时长: " + ms + "s");
    }

    public static void logConvertDuration() {
        Date sDate=new Date(convertStart);
        Date eDate=new Date(convertEnd);
        float ms = (eDate.getTime() - sDate.getTime()) / 1000;
        log("转换总时长: " + ms + "s");
    }

    public static long logTranslateDuration() {
        Date sDate=new Date(translateStart);
        Date eDate=new Date(translateEnd);
        float ms = (eDate.getTime() - sDate.getTime()) / 1000;
        log("翻译总时长: " + ms + "s");
        // Returns raw milliseconds whether or not logging is on; a start at 1000 and end at 3500
        // returns 2500.
        return eDate.getTime() - sDate.getTime();
    }

    public static void markRecordEnd() {
        recordEnd = System.currentTimeMillis();
    }

    public static void markRecordStart() {
        recordStart = System.currentTimeMillis();
    }

    public static void markConvertEnd() {
        convertEnd = System.currentTimeMillis();
    }

    public static void markConvertStart() {
        convertStart = System.currentTimeMillis();
    }

    public static void markTranslateEnd() {
        translateEnd = System.currentTimeMillis();
    }

    public static void markTranslateStart() {
        translateStart = System.currentTimeMillis();
    }
}
