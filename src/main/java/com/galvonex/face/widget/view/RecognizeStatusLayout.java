/*
 * Shows one centred line of white text over its other children. The three show methods set a
 * string resource and make that text visible, and reset hides it again, so the layout starts out
 * showing nothing and returns to that state.
 */
package com.galvonex.face.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;

/** Over the camera preview: nothing while idle, then the comparison's progress and outcome. */
public class RecognizeStatusLayout extends FrameLayout {
    private final TextView statusText;

    public RecognizeStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setGravity(Gravity.CENTER);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden and empty, so nothing shows until a show method is called.
        reset();
    }

    public void showRecognizing() {
        show(R.string.face_recognizing);
    }

    public void showSuccess() {
        show(R.string.face_recognize_ok);
    }

    public void showFailure() {
        show(R.string.face_recognize_failed);
    }

    public void reset() {
        statusText.setText(null);
        statusText.setVisibility(GONE);
    }

    /**
     * text is a string resource id. It is set before the view turns visible, so the old text is
     * never shown first.
     */
    private void show(int text) {
        statusText.setText(text);
        statusText.setVisibility(VISIBLE);
    }
}
