/*
 * Builds a lazily created singleton that loads every IJsBridgeModule through ServiceLoader in its
 * constructor. Each module fills the two name-to-class maps and is kept by its class. After
 * construction, the maps are only read, through lookups by name or read-only views. applyOptions
 * passes a Context to every loaded module.
 */
package webcore;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import log.Logger;

/**
 * Loads the bridge modules (the IJsBridgeModule implementations listed in
 * META-INF/services/com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule) once and
 * keeps the JS API names they register, for every page.
 */
public final class BridgeEnvironment {
    private static final String TAG = "BridgeEnvironment";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance with
     * its filled maps.
     */
    private static volatile BridgeEnvironment instance;

    private final Map<String, Class<? extends BaseOperation>> jsOperations = new HashMap<>();
    private final Map<String, Class<? extends BaseOperation2>> operations = new HashMap<>();
    private final Map<Class<?>, IJsBridgeModule> modules = new HashMap<>();

    private BridgeEnvironment() {
        Iterator<IJsBridgeModule> it = ServiceLoader.load(IJsBridgeModule.class,
                BridgeEnvironment.class.getClassLoader()).iterator();
        // hasNext and next stay inside the try because ServiceLoader reports a bad service entry
        // from either call. The error is logged, and the loop goes on, so one broken module does
        // not stop the others.
        while (true) {
            try {
                if (!it.hasNext()) {
                    break;
                }
                IJsBridgeModule module = it.next();
                module.registerBaseJsOperation(jsOperations);
                module.registerBaseOperation(operations);
                // Keyed by class, so a second instance of the same module class replaces the
                // first.
                modules.put(module.getClass(), module);
            } catch (ServiceConfigurationError e) {
                Logger.error(TAG, "bridge module not loaded: " + e.getMessage());
            }
        }
    }

    public static BridgeEnvironment getInstance() {
        if (instance == null) {
            synchronized (BridgeEnvironment.class) {
                if (instance == null) {
                    instance = new BridgeEnvironment();
                }
            }
        }
        return instance;
    }

    public void applyOptions(Context context) {
        // Modules are called in HashMap order, which does not follow the order of the services
        // file.
        for (IJsBridgeModule module : modules.values()) {
            module.applyOptions(context);
        }
    }

    /** The class behind a legacy "xuntong:" name, or null. */
    public Class<? extends BaseOperation> getJsOperation(String name) {
        return jsOperations.get(name);
    }

    /** The class behind a "gardavex://group/action" name ("group.action"), or null. */
    public Class<? extends BaseOperation2> getOperation(String name) {
        return operations.get(name);
    }

    /**
     * The view cannot be changed by callers, but it reads through to the map.
     */
    public Map<String, Class<? extends BaseOperation>> getJsOperations() {
        return Collections.unmodifiableMap(jsOperations);
    }

    public Map<String, Class<? extends BaseOperation2>> getOperations() {
        return Collections.unmodifiableMap(operations);
    }
}
