package modules;

import android.app.Application;

import androidx.collection.SimpleArrayMap;

import com.galvonex.module.NativeModules;
import com.galvonex.module.sdk.data.UserWrapper;

import java.util.Locale;

/**
 * The home modules by key: filled at main-process start (AppStartupUtil.initMenuModules), read by
 * the main screen for its tabs (HomeFragmentDelegate, HomeMainFragmentActivity). It also holds the
 * user and locale the modules work with.
 */
public final class ModuleRegistry {

    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final SimpleArrayMap<String, HomeModule> modules = new SimpleArrayMap<>();
    private Application application;
    private UserWrapper user;
    private Locale locale;

    private ModuleRegistry() {
    }

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Registers the native module serving the key; a key no part serves stays unregistered. */
    public void register(String key, NativeModules nativeModules) {
        HomeModule module = nativeModules.get(key);
        if (module != null) {
            modules.put(key, module);
        }
    }

    public SimpleArrayMap<String, HomeModule> getModules() {
        return modules;
    }

    /** The module registered under the key, or null. */
    public HomeModule getModule(String key) {
        return modules.get(key);
    }

    public void setUser(UserWrapper user) {
        this.user = user;
    }

    public UserWrapper getUser() {
        return user;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
