package spanlistener;

import android.view.View;

/** A tap on a clickable part of a text; param is the tapped text. */
public interface SpanClickListener {
    void onSpanClick(View view, String param);
}
