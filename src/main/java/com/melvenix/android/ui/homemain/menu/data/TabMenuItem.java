package com.melvenix.android.ui.homemain.menu.data;

import com.melvenix.android.ui.homemain.menu.MenuType;

import org.json.JSONObject;

/**
 * One tab of the main screen's bottom bar, as the menu config describes it: its type, title and
 * icon, the light app it opens (appId, for light-app types) or the module it shows (key, for
 * MODULE), whether it is the tab selected first, and whether its fragment is created early.
 */
public class TabMenuItem {
    public MenuType menuType;
    public String key;
    public String appId;
    public String title;
    public String iconUrl;
    public boolean selected;
    private boolean preload;

    public TabMenuItem(MenuType menuType, String title) {
        this.menuType = menuType;
        this.title = title;
    }

    public static TabMenuItem fromJson(JSONObject json) {
        TabMenuItem item = new TabMenuItem(MenuType.of(json.optString("type")), json.optString("title"));
        item.key = json.optString("key", null);
        item.appId = json.optString("appId", null);
        item.iconUrl = json.optString("icon", null);
        item.selected = json.optBoolean("selected", false);
        item.preload = json.optBoolean("preload", false);
        return item;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * Tag of the tab's fragment: the module key for module tabs, the type and app id for light-app
     * tabs, so each light app keeps its own fragment.
     */
    public String getFragmentTag() {
        if (menuType == MenuType.MODULE) {
            return key;
        }
        if (menuType.isModule()) {
            return menuType.getStaticKey();
        }
        return menuType.getStaticKey() + "_" + appId;
    }
}
