package com.galvonex.filemanager.api.core;

/**
 * The "FileStorage" service's cache of advanced business data, cleared with the advanced cache
 * (CacheCleaner.clearAdvancedCache).
 */
public interface AdvancedBusinessInvoker {
    void clear();
}
