/*
 * Shows a drop-down list of text labels, with icons when one icon exists per label, in a popup.
 * The class extends PopupWindow but builds and drives an inner PopupWindow holding the list.
 * showAsDropDown and dismiss act on that inner popup, and clicks go to the listener set by
 * setOnItemClickListener.
 */
package app.web.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;

public class OrganMenuPopup extends PopupWindow {
    private final ListView listView;
    private final List<String> labels;

    public PopupWindow popupWindow;
    private OnMenuItemClickListener itemClickListener;

    /**
     * Icons are used only when this holds exactly one resource id per label; setupPopup reads it
     * once, from the constructor.
     */
    private int[] iconResIds; // Resource IDs for icons

    /**
     * labels must be non-empty, because setupPopup reads the first label to start its length
     * search.
     */
    public OrganMenuPopup(Context context, @NonNull List<String> labels) {
        this.listView = new ListView(context);
        this.labels = labels;
        setupPopup(context);
    }

    private void setupPopup(Context context) {
        int widthNumDp;
        // The width base is 100 with icons and 25 for text only.
        if (iconResIds != null && iconResIds.length > 0 && iconResIds.length == labels.size()) {
            // Image with text adapter
            widthNumDp = 100;
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) {
                Map<String, Object> item = new HashMap<>();
                item.put("text", labels.get(i));
                item.put("icon", iconResIds[i]);
                data.add(item);
            }
            SimpleAdapter adapter = new SimpleAdapter(context, data, Layouts.item_organ_menu,
                    new String[]{"icon", "text"}, new int[]{Ids.cm_icon, Ids.cm_text});
            listView.setAdapter(adapter);
        } else {
            // Text-only adapter
            widthNumDp = 25;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, Layouts.item_organ_menu_text, labels);
            listView.setAdapter(adapter);
        }

        listView.setBackgroundColor(context.getResources().getColor(Colors.bg2));
        listView.setDivider(null);

        // The longest label length sets the popup width.
        int maxLength = labels.get(0).length();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).length() > maxLength) {
                maxLength = labels.get(i).length();
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener must be set before any item is clicked; the handler calls it
                // without a null check.
                itemClickListener.onItemClick2(parent, view, position, id);
            }
        });

        listView.setBackgroundResource(Drawables.popup_radius_mid_normal);

        // Width is the base plus 72 per character of the longest label, passed as pixels. For
        // example, text only with a longest label of 4 gives 25 + 288 = 313.
        popupWindow = new PopupWindow(listView, widthNumDp + maxLength * 72, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setElevation(dpToPx(context, 12));
    }
    
    @Override
    public void dismiss() {
        // Only the inner popup is dismissed, and only while it is showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 12 dp at density 2 gives 24.5,
        // stored as 24.
        return (int) (dp * density + 0.5f);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnMenuItemClickListener {

        void onItemClick2(AdapterView<?> parent, View view, int position, long id);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Shows the inner popup; the offsets are passed through unchanged.
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
}
