/*
 * A FrameLayout row whose content is built lazily through the holder getters. Each getter creates
 * its holder on the first call, which adds that holder's views to this row, and returns the same
 * instance on later calls. A row therefore shows every kind that has been requested from it.
 * SingleHolder and SmallTitleHolder assemble their views in code with the shared dp and text
 * helpers. Their setters also switch visibility, so an optional part appears only after the caller
 * sets it.
 */
package com.galvonex.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import contact.ContactInfoHolder;
import holder.AppCenterHolder;

/**
 * A settings or list row. Its content is one of the row kinds, built the first time the caller
 * asks for that kind's holder: a single line (title, value, switch, arrow) or a small section
 * title (title, "more" link, top and bottom lines).
 */
public class CommonListItem extends FrameLayout {
    /**
     * Null until the matching getter first runs.
     */
    private SingleHolder singleHolder;
    private SmallTitleHolder smallTitleHolder;
    private ContactInfoHolder contactInfoHolder;
    private AppCenterHolder appCenterHolder;

    public CommonListItem(Context context) {
        super(context);
    }

    public CommonListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleHolder getSingleHolder() {
        // Built only once: creating a holder adds views to this row, so a second creation would
        // add a second copy.
        if (singleHolder == null) {
            singleHolder = new SingleHolder(this);
        }
        return singleHolder;
    }

    public SmallTitleHolder getSmallTitleHolder() {
        if (smallTitleHolder == null) {
            smallTitleHolder = new SmallTitleHolder(this);
        }
        return smallTitleHolder;
    }

    public ContactInfoHolder getContactInfoHolder() {
        if (contactInfoHolder == null) {
            contactInfoHolder = new ContactInfoHolder(this);
        }
        return contactInfoHolder;
    }

    public AppCenterHolder getAppCenterHolder() {
        if (appCenterHolder == null) {
            appCenterHolder = new AppCenterHolder(this);
        }
        return appCenterHolder;
    }

    private int dp(int dp) {
        // Converts dp to pixels using the display density; dp(16) at density 3.0 is 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private TextView text(float sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        // Keeps each text to one line rather than letting it wrap and grow the row.
        view.setSingleLine(true);
        return view;
    }

    /**
     * Single line: title on the left; value, right text, switch and arrow on the right.
     */
    public static class SingleHolder {
        /** Style with the title alone, centred in red, as for a destructive action. */
        public static final int STYLE_WARNING = 4;

        private final TextView titleView;
        private final TextView valueView;
        private final TextView rightTextView;
        private final Switch switchView;
        private final ImageView arrowView;

        SingleHolder(CommonListItem item) {
            Context context = item.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // At least 52 dp high, with 16 dp of padding at the start and 12 dp at the end.
            row.setMinimumHeight(item.dp(52));
            row.setPadding(item.dp(16), 0, item.dp(12), 0);
            titleView = item.text(16, Color.BLACK);
            // Width 0 with weight 1 lets the title take whatever space the right-hand parts leave,
            // which pushes those parts to the end.
            row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            valueView = item.text(14, Color.GRAY);
            // The value, the right text and the switch start hidden; their setters show them.
            valueView.setVisibility(GONE);
            row.addView(valueView);
            rightTextView = item.text(14, Color.GRAY);
            rightTextView.setVisibility(GONE);
            row.addView(rightTextView);
            switchView = new Switch(context);
            switchView.setVisibility(GONE);
            row.addView(switchView);
            arrowView = new ImageView(context);
            // The arrow is the only right-hand part visible from the start.
            arrowView.setImageResource(android.R.drawable.ic_media_play);
            row.addView(arrowView, new LinearLayout.LayoutParams(item.dp(16), item.dp(16)));
            item.addView(row);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getValueTextView() {
            return valueView;
        }

        public void setValueText(String text) {
            valueView.setText(text);
            // Shows the view whatever text is given; to hide it again, use getValueTextView.
            valueView.setVisibility(VISIBLE);
        }

        public void setRightText(String text) {
            rightTextView.setText(text);
            rightTextView.setVisibility(VISIBLE);
        }

        public void setArrowVisibility(int visibility) {
            arrowView.setVisibility(visibility);
        }

        public void setSwitchChecked(boolean checked) {
            // The switch takes the arrow's place: setting the state shows the switch and hides the
            // arrow.
            switchView.setVisibility(VISIBLE);
            arrowView.setVisibility(GONE);
            // setChecked calls a listener that is already set whenever the state changes, so
            // setting the state before the listener avoids that callback.
            switchView.setChecked(checked);
        }

        public boolean isSwitchChecked() {
            return switchView.isChecked();
        }

        public void setOnSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            switchView.setOnCheckedChangeListener(listener);
        }

        public void setStyle(int style) {
            // Any style other than STYLE_WARNING restores the normal look: a start-aligned black
            // title and a visible arrow, which also brings back an arrow hidden by
            // setSwitchChecked.
            boolean warning = style == STYLE_WARNING;
            titleView.setGravity(warning ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextColor(warning ? Color.RED : Color.BLACK);
            arrowView.setVisibility(warning ? GONE : VISIBLE);
        }
    }

    /**
     * Section title: a small grey title with an optional "more" link, between optional top and
     * bottom lines.
     */
    public static class SmallTitleHolder {
        private final View upLine;
        private final View downLine;
        private final TextView titleView;
        private final TextView moreView;

        SmallTitleHolder(CommonListItem item) {
            Context context = item.getContext();
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            upLine = new View(context);
            upLine.setBackgroundColor(Color.LTGRAY);
            // The divider lines are 1 px high, in pixels rather than dp.
            column.addView(upLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(item.dp(16), item.dp(8), item.dp(16), item.dp(8));
            titleView = item.text(13, Color.GRAY);
            // Width 0 with weight 1 pushes the more link to the end of the row.
            row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            moreView = item.text(13, Color.GRAY);
            // The more link shows a literal ellipsis and stays hidden until setMoreVisible(true)
            // is called.
            moreView.setText("...");
            moreView.setVisibility(GONE);
            row.addView(moreView);
            column.addView(row);
            downLine = new View(context);
            downLine.setBackgroundColor(Color.LTGRAY);
            column.addView(downLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            item.addView(column);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setTitleRes(int titleRes) {
            // This overload looks the text up as a string resource.
            titleView.setText(titleRes);
        }

        public void setUpLineVisible(boolean visible) {
            upLine.setVisibility(visible ? VISIBLE : GONE);
        }

        public void setDownLineVisible(boolean visible) {
            downLine.setVisibility(visible ? VISIBLE : GONE);
        }

        public void setMoreVisible(boolean visible) {
            moreView.setVisibility(visible ? VISIBLE : GONE);
        }

        public void setOnMoreClickListener(OnClickListener listener) {
            moreView.setOnClickListener(listener);
        }
    }
}
