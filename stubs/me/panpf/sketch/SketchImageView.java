// Stand-in for Sketch's SketchImageView (me.panpf:sketch is not served): an ImageView that shows a
// local image (file path or file:// uri, k() a drawable resource); zoom is kept as a flag.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SketchImageView extends ImageView {
    private final Options options = new Options();
    private boolean zoomEnabled;

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public Options getOptions() {
        return options;
    }

    /** displayImage: a local file path or file:// uri. */
    public void j(String uri) {
        String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
        setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** displayResourceImage */
    public void k(int drawableResId) {
        setImageResource(drawableResId);
    }

    public static class Options {
        private boolean e;

        /** a display option the callers switch off; kept as a flag */
        public Options E(boolean on) {
            e = on;
            return this;
        }
    }
}
