/*
 * Collects timestamped lines in one in-memory buffer and appends them to a per-day file.
 * Logger.print and report feed write, which starts a flush itself once the buffer reaches
 * BUFFER_LIMIT characters. All buffer access runs in synchronized methods of the single instance,
 * so lines from different threads are not mixed within a line.
 */
package log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xlog.XlogConfig;

/**
 * Writes the app's log file: one file a day under files/xlog/&lt;log dir&gt;. Lines are buffered
 * until {@link #flush(boolean)}; nothing is written before {@link #init(Context, XlogConfig)}.
 */
public final class XlogReporter {

    private static final XlogReporter INSTANCE = new XlogReporter();
    /**
     * Counted in characters: 16 * 1024 = 16384.
     */
    private static final int BUFFER_LIMIT = 16 * 1024;

    private final StringBuilder buffer = new StringBuilder();
    private File dir;
    private boolean consoleLog;

    private XlogReporter() {
    }

    public static XlogReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, XlogConfig config) {
        String name = config.getLogDir() == null ? "" : config.getLogDir();
        dir = new File(new File(context.getFilesDir(), "xlog"), name);
        dir.mkdirs();
        consoleLog = config.isConsoleLog();
    }

    public void bindUser(String userId, String eid, String deviceId) {
        setUserInfo(userId, eid, deviceId);
    }

    public synchronized void setUserInfo(String userId, String eid, String deviceId) {
        // Goes through append directly, so unlike write it buffers the line even before init; the
        // line is written by the first flush after init.
        append("user", "user=" + userId + "/" + eid + "/" + deviceId);
    }

    public void report(String type, XlogRecord record, int level) {
        // A record without its own tag is logged under the type.
        String tag = record.getTag() == null ? type : record.getTag();
        if (consoleLog) {
            Log.i(tag, record.getMessage());
        }
        write(tag, "level=" + level + " " + record.getMessage());
    }

    synchronized void write(String tag, String msg) {
        if (dir == null) {
            return;
        }
        append(tag, msg);
        if (buffer.length() >= BUFFER_LIMIT) {
            flush(true);
        }
    }

    /** Writes the buffered lines to today's file. */
    public synchronized void flush(boolean sync) {
        // Before init, or with nothing buffered, there is nothing to write and no file to write
        // to.
        if (dir == null || buffer.length() == 0) {
            return;
        }
        // The file name comes from the day of the flush, not of the lines: lines buffered late one
        // evening and flushed after midnight land in the next day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try (Writer out = new FileWriter(new File(dir, day + ".xlog"), true)) {
            out.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            Log.w("XlogReporter", "flush failed: " + e.getMessage());
            // The buffer is emptied on failure too, so those lines are lost instead of retried.
            buffer.setLength(0);
        }
    }

    private void append(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        buffer.append(time).append(' ').append(tag).append(": ").append(msg).append('\n');
    }
}
