package com.dornemex.eas.eclite.commons.store;

import java.io.Serializable;

/**
 * A table of the user's local database: its name (the class name) and the SQL that creates it.
 */
public abstract class Store implements Serializable {

    public String getStoreName() {
        return getClass().getSimpleName();
    }

    public abstract String getCreateSQL();

    /** SQL run right after the table is created, such as an index; null for none. */
    public String getPostCreatSQL() {
        return null;
    }
}
