package com.galvonex.module;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds a module's implementation of an interface through java.util.ServiceLoader
 * (META-INF/services/&lt;interface name&gt;); null when no module provides one.
 */
public final class ModuleLocator {

    private ModuleLocator() {
    }

    public static <T> T find(Class<T> type, ClassLoader classLoader) {
        Iterator<T> it = ServiceLoader.load(type, classLoader).iterator();
        return it.hasNext() ? it.next() : null;
    }

    public static <T> T getService(Class<T> type, ClassLoader classLoader) {
        return find(type, classLoader);
    }

    public static <T> T locate(Class<T> type, ClassLoader classLoader) {
        return find(type, classLoader);
    }
}
