package emptyview;

import android.view.View;
import android.widget.TextView;

/** The view a list shows in its place when it has nothing: a text, or a loading note. */
public class EmptyViewHelper {
    private final TextView view;

    public EmptyViewHelper(TextView view) {
        this.view = view;
    }

    public void show(CharSequence text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
