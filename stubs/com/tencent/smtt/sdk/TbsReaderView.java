// Stand-in for Tencent X5 / TBS (com.tencent.smtt; proprietary native SDK, not served): its document reader. Without
// the X5 core only plain-text files can be shown (in a scrolling text view); preOpen refuses
// every other format.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TbsReaderView extends FrameLayout {
    private final ReaderCallback callback;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String fileExt, boolean allowDownload) {
        return "txt".equalsIgnoreCase(fileExt);
    }

    /** Shows the file at "filePath". */
    public void openFile(Bundle params) {
        removeAllViews();
        ScrollView scroll = new ScrollView(getContext());
        TextView text = new TextView(getContext());
        try {
            text.setText(new String(Files.readAllBytes(Paths.get(params.getString("filePath"))), StandardCharsets.UTF_8));
        } catch (IOException e) {
            text.setText(e.getMessage());
        }
        scroll.addView(text);
        addView(scroll);
    }

    public void onStop() {
        removeAllViews();
    }
}
