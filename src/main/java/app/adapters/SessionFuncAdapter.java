/*
 * Shows chat functions as cells, each with a name, an icon and a badge, taken from an
 * insertion-ordered map whose values are pairs holding a ChatAppBean. Position n maps to the n-th
 * map entry in iteration order. A tap on a cell's inner button calls d on that cell's BadgeView
 * and then forwards the view to the optional click listener. The bean is reachable from the tapped
 * view through the BadgeView tag.
 */
package app.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.view.BadgeView;
import com.galvonex.room.chatapp.ChatAppBean;

import java.util.LinkedHashMap;

import app.util.DensityUtil;
import app.chat.viewmodel.DrawableUtils;
import config.AppContextHolder;
import image.ImageLoader;

public class SessionFuncAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;

    private Activity activity;

    /**
     * Raw map; each value is cast to Pair<?, ChatAppBean> in getView, so any other value type
     * fails there with a ClassCastException.
     */
    private LinkedHashMap functions;
    private ColorStateList textColors;

    private View.OnClickListener clickListener;

    public SessionFuncAdapter(Activity activity, LinkedHashMap functions,
            View.OnClickListener clickListener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.functions = functions;
        this.clickListener = clickListener;
        int colorNormal = this.activity.getResources().getColor(R.color.session_message_function_text_normal);
        int colorPress = this.activity.getResources().getColor(R.color.session_message_function_text_press);
        textColors = DensityUtil.createColorStateList(colorPress, colorPress, colorNormal, colorNormal);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FuncViewHolder funcHolder = null;
        BadgeView badgeView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.session_func_item, null);
            funcHolder = new FuncViewHolder(convertView);
            // The badge is attached to the inner button view once per inflated row and kept as
            // that view's tag, so recycled rows reuse it.
            badgeView = new BadgeView(this.activity, funcHolder.itemView);
            badgeView.setBadgePosition(2);

            funcHolder.itemView.setTag(badgeView);
            funcHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view is the inner button, whose tag is the BadgeView stored
                    // above.
                    BadgeView bv = (BadgeView) v.getTag();
                    if (bv != null) {
                        bv.d();
                    }
                    SessionFuncAdapter.this.onClick(v);
                }
            });
            convertView.setTag(funcHolder);
        } else {
            funcHolder = (FuncViewHolder) convertView.getTag();
            badgeView = (BadgeView) funcHolder.itemView.getTag();
        }

        int index = 0;
        // Walks the keys in insertion order, counting up to position, so each bind costs up to
        // position steps; position 2 binds the third entry.
        for (Object keyobj : functions.keySet()) {

            if (index == position) {
                Pair<?, ChatAppBean> pair = (Pair<?, ChatAppBean>) functions.get(keyobj);
                funcHolder.textView.setText(pair.second.getAppName());
                if (pair.second.getIconUrl().startsWith("http://") || pair.second.getIconUrl().startsWith("https://")) {
                    ImageLoader.loadImage(AppContextHolder.getContext(), pair.second.getIconUrl(), funcHolder.iconView, R.drawable.app_img_app_normal);
                } else {
                    try {
                        funcHolder.iconView.setBackgroundDrawable(DrawableUtils.getDrawable(pair.second.getIconUrl()));

                    } catch (Resources.NotFoundException r) {
                        funcHolder.iconView.setImageResource(R.drawable.app_img_app_normal);
                    }
                }
                // Storing the bean on the badge lets click handlers get from the tapped view to
                // the app bean with two getTag calls.
                badgeView.setTag(pair.second);
                break;
            } else {
                index++;
            }
        }

        return convertView;
    }

    private class FuncViewHolder {
        ImageView iconView;

        TextView textView;

        View itemView;

        public FuncViewHolder(View itemView) {
            iconView = itemView.findViewById(R.id.session_func_item_icon);
            textView = itemView.findViewById(R.id.session_func_item_text);
            this.itemView = itemView.findViewById(R.id.ll_btn_item);
        }

    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers reach the bean through the view
        // tags instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener was passed in.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

}
