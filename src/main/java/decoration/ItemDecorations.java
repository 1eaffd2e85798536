package decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * The list divider of the app's plain lists: a one-pixel line under each row, inset by the given
 * left and right margins (pixels).
 */
public final class ItemDecorations {

    private ItemDecorations() {
    }

    public static RecyclerView.ItemDecoration create(Context context, int leftMargin, int rightMargin) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.dividing_line)
                .size(1)
                .margin(leftMargin, rightMargin)
                .build();
    }
}
