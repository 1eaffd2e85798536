/*
 * Hands out MMKV stores scoped to the current account, creating each one lazily and keeping it
 * until the account changes. Each static getter goes through a private singleton whose ensure
 * method builds a store name from a fixed prefix and an id. When that name matches the cached
 * store's name the store is reused; otherwise a new one is opened. The ids come from the current
 * Me object, falling back to SettingsStore when Me is null or the field is empty.
 */
package app.prefs;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;

import settings.SettingsStore;

/**
 * 管理所有 MMKV 相关的存储单例的创建
 */
public class PrefsRegistry {

    private static volatile PrefsRegistry instance;
    private static final Object lock = new Object();

    private EidPrefs eidPrefs;

    private TeamPrefStore userPrefs;

    private ScopedPrefs personPrefs;

    private ScopedPrefs miniAppPrefs;


    /**
     * Private, so callers use the static getters; double-checked locking on lock builds the single
     * instance.
     */
    private static PrefsRegistry getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new PrefsRegistry();
                }
            }
        }
        return instance;
    }

    private PrefsRegistry() {

    }

    public EidPrefs ensureEidPrefs() {

        String eid = getOpenEid();

        // A null eid is concatenated as the text null in the store name.
        String name = "yzj_eid_" + eid;

        // Rebuilds only when the name changes: open eid e1 gives yzj_eid_e1, and after a switch to
        // e2 the name differs, so a new store replaces the cached one.
        if (null == eidPrefs || !TextUtils.equals(eidPrefs.getName(), name)) {

            eidPrefs = new EidPrefs(name);
        }

        return eidPrefs;
    }

    public ScopedPrefs ensureMiniAppPrefs() {
        String userId = getUserId();
        // The person and mini-app stores both use the user id but different prefixes, so they
        // never share data.
        String name = "yzj_miniapp_" + userId;
        if (null == miniAppPrefs || !TextUtils.equals(miniAppPrefs.getName(), name)) {
            miniAppPrefs = new ScopedPrefs(name);
        }
        return miniAppPrefs;
    }

    public ScopedPrefs ensurePersonPrefs() {
        String userId = getUserId();
        String prefsName = "yzj_person_" + userId;
        if (null == personPrefs || !TextUtils.equals(personPrefs.getName(), prefsName)) {
            personPrefs = new ScopedPrefs(prefsName);
        }
        return personPrefs;
    }

    public TeamPrefStore ensureUserPrefs() {
        String openId = getOpenId();
        // Keyed by open id rather than by user id.
        String prefsName = "yzj_user_" + openId;
        if (null == userPrefs || !TextUtils.equals(userPrefs.getName(), prefsName)) {
            userPrefs = new TeamPrefStore(prefsName);
        }
        return userPrefs;
    }

    public static String getOpenEid() {

        Me me = Me.get();
        String eid = null;
        if (me != null) {
            eid = me.open_eid;
        }

        // An empty string counts the same as null here, so an empty eid on Me also falls back to
        // the stored open_eid.
        if (TextUtils.isEmpty(eid)) {
            SettingsStore store = SettingsStore.getInstance();
            eid = store.getString("open_eid");
        }

        return eid;
    }

    public static String getUserId() {
        Me me = Me.get();
        String id = null;
        if (me != null) {
            id = me.id;
        }

        if (TextUtils.isEmpty(id)) {
            SettingsStore store = SettingsStore.getInstance();
            id = store.getString("xt_me_id");
        }
        return id;
    }

    public static String getOpenId() {
        Me me = Me.get();
        String id = null;
        if (me != null) {
            id = me.openId;
        }

        if (TextUtils.isEmpty(id)) {
            SettingsStore store = SettingsStore.getInstance();
            id = store.getString("xt_openId");
        }

        return id;
    }

    /**
     * 获取基于 open-eid 的存储
     */
    public static EidPrefs getEidPrefs() {
        return getInstance().ensureEidPrefs();
    }

    public static ScopedPrefs getMiniAppPrefs() {
        return getInstance().ensureMiniAppPrefs();
    }

    public static ScopedPrefs getPersonPrefs() {
        return getInstance().ensurePersonPrefs();
    }

    public static TeamPrefStore getUserPrefs() {
        return getInstance().ensureUserPrefs();
    }
}
