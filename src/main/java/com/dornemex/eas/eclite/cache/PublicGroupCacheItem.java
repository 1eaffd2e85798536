package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/**
 * The table of the public accounts' conversations; same columns as GroupCacheItem.
 */
public class PublicGroupCacheItem extends Store {
    public static final PublicGroupCacheItem DUMY = new PublicGroupCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE " + getStoreName() + GroupCacheItem.COLUMNS;
    }
}
