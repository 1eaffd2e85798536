package com.galvonex.module;

import androidx.collection.SimpleArrayMap;

import modules.HomeModule;

/**
 * The app's own tab modules, by key (see YzjNativeModuleProvider).
 */
public final class NativeModules {
    private final SimpleArrayMap<String, HomeModule> modules = new SimpleArrayMap<>();

    void add(HomeModule module) {
        modules.put(module.getKey(), module);
    }

    /** The module serving the key, or null when no part publishes one. */
    public HomeModule get(String key) {
        return modules.get(key);
    }
}
