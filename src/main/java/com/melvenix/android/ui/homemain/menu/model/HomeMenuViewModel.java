package com.melvenix.android.ui.homemain.menu.model;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPrefs;
import app.util.ResourceUtils;
import log.Logger;
import modules.ModuleRegistry;
import settings.SettingsStore;

/**
 * The main screen's bottom tabs. loadMenus shows the company's menu config last fetched (or the
 * native tabs when there is none) and fetches it again from the server; refreshMenus only fetches.
 * A fetched config is kept per company for the next start. Tabs that cannot show are left out: a
 * module tab whose module no part registered, a light-app tab without an app id.
 * Menu item JSON: {"type": MenuType static key, "title", "icon", "key" (MODULE), "appId",
 * "selected", "preload"}.
 */
public class HomeMenuViewModel extends ViewModel {
    private static final String TAG = "HomeMenuViewModel";
    private static final String PREF_MENU = "home_menu_config_";

    private final MutableLiveData<List<TabMenuItem>> menuItems = new MutableLiveData<>();

    public LiveData<List<TabMenuItem>> getMenuItems() {
        return menuItems;
    }

    public void loadMenus() {
        String cached = AppPrefs.getInstance().getString(PREF_MENU + SettingsStore.getInstance().getEid());
        List<TabMenuItem> items = TextUtils.isEmpty(cached) ? null : parse(cached);
        menuItems.setValue(items == null || items.isEmpty() ? nativeMenus() : items);
        refreshMenus();
    }

    public void refreshMenus() {
        final String eid = SettingsStore.getInstance().getEid();
        NetManager.getInstance().sendRequest(new GetHomeMenuRequest(eid, Me.get().erpId,
                new Response.ResponseListener<JSONArray>() {
                    @Override
                    protected void onSuccess(JSONArray menus) {
                        List<TabMenuItem> items = parse(menus.toString());
                        if (items == null || items.isEmpty()) {
                            return;
                        }
                        AppPrefs.getInstance().putString(PREF_MENU + eid, menus.toString());
                        menuItems.setValue(items);
                    }

                    @Override
                    protected void onFailure(NetworkException exception) {
                        Logger.warn(TAG, "menu config not fetched: " + exception);
                    }
                }));
    }

    private static List<TabMenuItem> parse(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<TabMenuItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                TabMenuItem item = TabMenuItem.fromJson(array.getJSONObject(i));
                if (canShow(item)) {
                    items.add(item);
                }
            }
            return items;
        } catch (JSONException e) {
            Logger.warn(TAG, "bad menu config: " + e.getMessage());
            return null;
        }
    }

    /** Items of an unknown type pass: the main screen drops them itself. */
    private static boolean canShow(TabMenuItem item) {
        if (item.menuType == null) {
            return true;
        }
        if (item.menuType.isModule()) {
            return ModuleRegistry.getInstance().getModule(item.getFragmentTag()) != null;
        }
        return !TextUtils.isEmpty(item.appId);
    }

    /** The app's own tabs, messages first and selected. */
    private static List<TabMenuItem> nativeMenus() {
        List<TabMenuItem> items = new ArrayList<>();
        addNative(items, MenuType.MESSAGE, ResourceUtils.getString(R.string.shell_tab_message));
        addNative(items, MenuType.CONTACTS, ResourceUtils.getString(R.string.shell_tab_contacts));
        addNative(items, MenuType.WORKBENCH, ResourceUtils.getString(R.string.shell_tab_workbench));
        addNative(items, MenuType.ME, ResourceUtils.getString(R.string.me));
        if (!items.isEmpty()) {
            items.get(0).selected = true;
        }
        return items;
    }

    private static void addNative(List<TabMenuItem> items, MenuType type, String title) {
        TabMenuItem item = new TabMenuItem(type, title);
        if (canShow(item)) {
            items.add(item);
        }
    }
}
