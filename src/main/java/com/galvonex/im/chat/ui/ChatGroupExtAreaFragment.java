/*
 * Builds a row of group shortcut entries for the chat screen from a JSON array stored on the
 * group. loadItems turns that array into the items list, and refreshViews inflates one view per
 * item. refreshViews also shows the row only on the host's first page while it is not loading, and
 * reports the row height to the host as a bottom inset. A tap opens the matching screen and, 300
 * ms later, sends the field and the current time to the server. A long press shows a popup whose
 * hide action sends the same update.
 */
package com.galvonex.im.chat.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.KDBaseFragment;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.chatfile.ui.GroupFileMainActivity;
import com.galvonex.im.pin.PinActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;
import com.galvonex.ui.activity.SearchAppMsgActivity;
import com.galvonex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import image.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ToastUtils;
import app.util.DensityUtil;
import common.DensityUtils;
import app.util.SchemeRouter;

import app.chat.viewmodel.ChatInputViewModel;

/**
 * <p>
 * 聊天群组扩展区域
 */
public class ChatGroupExtAreaFragment extends KDBaseFragment {

    /**
     * These are the only field names kept for type 0 entries in loadItems, and the only ones
     * handleItemAction routes for type 0; type 1 entries are kept whatever their field.
     */
    private static final Set<String> reservedFields = new HashSet<>(Arrays.asList("pin", "groupFileMsg", "solitaire"));
    /**
     * Static and rebuilt in every onCreate, so it holds the strings from the most recently created
     * instance; loadItems uses it as the title when an entry has no name.
     */
    private static Map<String, String> titleMap;
    /**
     * Replaced by each loadItems call; refreshViews creates views in this order.
     */
    List<ExtAreaItem> items = new ArrayList<>();
    ViewGroup itemContainer;
    ViewGroup scrollView;
    String groupId;
    /**
     * Row height in pixels, set in onViewCreated; computeAreaHeight returns it as the host's
     * bottom inset.
     */
    int expandedHeight;
    /**
     * Created once per view and reused; showPopup repositions it on each long press.
     */
    PopupWindow popupWindow;

    public static PopupWindow createPopup(Context context) {
        PopupWindow popup = new PopupWindow(context);
        //获取layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.group_ext_area_item_popup, null);
        //设置popup的layout
        popup.setContentView(view);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural size; width
        // and height are fixed from that, and showPopup relies on them for placement.
        view.measure(0, 0);
        popup.setWidth(view.getMeasuredWidth());
        popup.setHeight(view.getMeasuredHeight());
        popup.setAnimationStyle(R.style.popup_float_up_appear);
        return popup;
    }

    /**
     * Returns expandedHeight only when the area may show and at least one item is visible, so an
     * empty list gives 0 even on the first page.
     */
    private int computeAreaHeight(boolean canShowArea) {
        if (!canShowArea) {
            return 0;
        }
        boolean hasVisibleItem = items.stream().anyMatch(i -> i.visible);
        return hasVisibleItem ? expandedHeight : 0;
    }

    /**
     * Reuses a holder stored in the view's tag; refreshViews inflates fresh views each time, so it
     * gets a new holder on every call.
     */
    private ExtItemHolder getHolder(View convertView) {
        Object tag = convertView.getTag();
        if (tag instanceof ExtItemHolder) {
            return ((ExtItemHolder) tag);
        }
        convertView.setTag(new ExtItemHolder(convertView));
        return ((ExtItemHolder) convertView.getTag());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_decor_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleMap = new HashMap<>();
        titleMap.put("pin", getString(R.string.im_pin_group_title));
        titleMap.put("groupFileMsg", getString(R.string.group_file));
        titleMap.put("solitaire", getString(R.string.group_solitaire));
    }

    /**
     * Shows only when the host is ChatActivity, the selected page index is 0 and the loading flag
     * is not TRUE; a null loading value counts as not loading.
     */
    private boolean canShowArea() {
        if (getHostActivity() instanceof ChatActivity) {
            ChatInputViewModel chatStateHolder = ((ChatActivity) getHostActivity()).chatStateHolder;
            boolean loading = Boolean.TRUE.equals(chatStateHolder.getLoadingLiveData().getValue());
            int selectedPageIndex = chatStateHolder.getSelectedIndexLiveData().getValue();
            return selectedPageIndex == 0 && !loading;
        }
        return false;
    }

    /**
     * Reloads from the host's current group but leaves groupId as it was, unlike reloadGroup.
     */
    public void onGroupChangeEvent() {
        if (!(getHostActivity() instanceof ChatActivity)) {
            return;
        }
        loadItems(((ChatActivity) getHostActivity()).group);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 48 dp in pixels, for example 144 px at density 3.
        expandedHeight = DensityUtils.dip2px(view.getContext(), 48.0f);
        popupWindow = createPopup(view.getContext());
        itemContainer = view.findViewById(R.id.ll_group_ext_area);
        scrollView = view.findViewById(R.id.h_scroll_view);
        // Observers follow the view lifecycle; a change to either value triggers refreshViews.
        if (getHostActivity() instanceof ChatActivity) {
            ((ChatActivity) getHostActivity()).chatStateHolder.getSelectedIndexLiveData().observe(getViewLifecycleOwner(), this::onTabStateChanged);
            ((ChatActivity) getHostActivity()).chatStateHolder.getLoadingLiveData().observe(getViewLifecycleOwner(), this::onFlagChanged);
        }
        // Starts with no group, so the list is empty and the reported height is 0 until
        // reloadGroup or onGroupChangeEvent passes a group.
        loadItems(null);
    }

    /**
     * Must run after onViewCreated, because loadItems reaches refreshViews, which uses
     * itemContainer; the groupId set here is used by taps and status updates.
     */
    public void reloadGroup() {
        if (!(getHostActivity() instanceof ChatActivity)) {
            return;
        }
        groupId = ((ChatActivity) getHostActivity()).groupId;
        loadItems(((ChatActivity) getHostActivity()).group);
    }

    private void onFlagChanged(Boolean aBoolean) {
        refreshViews();
    }

    private void onTabStateChanged(Integer integer) {
        refreshViews();
    }

    /**
     * Elements that are not objects are skipped. When name is missing, the title comes from
     * titleMap and stays null for fields not in the map. A missing type reads as 0.
     */
    private void loadItems(Group group) {
        items.clear();
        JSONArray fields = null;
        if (group != null && !TextUtils.isEmpty(group.extAreaDataString)) {
            fields = JsonUtils.parseJsonArray(group.extAreaDataString);
        }
        if (fields != null) {
            for (int i = 0; i < fields.length(); i++) {
                JSONObject itemJson = fields.optJSONObject(i);
                if (itemJson == null) {
                    continue;
                }
                String field = itemJson.optString("field");
                String icon = itemJson.optString("icon");
                String name = itemJson.optString("name");
                if (TextUtils.isEmpty(name)) {
                    name = titleMap.get(field);
                }
                int type = itemJson.optInt("type");
                long value = itemJson.optLong("value");
                // For example, {"field":"pin","type":0} is kept, {"field":"vote","type":0} is
                // dropped, {"field":"vote","type":1} is kept, and any type 2 entry is dropped.
                if (type == 1 || (type == 0 && reservedFields.contains(field))) {
                    ExtAreaItem item = new ExtAreaItem(icon, name, field, value, type);
                    items.add(item);
                }
            }
        }
        refreshViews();
    }

    private void refreshViews() {
        Context context = itemContainer.getContext();
        boolean canShowArea = canShowArea();
        // INVISIBLE keeps the row's layout space, while the inset sent to the host below becomes
        // 0.
        scrollView.setVisibility(canShowArea ? View.VISIBLE : View.INVISIBLE);
        // All item views are discarded and inflated again, so every listener captures the current
        // item list.
        itemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.group_ext_area_item, itemContainer, false);
            itemContainer.addView(itemView);
            ExtItemHolder holder = getHolder(itemView);

            ExtAreaItem item = items.get(i);
            holder.container.setVisibility(item.visible ? View.VISIBLE : View.GONE);
            ImageLoader.loadRoundImage(context, item.icon, holder.icon, 0, DensityUtil.dip2px(context, 3.0f));
            holder.label.setText(item.name);
            // Each listener captures its own item, so a tap or long press acts on that entry.
            holder.container.setOnClickListener(v -> {
                onItemClick(item, v);
            });
            holder.container.setOnLongClickListener(v -> {
                return onItemLongClick(item, v);
            });
        }
        // Posted to the container's queue so the relayout runs after this batch of addView calls.
        itemContainer.post(() -> {
            refreshLayout();
        });
        if (getHostActivity() instanceof ChatActivity) {
            final int bottomAreaHeight = computeAreaHeight(canShowArea);
            ((ChatActivity) getHostActivity()).setBottomInset(bottomAreaHeight);
        }
    }

    private void refreshLayout() {
        itemContainer.requestLayout();
        itemContainer.invalidate();
    }

    private boolean onItemLongClick(ExtAreaItem item, View v) {
        showPopup(v, item.field);
        return true;
    }

    private void onItemClick(ExtAreaItem item, View v) {
        handleItemAction(item);
    }

    /**
     * Centers the popup over the view, clamps it to the screen, and puts its bottom edge at the
     * view's top. For example, a view center at 450 with popup width 200 gives 350; 350 + 200 >
     * 480 on a 480-wide screen, so the offset becomes 280.
     */
    private void showPopup(View view, String field) {
        view.setSelected(true);
        final PopupWindow popup = popupWindow;
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        float viewCenterX = location[0] + view.getWidth() / 2.0f;
        int popupWidth = popup.getWidth();
        int xOffset = (int) (viewCenterX - popupWidth / 2.0f);

        if (xOffset < 0) {
            xOffset = 0;
        } else if (popupWidth + xOffset > DensityUtils.getScreenWidth(view.getContext())) {
            xOffset = DensityUtils.getScreenWidth(view.getContext()) - popupWidth;
        }
        popup.showAtLocation(view, Gravity.NO_GRAVITY, xOffset, location[1] - popup.getHeight());
        // The listener is set again on each show, so hide acts on the field just long-pressed.
        popup.getContentView().findViewById(R.id.tv_hide).setOnClickListener(v -> {
            onPopupHideClicked(field, popup, v);
        });
        // Clears the selected state set at the start once the popup closes.
        popup.setOnDismissListener(() -> deselectView(view));
    }

    /**
     * Only sends the status update and closes the popup; the local item list is left unchanged.
     */
    private void onPopupHideClicked(String field, PopupWindow popup, View v) {
        updateGroupStatus(field);
        popup.dismiss();
    }

    private void handleItemAction(ExtAreaItem item) {
        if (item.type == 0) {
            switch (item.field) {
                case "pin": {
                    PinActivity.start(getActivity(), groupId);
                    break;
                }
                case "groupFileMsg": {
                    // Relies on the host being ChatActivity with a non-null group.
                    Group group = ((ChatActivity) getHostActivity()).group;
                    GroupFileMainActivity.start(getActivity(), group.groupId, group.isGroupManagerIsMe(), 0, 0);
                    break;
                }
                case "solitaire":
                    // The path query is already percent-encoded, and groupId is appended to it as
                    // is.
                    SchemeRouter.route(getHostActivity(), "gardavex://miniapp?appid=11070&path=index.html%3Fpage%3Dsolitairelist%26groupId%3D" + groupId);
                    break;
                default:
                    break;
            }
        } else if (item.type == 1) {
            SearchAppMsgActivity.start(getActivity(), groupId, item.field, item.name);
        }
        // loadItems keeps only types 0 and 1, so every tapped entry schedules the update; new
        // Handler() posts it to the calling thread's looper.
        if (item.type >= 0 && item.type <= 1) {
            new Handler().postDelayed(() -> {
                updateItemStatus(item);
            }, 300);
        }
    }

    /**
     * 点击后更新该项的群组状态
     */
    private void updateItemStatus(ExtAreaItem item) {
        updateGroupStatus(item.field);
    }

    private static void deselectView(View view) {
        view.setSelected(false);
    }

    /**
     * Sends a body such as
     * {"groupId":…,"key":"groupPlusArea","value":0,"updateField":{"field":"pin","value":<now in
     * ms>}}; a failure shows the error in a toast, and a success response is ignored.
     */
    private void updateGroupStatus(String field) {
        JSONObject body = new JSONObject();
        JsonUtils.putString(body, "groupId", groupId);
        JsonUtils.putString(body, "key", "groupPlusArea");
        JsonUtils.putInt(body, "value", 0);

        JSONObject groupPlusArea = new JSONObject();
        JsonUtils.putString(groupPlusArea, "field", field);
        JsonUtils.putLong(groupPlusArea, "value", System.currentTimeMillis());
        JsonUtils.putObject(body, "updateField", groupPlusArea);

        JSONRequest request = new JSONRequest(
                "/xuntong/ecLite/convers/setGroupStatus",
                body.toString(),
                new Response.ResponseListener<String>() {

                    @Override
                    protected void onFail(NetworkException error) {
                        ToastUtils.showToast(error.getErrorMessage());
                    }

                    @Override
                    protected void onSuccess(String response) {

                    }
                });
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Caches the row's root view, icon and label so refreshViews can bind an item without repeated
     * lookups.
     */
    static class ExtItemHolder {
        View container;
        ImageView icon;
        TextView label;

        public ExtItemHolder(View convertView) {
            this.container = convertView;
            this.icon = convertView.findViewById(R.id.iv_icon);
            this.label = convertView.findViewById(R.id.tv_name);
        }
    }

    /**
     * One shortcut entry parsed from the group JSON; type selects how handleItemAction responds to
     * a tap.
     */
    static class ExtAreaItem {
        String icon;
        String name;
        String field;
        long value;
        int type;
        /**
         * Starts true; computeAreaHeight and refreshViews read it to decide what is shown.
         */
        boolean visible;

        public ExtAreaItem(String icon, String name, String field, long value, int type) {
            this.icon = icon;
            this.name = name;
            this.field = field;
            this.value = value;
            this.type = type;
            this.visible = true;
        }
    }
}
