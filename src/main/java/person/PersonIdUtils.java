package person;

/**
 * Person ids are 24 hex characters (with the "_ext" suffix for outside contacts); wb user ids and
 * robot ids are not.
 */
public final class PersonIdUtils {

    private PersonIdUtils() {
    }

    public static boolean isPersonId(String id) {
        if (id == null) {
            return false;
        }
        String core = id.endsWith("_ext") ? id.substring(0, id.length() - 4) : id;
        return core.matches("[0-9a-fA-F]{24}");
    }
}
