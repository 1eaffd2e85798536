/*
 * The chained setters collect the rows, the texts and the look before the sheet is shown.
 * onCreateView builds a white column of centered text rows from them, with rounded top corners.
 * onStart clears the material container's background and applies any behavior state that was asked
 * for. A row can be an ActionItem, whose text and color come from resources and whose id is
 * reported, or any other object, which is shown with String.valueOf and reported as itself. With
 * no listener set, a tap only closes the sheet.
 */
package com.galvonex.ui.action;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.SafeBottomSheetDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import action.ActionItem;

/**
 * Bottom sheet listing actions, with an optional title and hint above them and a cancel row
 * below. A tap reports the position and the item (an ActionItem reports its id) and closes the
 * sheet.
 */
public class CommActionBottomDialog extends SafeBottomSheetDialogFragment {
    public static final String TAG = "CommActionBottomDialog";

    /**
     * Holds any element type. Its contents are copied in by setActions, so later changes to the
     * caller's list do not show here.
     */
    private final List<Object> actions = new ArrayList<>();
    private String title;
    private String hint;
    /**
     * In dp, converted to pixels when the view is built; the default 0 gives square corners.
     */
    private float cornerRadius;
    /**
     * -1 means no state was requested, and onStart leaves the behavior as the library sets it.
     */
    private int behaviorState = -1;
    private OnActionListener listener;

    public static CommActionBottomDialog newInstance() {
        return new CommActionBottomDialog();
    }

    /**
     * Replaces the earlier actions rather than appending to them.
     */
    public CommActionBottomDialog setActions(List<?> actions) {
        this.actions.clear();
        this.actions.addAll(actions);
        return this;
    }

    public CommActionBottomDialog setItems(List<ActionItem> items) {
        return setActions(items);
    }

    /**
     * One row per string resource; each row's id is its position.
     */
    public CommActionBottomDialog setItems(int... textRes) {
        List<ActionItem> items = new ArrayList<>();
        for (int i = 0; i < textRes.length; i++) {
            // For example, setItems(a, b) gives rows with ids 0 and 1, and those ids are what the
            // listener receives.
            items.add(new ActionItem(textRes[i], i));
        }
        return setActions(items);
    }

    public CommActionBottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommActionBottomDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public CommActionBottomDialog setCornerRadius(float radiusDp) {
        this.cornerRadius = radiusDp;
        return this;
    }

    /**
     * A BottomSheetBehavior state applied when the sheet starts, e.g. STATE_EXPANDED.
     */
    public CommActionBottomDialog setBottomSheetBehaviorState(int state) {
        this.behaviorState = state;
        return this;
    }

    public CommActionBottomDialog setOnActionListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        float radius = dp(context, cornerRadius);
        // The radii come in x/y pairs for each corner: top-left, top-right, bottom-right,
        // bottom-left. Only the first two corners, at the top, are rounded.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(background);
        if (!TextUtils.isEmpty(title)) {
            root.addView(row(context, title, 15, Color.GRAY));
        }
        if (!TextUtils.isEmpty(hint)) {
            root.addView(row(context, hint, 13, Color.GRAY));
        }
        for (int i = 0; i < actions.size(); i++) {
            // Copies the index and item into finals so each row's click lambda keeps its own
            // values.
            final int position = i;
            final Object item = actions.get(i);
            TextView view;
            if (item instanceof ActionItem) {
                ActionItem action = (ActionItem) item;
                // A text color of 0 means none was set and falls back to black; any other value is
                // used as a color resource id.
                int color = action.getTextColor() != 0 ? context.getResources().getColor(action.getTextColor()) : Color.BLACK;
                view = row(context, action.getText(context), 16, color);
            } else {
                view = row(context, String.valueOf(item), 16, Color.BLACK);
            }
            view.setOnClickListener(v -> {
                if (listener != null) {
                    // An ActionItem reports its id; any other element is reported as the object
                    // itself.
                    listener.onActionSelected(position, item instanceof ActionItem ? ((ActionItem) item).getId() : item);
                }
                dismissAllowingStateLoss();
            });
            root.addView(view);
        }
        // The cancel row is always last. It only dismisses the sheet and does not call the
        // listener.
        TextView cancel = row(context, context.getString(android.R.string.cancel), 16, Color.BLACK);
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(cancel);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // design_bottom_sheet is the container that the material bottom sheet dialog wraps the
        // content in; there is none while no dialog exists.
        View sheet = dialog == null ? null : dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet instanceof FrameLayout) {
            // Transparent, so the root's rounded white background shows its corners instead of the
            // container's fill.
            sheet.setBackgroundColor(Color.TRANSPARENT);
            if (behaviorState != -1) {
                BottomSheetBehavior.from((FrameLayout) sheet).setState(behaviorState);
            }
        }
    }

    private static TextView row(Context context, String text, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        // Every row, including the title, hint and cancel rows, gets 14 dp of padding on all
        // sides.
        int padding = (int) dp(context, 14);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static float dp(Context context, float dp) {
        // Converts dp to pixels with the screen density; 8 dp at density 2.0 gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface OnActionListener {
        /**
         * item is the ActionItem's id, or the raw element for any other type.
         */
        void onActionSelected(int position, Object item);
    }
}
