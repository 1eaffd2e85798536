/*
 * Builds its layout in code: an optional title, the pad filling the remaining height, and clear
 * and done buttons. The parameter extra is read once in onCreate, falls back to a fresh Parameter
 * when missing, and chooses the pen's color and width. PadView gathers every stroke into one Path,
 * and clear resets it. save cancels when the path is empty; otherwise it draws the path into a
 * bitmap the size of the view, writes it as a PNG to a timestamped cache file and returns that
 * path with RESULT_OK. A write failure gives RESULT_CANCELED, and every branch of save finishes
 * the activity.
 */
package com.galvonex.ui.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * A pad to sign on with a finger. Done saves the signature as a PNG in the cache and answers the
 * caller with its path ("bitmap_file"); clear starts over. The "parameter" extra sets the title,
 * the pen's color (1 black, 2 red, 3 blue) and width (1 thin, 2 medium, 3 thick), and whether the
 * background stays transparent.
 */
public class SignaturePadActivity extends Activity {

    /**
     * Sent as a Serializable extra; color and pen default to 1 and bgTransparent to false.
     */
    public static class Parameter implements Serializable {
        public boolean bgTransparent;
        public int color = 1;
        public int pen = 1;
        public String title;
    }

    /**
     * Indexed directly by Parameter.color; index 0 repeats black so that values 1 to 3 map
     * straight to black, red and blue.
     */
    private static final int[] COLORS = {Color.BLACK, Color.BLACK, Color.RED, Color.BLUE};

    private PadView pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parameter parameter = (Parameter) getIntent().getSerializableExtra("parameter");
        if (parameter == null) {
            parameter = new Parameter();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(parameter.title);
        title.setVisibility(TextUtils.isEmpty(parameter.title) ? View.GONE : View.VISIBLE);
        root.addView(title);
        // A color outside 0 to 3 falls back to index 1, which is black. The width is pen clamped
        // to 1..3, times 4 dp: pen 2 on a density 2.0 screen gives 2 * 4 * 2 = 16 px.
        pad = new PadView(this, COLORS[parameter.color >= 0 && parameter.color < COLORS.length ? parameter.color : 1],
                Math.max(1, Math.min(parameter.pen, 3)) * 4f * getResources().getDisplayMetrics().density,
                parameter.bgTransparent);
        // A height of 0 with weight 1 lets the pad take all the space the title and buttons leave.
        root.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button clear = new Button(this);
        clear.setText(R.string.signature_clear);
        clear.setOnClickListener(v -> pad.clear());
        Button done = new Button(this);
        done.setText(R.string.done);
        done.setOnClickListener(v -> save());
        buttons.addView(clear);
        buttons.addView(done);
        root.addView(buttons);
        setContentView(root);
    }

    private void save() {
        // When nothing has been drawn, the activity cancels instead of returning a blank image.
        if (pad.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The millisecond timestamp gives each save its own file name in the cache directory.
        File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            pad.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra("bitmap_file", file.getAbsolutePath()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The strokes drawn so far. */
    static class PadView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final boolean transparent;

        PadView(Context context, int color, float width, boolean transparent) {
            super(context);
            this.transparent = transparent;
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        void clear() {
            path.reset();
            invalidate();
        }

        Bitmap toBitmap() {
            // Math.max(1, …) keeps createBitmap from getting a zero size before layout; the bitmap
            // matches the view, so the strokes keep their on-screen coordinates.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Without this fill the ARGB_8888 bitmap stays fully transparent behind the strokes.
            if (!transparent) {
                canvas.drawColor(Color.WHITE);
            }
            canvas.drawPath(path, paint);
            return bitmap;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each press starts a new subpath with moveTo, so separate strokes are not joined;
            // moves and the lift extend it with straight segments at the first pointer's
            // coordinates.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the whole gesture, so later moves and the lift arrive here.
            return true;
        }
    }
}
