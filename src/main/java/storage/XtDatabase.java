package storage;

import com.dornemex.eas.eclite.model.Me;

/**
 * The signed-in user's store of external persons (ids ending in "_ext"), file
 * "xtpersons_<user id>.db", apart from the colleagues of PersonStore.
 */
public final class XtDatabase {

    private static Database.Helper helper;
    private static Database store;

    private XtDatabase() {
    }

    public static synchronized Database getDatabase() {
        String name = "xtpersons_" + (Me.get().id == null ? "" : Me.get().id) + ".db";
        if (helper == null || !name.equals(helper.getName())) {
            close();
            helper = new Database.Helper(name);
            store = new Database(helper.getWritableDatabase());
        }
        return store;
    }

    /** Closes the store (on sign-out); the next call opens it again. */
    public static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
            store = null;
        }
    }
}
